/*
 * Builds the card from the title, content, time and source extras, plus a QR code drawn into an
 * image view. Each platform button snapshots the card layout to a PNG in the external cache
 * directory and passes it to a Umeng ShareAction for that platform. buildShareImage is the shared
 * step, and a null result from it stops the share. shareListener closes the screen on success, and
 * onActivityResult forwards results to UMShareAPI so those callbacks arrive. The RxBus
 * subscription made in initView is released in onDestroy.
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
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.WriterException;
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
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.FinishEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.DensityUtils;

/**
 * Draws a share card from intent extras and shares a snapshot of it to the chosen platform. A
 * FinishEvent with finished set closes the screen.
 */
public class NewsShareCardActivity extends BaseActivity {

  @BindView(R.id.tv_title)
  TextView title;

  @BindView(R.id.tv_detail)
  TextView content;

  @BindView(R.id.tv_share_from)
  TextView tv_share_from;

  @BindView(R.id.tv_time)
  TextView tv_time;

  @BindView(R.id.tv_source)
  TextView tv_source;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  @BindView(R.id.iv_share_qr)
  ImageView shareQRimage;

  @BindView(R.id.ll_share_card)
  LinearLayout shareCard;

  @BindView(R.id.ll_secornd)
  LinearLayout mSecornd;

  @BindView(R.id.btn_open)
  ImageButton mBtnOpen;

  @BindView(R.id.tv_open)
  TextView mTvOpen;

  /**
   * Kept so onDestroy can unsubscribe. Otherwise the RxBus subscriber would still reference this
   * activity after it is destroyed.
   */
  private rx.Subscription finishSubscription;

  @OnClick(R.id.btn_cancell)
  void btn_cancell() {
    finish();
  }

