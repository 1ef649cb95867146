/*
 * Binds PostSearchActivity's annotated view fields to the views found under a root, and wires the
 * clear icon and cancel button to their handler methods using Butter Knife's helpers. The
 * one-argument constructor uses the window's decor view as the root. unbind nulls every field and
 * detaches both click listeners; a second call throws IllegalStateException.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;

public class PostSearchActivity_ViewBinding implements Unbinder {

    private PostSearchActivity target;
    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View ivClearView;
    private View btnCancelView;

    @UiThread
    public PostSearchActivity_ViewBinding(PostSearchActivity target) {
        // The decor view spans the whole window, so any id in the activity's content can be found
        // from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PostSearchActivity_ViewBinding(final PostSearchActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view is of the wrong type, and
        // the description string names the field in the message.
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeToLoadLayout.class);
        target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mRecycleView'", RecyclerView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);

        // The view is looked up once and used for both the field and the click binding, so the
        // description names both.
        View iv_clearView = Utils.findRequiredView(source, R.id.iv_clear, "field 'iv_clear' and method 'iv_clear'");
        target.iv_clear = Utils.castView(iv_clearView, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        ivClearView = iv_clearView;
        // DebouncingOnClickListener collapses rapid repeated taps into a single call of the
        // handler.
        iv_clearView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_clear();
            }
        });
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", RecyclerView.class);
        target.tv_clear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tv_clear'", TextView.class);
        target.tv_hot_tip = Utils.findRequiredViewAsType(source, R.id.tv_hot_tip, "field 'tv_hot_tip'", TextView.class);

        View btn_cancellView = Utils.findRequiredView(source, R.id.btn_cancell, "field 'btn_cancell' and method 'setBtnCancell'");
        target.btn_cancell = Utils.castView(btn_cancellView, R.id.btn_cancell, "field 'btn_cancell'", Button.class);
        btnCancelView = btn_cancellView;
        btn_cancellView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setBtnCancell();
            }
        });
        target.mFlowLayout = Utils.findRequiredViewAsType(source, R.id.flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
        target.rl_recycler_view = Utils.findRequiredViewAsType(source, R.id.rl_recycler_view, "field 'rl_recycler_view'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PostSearchActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefresh = null;
        target.mRecycleView = null;
        target.et_search = null;
        target.iv_clear = null;
        target.tv_tip = null;
        target.listView = null;
        target.tv_clear = null;
        target.tv_hot_tip = null;
        target.btn_cancell = null;
        target.mFlowLayout = null;
        target.progressBar = null;
        target.ll_top = null;
        target.rl_recycler_view = null;

        // Removing the listeners leaves the views with no reference back to the activity through
        // the handlers.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        btnCancelView.setOnClickListener(null);
        btnCancelView = null;
    }
}
