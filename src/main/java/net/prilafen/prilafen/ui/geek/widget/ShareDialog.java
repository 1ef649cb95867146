/*
 * Builds a share sheet at the bottom of the screen and sends shareText plus a UMWeb link through
 * the Umeng share SDK to the chosen platform. show creates a new Dialog on each call, wires six
 * platform buttons to share and a toggle for a second row, then configureWindow sizes and shows
 * it. The shared shareListener drives the loading view passed in by the caller and closes the
 * dialog once sharing succeeds, fails or is cancelled. dismiss relies on show having created the
 * dialog.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import net.prilafen.prilafen.R;

public class ShareDialog {

    private Dialog dialog;
    private UMWeb media;
    private Activity activity;
    private String shareText;
    /**
     * The caller owns this view; this class only toggles its visibility during a share.
     */
    private View loadingView;

    public ShareDialog(Activity activity, UMWeb media, String shareText, View loadingView) {
        this.activity = activity;
        this.media = media;
        this.shareText = shareText;
        this.loadingView = loadingView;
    }

    @NonNull
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // On success it shows a toast, hides the loading view, closes the sheet and then calls
            // the onShareComplete hook.
            ToastUtils.show("分享成功");
            loadingView.setVisibility(View.GONE);
            dismiss();
            onShareComplete(share_media);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Only a QQ failure shows the read/write permission message; on other platforms the
            // sheet closes without a message.
            if (share_media == SHARE_MEDIA.QQ) {
                ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
            }
            loadingView.setVisibility(View.GONE);
            dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            loadingView.setVisibility(View.GONE);
            dismiss();
        }
    };

    public void show() {
        // Each call builds a fresh Dialog and view tree, so expand state and listeners do not
        // carry over between shows.
        dialog = new Dialog(activity);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.widget_share_layout, null);
        TextView cancell = (TextView) inflate.findViewById(R.id.btn_cancell);
        final TextView open_tv = (TextView) inflate.findViewById(R.id.tv_open);
        final ImageButton open_ib = (ImageButton) inflate.findViewById(R.id.btn_open);
        final LinearLayout secornd_ll = (LinearLayout) inflate.findViewById(R.id.ll_secornd);
        inflate.findViewById(R.id.btn_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        inflate.findViewById(R.id.btn_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        inflate.findViewById(R.id.btn_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.SINA);
            }
        });
        inflate.findViewById(R.id.btn_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.QQ);
            }
        });
        inflate.findViewById(R.id.btn_dingding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.DINGTALK);
            }
        });
        inflate.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(SHARE_MEDIA.MORE);
            }
        });
        // Toggles the second row of platforms and swaps the label and icon between the expand and
        // collapse states.
        open_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secornd_ll.getVisibility() == View.VISIBLE) {
                    secornd_ll.setVisibility(View.GONE);
                    open_tv.setText("展开");
                    open_ib.setImageResource(R.drawable.umeng_socialize_open);
                } else {
                    secornd_ll.setVisibility(View.VISIBLE);
                    open_tv.setText("收起");
                    open_ib.setImageResource(R.drawable.umeng_socialize_close);
                }
            }
        });
        cancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides closing, this hides the loading view and puts the second row, label and
                // icon back in the collapsed state.
                dialog.dismiss();
                loadingView.setVisibility(View.GONE);
                secornd_ll.setVisibility(View.GONE);
                open_tv.setText("展开");
                open_ib.setImageResource(R.drawable.umeng_socialize_open);
            }
        });
        dialog.setContentView(inflate);
        configureWindow(dialog);
    }

    private void configureWindow(Dialog dialog) {
        Window win = dialog.getWindow();
        // Stretches the dialog to the full display width and pins it to the bottom with no
        // vertical offset before showing it.
        win.setBackgroundDrawableResource(R.color.bg_main);
        win.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = win.getWindowManager().getDefaultDisplay().getWidth();
        params.gravity = Gravity.BOTTOM;
        if (params.gravity == Gravity.BOTTOM) {
            params.y = 0;
        }
        win.setAttributes(params);
        dialog.show();
    }

    private void share(SHARE_MEDIA platform) {
        // Sends the stored text and web media to one platform; the outcome arrives at
        // shareListener.
        new ShareAction(activity)
                .setPlatform(platform)
                .withText(shareText)
                .withMedia(media)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Empty hook, reached only after a successful share.
     */
    private void onShareComplete(SHARE_MEDIA platform) {
    }

    public void dismiss() {
        // show must have run first, since dialog is only assigned there.
        dialog.cancel();
        dialog.dismiss();
    }
}
