/*
 * Connects FeedBackActivity's annotated fields and click handlers to views in its layout, and
 * undoes that in unbind. The single-argument constructor searches the window's decor view, and the
 * two-argument one does the work. Each view is looked up as required, so a missing id fails at
 * binding time. Each clickable view is kept in its own field so unbind can remove its listener.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value marks the binding as already released.
     */
    private FeedBackActivity target;

    private View viewImgDelete;

    private View viewSave;

    private View viewImg;

    private View viewGeek;

    private View viewBack;

    @UiThread
    public FeedBackActivity_ViewBinding(FeedBackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackActivity_ViewBinding(final FeedBackActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'img_delete' and method 'imgDelete'");
        target.img_delete = Utils.castView(view, R.id.img_delete, "field 'img_delete'", RelativeLayout.class);
        viewImgDelete = view;
        // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double
        // tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.imgDelete();
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'mContent'", EditText.class);
        target.mEmail = Utils.findRequiredViewAsType(source, R.id.et_feedback_email, "field 'mEmail'", EditText.class);
        // The save button is both the mSend field and the send() trigger, just as btn_img is both
        // imageView and the choiceImg() trigger.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'mSend' and method 'send'");
        target.mSend = Utils.castView(view, R.id.btn_save, "field 'mSend'", Button.class);
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_img, "field 'imageView' and method 'choiceImg'");
        target.imageView = Utils.castView(view, R.id.btn_img, "field 'imageView'", ImageView.class);
        viewImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choiceImg();
            }
        });
        target.bigImg = Utils.findRequiredViewAsType(source, R.id.big_img, "field 'bigImg'", ImageView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.play_container, "field 'container'", RelativeLayout.class);
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
        // ll_geek and btn_back are bound only for their clicks and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.ll_geek, "method 'geek'");
        viewGeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.geek();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackActivity target = this.target;
        // A second unbind throws because the target reference is already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Listener removal goes through the saved click views because two of them have no activity
        // field to reach them by.
        target.img_delete = null;
        target.mTitle = null;
        target.mContent = null;
        target.mEmail = null;
        target.mSend = null;
        target.imageView = null;
        target.bigImg = null;
        target.container = null;
        target.videoView = null;

        viewImgDelete.setOnClickListener(null);
        viewImgDelete = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewImg.setOnClickListener(null);
        viewImg = null;
        viewGeek.setOnClickListener(null);
        viewGeek = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
