/*
 * Binds a CommentsActivity to its layout. The constructor fills eight view fields and attaches
 * debouncing click listeners that call comment, submit and back. The input and send views serve
 * both as fields and as click targets, so each is cast for the field and also kept for unbinding.
 * unbind clears the fields and listeners and throws if it runs a second time.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ActionEditText;
import net.prilafen.prilafen.ui.geek.widget.TitleView;

public class CommentsActivity_ViewBinding implements Unbinder {
    private CommentsActivity target;

    /**
     * Click views kept only so that unbind can remove their listeners.
     */
    private View viewComments;
    private View viewSend;
    private View viewBack;

    @UiThread
    public CommentsActivity_ViewBinding(CommentsActivity target) {
        // Searches from the decor view, so every id must exist in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommentsActivity_ViewBinding(final CommentsActivity target, View source) {
        this.target = target;

        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitle'", TitleView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        // The description names both the field and the method, so a lookup failure reports both
        // uses of this id.
        view = Utils.findRequiredView(source, R.id.et_comments, "field 'mInputComments' and method 'comment'");
        // castView checks that the found view is an ActionEditText before it is assigned.
        target.mInputComments = Utils.castView(view, R.id.et_comments, "field 'mInputComments'", ActionEditText.class);
        viewComments = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.comment();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mSubmit' and method 'submit'");
        target.mSubmit = Utils.castView(view, R.id.tv_send, "field 'mSubmit'", TextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submit();
            }
        });
        target.mEmptyPage = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mEmptyPage'", LinearLayout.class);
        target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mEmptyText'", TextView.class);
        target.mEmptyIcon = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'mEmptyIcon'", ImageView.class);
        // mMasking is a plain View, so it needs no cast.
        target.mMasking = Utils.findRequiredView(source, R.id.masking, "field 'mMasking'");
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying and nulling the field first makes a repeated call reach the exception.
        CommentsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mRecyclerView = null;
        target.mInputComments = null;
        target.mSubmit = null;
        target.mEmptyPage = null;
        target.mEmptyText = null;
        target.mEmptyIcon = null;
        target.mMasking = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // hold the activity.
        viewComments.setOnClickListener(null);
        viewComments = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
