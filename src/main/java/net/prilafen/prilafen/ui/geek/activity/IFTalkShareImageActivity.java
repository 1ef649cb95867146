/*
 * Presents a share screen for a talk in one of two modes, chosen by the "tag" extra. With the
 * invite tag, it shows the talk's remote share image; otherwise it fills a gift card with title
 * and price and draws a QR code for a gift link built from the talk id. The WeChat and Moments
 * buttons share through Umeng with an image from createShareImage. The third button either fetches
 * the share image bytes through AudioPresenter, which arrive in showImage and go to the gallery,
 * or saves a snapshot of the card. onDestroy releases the event subscription, Umeng and Glide
 * caches.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.ImageView2;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.DensityUtils;
import net.prilafen.prilafen.utils.ImageSaveUtils;

public class IFTalkShareImageActivity extends BaseActivity implements ImageView2 {

    @BindView(R.id.iv_coverl)
    ImageView mImage;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_des)
    TextView mDes;
    @BindView(R.id.iv_share_qr)
    ImageView mShareQRimage;
    @BindView(R.id.ll_share_card)
    LinearLayout mShareCard;
    @BindView(R.id.rl_qr)
    RelativeLayout mQr;
    @BindView(R.id.ll_card)
    CardView mCard;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_price)
    TextView mPrice;

    /**
     * The talk to share, read from the "talk" parcelable extra; it stays null without extras, and
     * then initView sets up neither mode.
     */
    private IFTalkBean talk;
    /**
     * Selects the mode: each branch compares it against the invite tag value, and any other value,
     * including this empty default, means card mode.
     */
    private String shareTag = "";
    /**
     * Created only in invite mode, which is also the only mode in which btn_sina uses it.
     */
    private AudioPresenter presenter;
    /**
     * Kept so onDestroy can unsubscribe from the FinishEvent stream.
     */
    private rx.Subscription finishSubscription;

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_cancell)
    void btn_cancell() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_wechat)
    void btn_wechat() {
        // Shares the talk title with the image from createShareImage to WeChat; progress and
        // outcome are reported to shareListener.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withText(talk.getTitle()).withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_moments)
    void btn_moments() {
        // Same as the WeChat share, but targets WeChat Moments.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withText(talk.getTitle()).withMedia(createShareImage()).setCallback(shareListener).share();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_sina)
    void btn_sina() {
        // Invite mode fetches the remote share image through the presenter, and the result arrives
        // in showImage; with no share URL, nothing happens. Card mode saves a snapshot of the
        // rendered card instead.
        if (shareTag.equals("通知好友一起听")) {
            if (talk.getShareUrl() != null) {
                presenter.loadImage(talk.getShareUrl());
            }
        } else {
            saveImage();
        }
    }

    @Nullable
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
            IFTalkShareImageActivity.this.finish();
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(SHARE_MEDIA platform, @Nullable Throwable t) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            mProgressBar.setVisibility(View.GONE);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iftalk_share_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTracker.hideLoading();
        // Extras may be absent, in which case talk and shareTag keep their defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            talk = bundle.getParcelable("talk");
            shareTag = bundle.getString("tag");
        }
        if (talk != null) {
            // Invite mode shows only the remote image and hides the card and the QR block.
            if (shareTag.equals("通知好友一起听")) {
                Glide.with(this).load(talk.getShareUrl()).into(mImage);
                mImage.setVisibility(View.VISIBLE);
                mCard.setVisibility(View.GONE);
                mQr.setVisibility(View.GONE);
                presenter = new AudioPresenter(this, this);
            } else {
                // Card mode wraps the title in book-title brackets and fills the price lines only
                // when the talk has audio. The QR code encodes the gift link for this talk id.
                mTitle.setText("《" + talk.getTitle() + "》");
                if (talk.getAudio() != null) {
                    mDes.setText("送你一张价值 " + talk.getAudio().getPrice() + "元的认知体验卡");
                    mPrice.setText("￥" + talk.getAudio().getPrice());
                }
                showQrCode("http://share.example/gifts/" + talk.getId());
            }
        }
        // Events are observed on the Android main thread so the handler can change view
        // visibility; only events with finished set hide the progress bar.
        finishSubscription = RxBus.getInstance().toObservable(FinishEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventSubscriber() {
            @Override
            public void onEvent(Object o) {
                handleEvent((FinishEvent) o);
            }

            public void handleEvent(FinishEvent event) {
                if (event.finished) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to Umeng, which completes shares that return through an activity
        // result and then calls shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void saveImage() {
        // With no external storage directory nothing can be saved, so a long toast is shown
        // instead.
        if (ImageSaveUtils.getExternalStorageDir() == null) {
            Toast.makeText(this, "设备自带的存储不可用", Toast.LENGTH_LONG).show();
        } else {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            // Renders the card's current drawing into an ARGB bitmap the size of its last
            // measurement, so the card must already have been laid out.
            Bitmap bitmap = Bitmap.createBitmap(mShareCard.getMeasuredWidth(), mShareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mShareCard.draw(canvas);
            // The save callback may arrive on any thread, so each toast is posted to the UI
            // thread.
            ImageSaveUtils.saveBitmapToGallery(IFTalkShareImageActivity.this, bitmap, new ImageSaveUtils.SaveCallback() {
                @Override
                public void onSuccess() {
                    IFTalkShareImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("保存成功");
                        }
                    });
                }

                @Override
                public void onFailure() {
                    IFTalkShareImageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show("保存失败,请检查是否开启存储权限");
                        }
                    });
                }
            });
        }
    }

    private UMImage createShareImage() {
        UMImage image;
        if (shareTag.equals("通知好友一起听")) {
            // Invite mode shares the remote image by URL, so no local rendering is needed.
            image = new UMImage(this, talk.getShareUrl());
        } else {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            Bitmap bitmap = Bitmap.createBitmap(mShareCard.getMeasuredWidth(), mShareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            mShareCard.draw(canvas);
            FileOutputStream fOut = null;
            // The card snapshot is written as a PNG into the app's external cache, overwriting any
            // earlier snapshot with the same name. PNG is lossless, so the quality argument 100
            // has no effect.
            String path = getExternalCacheDir() + "/advice_share.png";
            boolean written = false;
            try {
                fOut = new FileOutputStream(path);
                written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // If writing the file failed, the in-memory bitmap is shared instead.
            image = written ? new UMImage(this, new File(path)) : new UMImage(this, bitmap);
        }
        return image;
    }

    private void showQrCode(@NonNull String url) {
        if (!url.isEmpty()) {
            // The target edge length is 90 dp, converted to pixels by DensityUtils; the encoder
            // produces a square matrix of that size.
            int size = DensityUtils.dp2px(this, 90.0F);
            BitMatrix bitMatrix = null;
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            // The UTF-8 hint tells the encoder which charset to use when turning the URL into
            // bytes.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            try {
                bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, size, size, hints);
                // The encoder pads the symbol with a white margin to reach the requested size;
                // cropping keeps only the box that holds dark modules.
                bitMatrix = cropQrMatrix(bitMatrix);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            int width = bitMatrix.getWidth();
            // Height reuses width because the cropped QR symbol is square.
            int height = width;
            int[] pixels = new int[width * height];
            // Maps each set module to opaque black and each clear one to opaque white, in
            // row-major order: at width 80, cell (3, 2) lands at index 2 * 80 + 3 = 163.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            mShareQRimage.setImageBitmap(bitmap);
        }
    }

    // Trims the white border around the QR code
    private static BitMatrix cropQrMatrix(BitMatrix matrix) {
        // getEnclosingRectangle returns the left, top, width and height of the smallest box
        // holding all set bits. For a 270-pixel matrix with a 15-pixel white margin, that is 15,
        // 15, 240, 240, and the copy below yields a 240 by 240 matrix.
        int[] enclosing = matrix.getEnclosingRectangle();
        int left = enclosing[0];
        int top = enclosing[1];
        int width = enclosing[2];
        int height = enclosing[3];
        BitMatrix block = new BitMatrix(width, height);
        block.clear();
        // Copies each set bit into the new matrix, shifted by the box's top-left corner so the box
        // starts at (0, 0).
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(left + x, top + y)) {
                    block.set(x, y);
                }
            }
        }
        return block;
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops FinishEvent handling from touching the progress bar of a
        // destroyed activity.
        if (finishSubscription != null) {
            finishSubscription.unsubscribe();
        }
        // Releases the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
        // Glide requires clearDiskCache to run off the main thread, while clearMemory below must
        // run on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(IFTalkShareImageActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    /**
     * Saves already-encoded PNG bytes to the gallery, posting the success or failure toast to the
     * UI thread.
     */
    public void saveImageBytes(final byte[] data) {
        ImageSaveUtils.savePngBytesToGallery(IFTalkShareImageActivity.this, data, new ImageSaveUtils.SaveCallback() {
            @Override
            public void onSuccess() {
                IFTalkShareImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("保存成功");
                    }
                });
            }

            @Override
            public void onFailure() {
                IFTalkShareImageActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("保存失败,请检查是否开启存储权限");
                    }
                });
            }
        });
    }

    @Override
    public void showImage(byte[] data) {
        // Bytes arrive through the ImageView2 callback; null is ignored, otherwise the bytes are
        // saved to the gallery.
        if (data != null) {
            saveImageBytes(data);
        }
    }
}
