/*
 * Defers a fragment's data load until two things have both happened: the activity is created and
 * the fragment has first become visible to the user. onCreate runs initData, and onCreateView
 * inflates getLayoutId(), binds ButterKnife views and calls initView. onActivityCreated and the
 * first visible hint each call tryLoadData, whose second call runs loadData, so either order of
 * the two events works.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseLazyFragment extends Fragment {
    /**
     * Cleared on the first visible hint, so later visibility changes never count again toward the
     * two-call load.
     */
    private boolean needLoad = true;
    private boolean hasStarted = false;
    private Unbinder binder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    public void lazyLoad() {
        if (needLoad) {
            needLoad = false;
            tryLoadData();
        }
    }

    public void onInvisible() {

    }

    // The first call only marks the start; data is loaded on the second call.
    private synchronized void tryLoadData() {
        if (hasStarted) {
            loadData();
        } else {
            // hasStarted is never reset, so any later call, such as another onActivityCreated,
            // runs loadData again.
            hasStarted = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(getLayoutId(), container, false);
        binder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binder stays null if onCreateView never ran, hence the check.
        if (binder != null) binder.unbind();
    }

    protected abstract void loadData();

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View view);


}
