/*
 * Shows a comment list inside the shared swipe-to-load layout, using the spinner, empty view,
 * swipe layout and recycler view inherited from RefreshBaseFragment. initView builds the comment
 * list, sets the detail background and picks between the empty view and the list.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import java.util.ArrayList;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.CommentMsg;
import net.prilafen.prilafen.ui.geek.adapter.SystemCommentsAdapter;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;

public class CommentsFragment extends RefreshBaseFragment implements
        BaseGeekAdapter.AdapterClickListener {
    private SystemCommentsAdapter commentsAdapter;
    private ArrayList<CommentMsg> comments;

    @NonNull
    public static CommentsFragment newInstance() {
        return new CommentsFragment();
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        // The same swipe-to-load layout MessageFragment uses, which supplies the inherited views
        // touched in initView.
        return R.layout.fragment_swipe_to_load;
    }

    @Override
    public void initView(View view) {
        comments = new ArrayList<>();
        // Paints the root view with the detail background color, as MessageFragment does for the
        // same layout.
        view.setBackgroundColor(getResources().getColor(R.color.bg_detail));
        mProgressBar.setVisibility(View.GONE);
        // An empty list shows the empty view and hides the whole swipe layout, so pull-to-refresh
        // and load-more cannot be reached in that state.
        if (null == comments || comments.size() == 0) {
            mEmpty.setVisibility(View.VISIBLE);
            mSwipeRefresh.setVisibility(View.GONE);
        } else {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            commentsAdapter = new SystemCommentsAdapter(getActivity(), null);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(commentsAdapter);
            commentsAdapter.setData(comments);
            commentsAdapter.setListener(this);
        }
    }

    @Override
    protected void loadData() {
    }


    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onHeaderClick() {

    }

    @Override
    public void onFooterClick() {

    }

    @Override
    public void requestMore() {

    }

    @Override
    public void requestRefresh() {

    }
}