  @OnClick(R.id.btn_wechat)
  void btn_wechat() {
    // The snapshot is rebuilt on every tap. A null image means the file write failed, and
    // buildShareImage has already shown a toast.
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_moments)
  void btn_moments() {
    // Same flow as btn_wechat, with SHARE_MEDIA.WEIXIN_CIRCLE as the target.
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_sina)
  void btn_sina() {
    // Same flow as btn_wechat, with SHARE_MEDIA.SINA as the target.
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.SINA)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_qq)
  void btn_qq() {
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.QQ)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_dingding)
  void btn_dingding() {
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.DINGTALK)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_more)
  void btn_more() {
    // Same flow as the other buttons. SHARE_MEDIA.MORE targets the broader share list instead of
    // one named platform.
    UMImage image = buildShareImage();
    if (image == null) return;
    new ShareAction(this)
            .setPlatform(SHARE_MEDIA.MORE)
            .withMedia(image)
            .setCallback(shareListener)
            .share();
  }

  @OnClick(R.id.btn_open)
  void btn_open() {
    // Toggles the second button row. Hiding it swaps in the umeng_socialize_open icon and its
    // label; showing it swaps in umeng_socialize_close and the other label.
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

  @Override
  protected int getLayoutId() {
    return R.layout.activity_news_share_card;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    PageTracker.track();
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Bundle bundle = getIntent().getExtras();
    // Without extras, the card keeps its layout texts and no QR code is drawn. The finish
    // subscription is still made.
    if (bundle != null) {
      content.setText(bundle.getString("content"));
      // time must be a string of epoch seconds, which is what NewsDetailActivity.share writes.
      tv_time.setText(DateUtils2.formatDateFromSeconds(bundle.getString("time")));
      // The QR code always encodes this fixed address, not the url extra sent by
      // NewsDetailActivity.
      String url = "http://app.example/download";
      loadQrCode(url);
      title.setText(bundle.getString("title"));
      // NewsDetailActivity puts no source extra, so cards opened from there keep the layout's
      // source text.
      String source = bundle.getString("source");
      if (source != null) {
        tv_source.setText("来源：" + source);
      }
      tv_share_from.setText(Html.fromHtml("<font color=#99000000>即刻下载</font><font color=#000000> 示例资讯App</font>"));
    }

    // Finishes this screen when a FinishEvent arrives with finished set.
    finishSubscription = RxBus.getInstance().toObservable(FinishEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new EventSubscriber() {
      @Override
      public void onEvent(Object o) {
        onFinishEvent((FinishEvent) o);
      }

      public void onFinishEvent(FinishEvent e) {
        if (e.finished) finish();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards every activity result to UMShareAPI, which reports the share outcome through
    // shareListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Nullable
  private UMShareListener shareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
      ToastUtils.show("分享成功");
      finish();
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
      if (platform == SHARE_MEDIA.QQ) {
        ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }
  };

  /**
   * Draws shareCard at its measured size onto an ARGB_8888 bitmap, writes it as a PNG, and wraps
   * the file in a UMImage. Each call overwrites the same file. On IOException it shows a toast and
   * returns null. The card must already be laid out, because a zero measured width or height makes
   * createBitmap throw.
   */
  private UMImage buildShareImage() {

    Paint paint = new android.graphics.Paint();
    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(Color.WHITE);

    Bitmap bitmap = Bitmap.createBitmap(shareCard.getMeasuredWidth(), shareCard.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    shareCard.draw(canvas);
    // The cache directory is joined as a string. For PNG, the quality argument 100 is ignored
    // because the format is lossless.
    String path = getExternalCacheDir() + "/advice_share.png";
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(path);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
      ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
      return null;
    } finally {
      if (fos != null) {
        try {
          fos.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    final UMImage resultImage = new UMImage(this, new File(path));
    return resultImage;
  }

  private void loadQrCode(@NonNull String url) {
    // Requests a square of 90 dp converted to pixels, encoded as UTF-8. ZXing pads the code with a
    // white quiet zone, which trimQrMatrix removes, so the final bitmap can be smaller than size.
    int size = DensityUtils.dp2px(this, 90f);
    Hashtable<com.google.zxing.EncodeHintType, String> hints = new Hashtable<>();
    hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
    com.google.zxing.common.BitMatrix matrix = null;
    try {
      matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(url, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
      matrix = trimQrMatrix(matrix);
    } catch (WriterException e) {
      e.printStackTrace();
    }

    // The trimmed matrix is treated as square, so width sets both sides of the pixel array and the
    // bitmap.
    int width = matrix.getWidth();
    int[] pixels = new int[width * width];

    // pixels is row-major. With width 80, the module at column 12, row 3 goes to index 3*80+12 =
    // 252.
    for (int row = 0; row < width; row++) {
      for (int col = 0; col < width; col++) {
        if (matrix.get(col, row)) {
          pixels[row * width + col] = 0xff000000; // black
        } else {
          pixels[row * width + col] = 0xffffffff; // white
        }
      }
    }
    Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
    bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
    shareQRimage.setImageBitmap(bitmap);
  }

  // Copies the enclosing rectangle of the set bits into a new matrix, dropping the quiet zone
  private static com.google.zxing.common.BitMatrix trimQrMatrix(com.google.zxing.common.BitMatrix matrix) {
    // getEnclosingRectangle returns left, top, width and height of the set bits. For a 270-pixel
    // matrix with a 20-pixel margin, that is 20, 20, 230, 230, and every copied bit shifts by 20
    // on each axis.
    int[] rect = matrix.getEnclosingRectangle();
    int left = rect[0];
    int top = rect[1];

    int width = rect[2];
    int height = rect[3];

    com.google.zxing.common.BitMatrix trimmedMatrix = new com.google.zxing.common.BitMatrix(width, height);
    trimmedMatrix.clear();

    // y walks columns up to width and x walks rows up to height. Each set bit at (left + y, top +
    // x) is copied to (y, x).
    for (int y = 0; y < width; y++) {
      for (int x = 0; x < height; x++) {
        if (matrix.get(y + left, x + top)) {
          trimmedMatrix.set(y, x);
        }
      }
    }
    return trimmedMatrix;
  }

  @Override
  protected void onDestroy() {
    // Null if initView never ran. Unsubscribing stops FinishEvents from reaching this activity
    // after destruction.
    if (finishSubscription != null) {
      finishSubscription.unsubscribe();
    }
    super.onDestroy();
  }
}
