/*
 * Collects a feedback message, an optional email and at most one photo or video attachment, and
 * submits them through FeedbackPresenter, which calls back through CompleteView. Tapping the
 * attachment slot does one of two things: with nothing attached it opens a bottom popup to choose
 * photo or video, and with an attachment it shows that attachment full size in an overlay. The
 * choice is kept in isVideo through the storage permission request and the system picker. The
 * picker's result then fills imageFile plus either bitmap or videoUri. A non-null imageFile is
 * what marks an attachment as present, for sending and for previewing alike.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.File;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.presenter2.FeedbackPresenter;
import net.prilafen.prilafen.ui.geek.widget.avatorView.ClipViewLayout;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.view.CompleteView;

public class FeedBackActivity extends BaseActivity implements CompleteView {
    @BindView(R.id.img_delete)
    RelativeLayout img_delete;
    @BindView(R.id.title_view)
    TextView mTitle;
    @BindView(R.id.et_feedback_content)
    EditText mContent;
    @BindView(R.id.et_feedback_email)
    EditText mEmail;
    @BindView(R.id.btn_save)
    Button mSend;
    @BindView(R.id.btn_img)
    ImageView imageView;
    @BindView(R.id.big_img)
    ImageView bigImg;
    @BindView(R.id.play_container)
    RelativeLayout container;
    @BindView(R.id.videoView)
    VideoView videoView;
    private FeedbackPresenter presenter;
    InputMethodManager inputMethodManager;
    /**
     * Non-null exactly while an attachment is held; send() and choiceImg() branch on it, and
     * imgDelete() resets it.
     */
    private File imageFile;
    private View rootView;
    private View popupView;
    private PopupWindow popupWindow;
    private Button videoButton;
    private Button photoButton;
    private Button cancelButton;
    /**
     * Full decoded photo, reused for the overlay preview; only written when a photo is picked.
     */
    private Bitmap bitmap;
    /**
     * Set by the popup buttons before the permission check, so openPicker and onActivityResult,
     * which run after asynchronous steps, know which kind was chosen; it also selects which
     * preview choiceImg shows.
     */
    private boolean isVideo;
    /**
     * Content URI of the accepted video, played in the overlay; only written when a video is
     * picked.
     */
    private Uri videoUri;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Dismissed right away so the form starts without a loading indicator over it.
        loadingDialog.dismiss();
        mTitle.setText("吐槽反馈");
        presenter = new FeedbackPresenter(this, this);
        rootView = getWindow().getDecorView();
        // The popup layout is inflated once and reused on every open; its first two buttons are
        // relabelled for video and photo upload.
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_avator_window, null);
        videoButton = (Button) popupView.findViewById(R.id.btn_camera);
        photoButton = (Button) popupView.findViewById(R.id.btn_photo);
        videoButton.setText("上传视频");
        photoButton.setText("上传照片");
        cancelButton = (Button) popupView.findViewById(R.id.btn_cancel);
        popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Tapping the preview overlay hides it together with both preview views, the same steps
        // the back key takes in onKeyDown.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * An attachment takes priority: with one, the upload goes ahead even if the message is blank.
     * Without one, a non-blank trimmed message is required, and otherwise a prompt toast is shown
     * and nothing is sent. showComplete, called by the presenter through CompleteView, finishes
     * the screen.
     */
    @OnClick(R.id.btn_save)
    public void send() {
        if (imageFile != null) {
            presenter.uploadAttachment(imageFile, mContent.getText().toString().trim(), mEmail.getText().toString().trim());
            loadingDialog.show();
        } else if (!mContent.getText().toString().trim().isEmpty()) {
            loadingDialog.show();
            presenter.submitFeedback(mContent.getText().toString().trim(), mEmail.getText().toString().trim());
        } else {
            ToastUtils.show("请输入反馈信息");
        }
    }

    /**
     * Only clears imageFile and restores the placeholder; bitmap and videoUri keep old values, but
     * they are read only while imageFile is non-null, and the next pick overwrites the one
     * matching isVideo.
     */
    @OnClick(R.id.img_delete)
    void imgDelete() {
        imageFile = null;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.feedback_img));
        img_delete.setVisibility(View.GONE);
    }

    @Override
    public void showComplete() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter before teardown; the null check covers destruction before
        // initView has assigned it.
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    /**
     * Uses the text-only ClipboardManager.setText and trims the value before copying; the toast
     * confirms the copy.
     */
    public void copyToClipboard(String str, Context ctx) {
        ClipboardManager clipboard =
                (ClipboardManager) ctx.getSystemService(ctx.CLIPBOARD_SERVICE);
        clipboard.setText(str.trim());
        ToastUtils.show("微信号已复制到剪切板");
    }

    @OnClick(R.id.ll_geek)
    public void geek() {
        copyToClipboard("sample_account", this);
    }

    @OnClick(R.id.btn_img)
    void choiceImg() {
        // Hides the soft keyboard first so it does not sit over the popup or the preview.
        if (inputMethodManager != null && inputMethodManager.isActive())
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        // No attachment yet, so the choice popup is shown; the button listeners are reassigned on
        // every open, replacing the previous ones.
        if (imageFile == null) {
            popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Dims the activity window to half opacity behind the popup; the dismiss listener
            // restores 1.0, and outside touches and every popup button dismiss it, so each exit
            // path undoes the dim.
            lp.alpha = 0.5f;
            getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1f;
                    getWindow().setAttributes(lp);
                }
            });


            videoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVideo = true;
                    // isVideo is set before checkStoragePermission because the picker may open
                    // only later, from onRequestPermissionsResult.
                    checkStoragePermission();
                    popupWindow.dismiss();
                }
            });

            photoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isVideo = false;
                    checkStoragePermission();
                    popupWindow.dismiss();
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        } else {
            // An attachment exists, so it is shown in the overlay: the video plays from videoUri,
            // or the stored bitmap is displayed; the overlay stays empty if the matching value is
            // null.
            container.setVisibility(View.VISIBLE);
            if (isVideo) {
                if (videoUri != null) {
                    videoView.setVideoURI(videoUri);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.start();
                }
            } else {
                if (bitmap != null) {
                    bigImg.setImageBitmap(bitmap);
                    bigImg.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult; the pick code
     * serves both photos and videos.
     */
    private static final int REQUEST_PICK_IMAGE = 101;
    private static final int REQUEST_PERMISSION = 103;

    /**
     * Despite the variable name, the check and the request are for READ_EXTERNAL_STORAGE. Without
     * it, the request is made and the method returns. The picker then opens only from
     * onRequestPermissionsResult when the first result is granted, so a denial opens nothing.
     */
    private void checkStoragePermission() {
        int hasWriteStoragePermission = ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            return;
        }

        openPicker();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPicker();
        }
    }

    private void openPicker() {
        // Picks from the external video or image media collection according to isVideo, wrapped in
        // a chooser.
        Intent intent = isVideo ? new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI) :
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        if (isVideo) {
                            // size in MB, 0 when the stream cannot be read
                            long totalMg = 0;
                            try {
                                AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(uri, "r");
                                try {
                                    // Integer division truncates to whole megabytes: 41,943,040
                                    // bytes gives 40 and is accepted, and 42,991,615 bytes also
                                    // gives 40. 42,991,616 bytes gives 41 and is rejected, so
                                    // files just under 41 MB still pass.
                                    long totalSize = fd.getLength();
                                    totalMg = totalSize / 1024 / 1024;
                                } finally {
                                    fd.close();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (totalMg <= 40) {
                                Glide.with(this).load(uri).into(imageView);
                                // The upload uses a file path resolved from the content URI, while
                                // playback keeps the URI itself in videoUri.
                                imageFile = new File(ClipViewLayout.getRealFilePathFromUri(getApplicationContext(), uri));
                                videoUri = uri;
                            } else {
                                ToastUtils.show("视频文件应该小于40M");
                                // Returns before the delete button is shown, so no attachment is
                                // recorded for an oversized video.
                                return;
                            }
                        } else {
                            String imgPath = ClipViewLayout.getRealFilePathFromUri(getApplicationContext(), uri);
                            // The full-size bitmap is decoded once and serves both the thumbnail
                            // and the overlay preview.
                            bitmap = BitmapFactory.decodeFile(imgPath);
                            imageView.setImageBitmap(bitmap);
                            imageFile = new File(imgPath);
                        }
                        // Shown for either kind of accepted attachment so it can be removed.
                        img_delete.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it first closes an open preview overlay, and finishes the
        // screen only when none is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (container.getVisibility() == View.VISIBLE) {
                container.setVisibility(View.GONE);
                bigImg.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
