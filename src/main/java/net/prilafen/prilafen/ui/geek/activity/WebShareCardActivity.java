/*
 * Shows a shareable card for an article built from intent extras: cover image, title, text and a
 * QR code built from direct_id. The user can send a snapshot of that card through the Umeng share
 * SDK. Each platform button renders the card's current on-screen state to a PNG in the external
 * cache, wraps it in a UMImage and starts a ShareAction with the common listener, which closes the
 * screen after a successful share. onActivityResult passes results on to UMShareAPI, and onDestroy
 * releases it and clears Glide's caches.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.DensityUtils;

public class WebShareCardActivity extends BaseActivity {
    @BindView(R.id.ll_share_card)
    LinearLayout mShareCard;
    @BindView(R.id.iv_logo_img)
    ImageView mCoverImg;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.tv_detail)
    TextView mDetail;
    @BindView(R.id.iv_share_qr)
    ImageView mShareQRimage;
    @BindView(R.id.tv_share_from)
    TextView mShareFrom;
    @BindView(R.id.btn_open)
    ImageButton mBtnOpen;
    @BindView(R.id.ll_secornd)
    LinearLayout mSecornd;
    @BindView(R.id.tv_open)
    TextView mTvOpen;

    @OnClick(R.id.btn_cancell)
    void btn_cancell() {
        finish();
    }

    @OnClick(R.id.btn_wechat)
    void btn_wechat() {
        // The image is rebuilt on every click, so the card is captured exactly as it is currently
        // drawn, including the cover only if Glide has finished loading it.
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(buildShareImage()).setCallback(shareListener).share();
    }

    @OnClick(R.id.btn_moments)
    void btn_moments() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(buildShareImage())
                .setCallback(shareListener)
                .share();
    }

    @OnClick(R.id.btn_sina)
    void btn_sina() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.SINA)
                .withMedia(buildShareImage())
                .setCallback(shareListener)
                .share();
    }

    @OnClick(R.id.btn_qq)
    void btn_qq() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.QQ)
                .withMedia(buildShareImage())
                .setCallback(shareListener)
                .share();
    }

    @OnClick(R.id.btn_dingding)
    void btn_dingding() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.DINGTALK)
                .withMedia(buildShareImage())
                .setCallback(shareListener)
                .share();
    }

    @OnClick(R.id.btn_more)
    void btn_more() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.MORE)
                .withMedia(buildShareImage())
                .setCallback(shareListener)
                .share();
    }

    @OnClick(R.id.btn_open)
    void btn_open() {
        // Toggles the second row of share buttons. The label and icon are switched in the same
        // branch as the visibility, so they always match the row's state.
        if (mSecornd.getVisibility() == View.VISIBLE) {
            mSecornd.setVisibility(View.GONE);
            mTvOpen.setText("展开");
            mBtnOpen.setImageResource(R.drawable.umeng_socialize_open);
        } else {
            mSecornd.setVisibility(View.VISIBLE);
            mTvOpen.setText("收起");
            mBtnOpen.setImageResource(R.drawable.umeng_socialize_close);
        }
    }

    @Nullable
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.show("分享成功");
            finish();
        }

        @Override
        public void onError(SHARE_MEDIA platform, @Nullable Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_share_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Hides the status bar while the card is shown.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        Bundle bundle = getIntent().getExtras();
        // Without extras the card stays unfilled, but the share buttons still work and capture
        // that blank layout.
        if (bundle != null) {
            String cover_url = bundle.getString("cover_url");
            Glide.with(this).load(cover_url).into(mCoverImg);
            // The background bitmap is repeated in both directions rather than stretched, so it
            // covers the card at any size.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sharebg1);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            bitmapDrawable.setDither(true);
            mShareCard.setBackgroundDrawable(bitmapDrawable);
            mDetail.setText(bundle.getString("content"));
            // The QR text is a fixed prefix followed by direct_id, which defaults to 0 when that
            // extra is missing.
            loadQrCode("http://news-site.example/news/" + bundle.getInt("direct_id", 0));
            mTitle.setText(bundle.getString("title"));
            mShareFrom.setText(Html.fromHtml("<font color=#999999>" + "分享自</font><font color=#0082F6> 示例应用" + "</font>"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result on lets the SDK deliver outcomes from the apps it launched to
        // shareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws mShareCard at its measured size into an ARGB_8888 bitmap, so the card must already be
     * laid out. The bitmap is written as PNG, where the quality value 100 has no effect because
     * PNG is lossless, and the file is handed to the SDK. If writing fails, the in-memory bitmap
     * is shared instead.
     */
    private UMImage buildShareImage() {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        Bitmap bitmap = Bitmap.createBitmap(mShareCard.getMeasuredWidth(), mShareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mShareCard.draw(canvas);
        // The fixed file name means each share overwrites the previous image.
        String imgPath = getExternalCacheDir() + "/advice_share.png";
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(imgPath);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return new UMImage(this, bitmap);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return new UMImage(this, new File(imgPath));
    }

    private void loadQrCode(@NonNull String url) {
        // The QR size is 90dp converted to pixels. At a density of 2.0 that is 180, passed as both
        // width and height to the encoder.
        int scale = DensityUtils.dp2px(this, 90f);
        BitMatrix matrix = null;
        Hashtable hst = new Hashtable();
        // The hint tells the encoder to encode the text as UTF-8.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, scale, scale, hst);
            // Cropped so the code shown in mShareQRimage has no blank border of its own.
            matrix = cropMatrix(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // Width is used for both sides. A QR symbol is square, so its enclosing rectangle is
        // square too.
        int width = matrix.getWidth();
        int[] pixels = new int[width * width];
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < width; j++) {
                // BitMatrix.get takes (x, y), so j is the column and i the row. pixels is
                // row-major: with width 150, row 2, column 5 lands at index 2 × 150 + 5 = 305.
                if (matrix.get(j, i)) {
                    pixels[i * width + j] = 0XFF000000;
                } else {
                    pixels[i * width + j] = 0XFFFFFFFF;
                }
            }
        }
        Bitmap bmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        // The stride equals width because the rows in pixels are packed with no padding.
        bmp.setPixels(pixels, 0, width, 0, 0, width, width);
        mShareQRimage.setImageBitmap(bmp);
    }

    // Copies the enclosing rectangle of the set bits into a new matrix, dropping the white margin
    private static BitMatrix cropMatrix(BitMatrix matrix) {
        // getEnclosingRectangle returns {left, top, width, height} of the set bits. For example,
        // {12, 12, 156, 156} yields a 156 × 156 matrix whose (i, j) is read from (12 + i, 12 + j).
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2];
        int resHeight = rec[3];
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(rec[0] + i, rec[1] + j)) {
                    resMatrix.set(i, j);
                }
            }
        }

        return resMatrix;
    }

    @Override
    protected void onDestroy() {
        // Releases the share SDK's state held for this activity.
        UMShareAPI.get(this).release();
        // Glide's clearDiskCache must run off the main thread, so it runs on a new thread.
        // clearMemory must run on the main thread, so it is called directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(WebShareCardActivity.this).clearDiskCache();
            }
        }).start();
        Glide.get(this).clearMemory();
        super.onDestroy();
    }
}
