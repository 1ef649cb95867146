/*
 * Draws a download button: an icon centred in the view, with a blue arc around it that sweeps
 * clockwise from twelve o'clock as a download advances. startDownload hands an audio track to
 * AudioDownloadManager with this view as the ProgressDownloadCallback and disables the view.
 * onProgress stores the total and forwards the current value through handler, which updates
 * progress and redraws; when progress equals the total, the view switches to the completed icon
 * and zeroes both counters. onSuccess posts a RefreshEvent on RxBus, and onFailure restores the
 * idle state.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.event.RefreshEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.audio.download.AudioDownloadManager;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.ui.audio.download.ProgressDownloadCallback;

public class CircleProgressImageView extends View implements ProgressDownloadCallback{
    private static final String TAG = CircleProgressImageView.class.getSimpleName();

    //控件宽高
    private int viewWidth;
    private int viewHeight;

    private Paint paint;
    private RectF arcRect;

    //圆环宽度
    private int strokeWidth = 5;
    //下载器/下载按钮图片
    private int normalIconRes;
    //下载完成图片
    private int completedIconRes;

    private Bitmap normalBitmap;
    private Bitmap completedBitmap;

    private Context context;

    /**
     * duration and progress share the unit the downloader reports; the arc's sweep is progress /
     * duration of a full turn.
     */
    private long duration = 0;
    private long progress;

    /**
     * Makes onDraw pick completedBitmap over normalBitmap.
     */
    private boolean completed;

    public CircleProgressImageView(Context context) {
        this(context, null);
    }

    public CircleProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        // circleIcon is the normal icon and circleIconCompleted the completed icon. Both bitmaps are decoded
        // once, and the defaults apply when unset.
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.CircleProgressImageView);
        normalIconRes = attributes.getResourceId(R.styleable.CircleProgressImageView_circleIcon,
                R.drawable.btn_download);
        completedIconRes = attributes.getResourceId(R.styleable.CircleProgressImageView_circleIconCompleted,
                R.drawable.btn_down_completed);
        attributes.recycle();
        normalBitmap = BitmapFactory.decodeResource(context.getResources(), normalIconRes);
        completedBitmap = BitmapFactory.decodeResource(context.getResources(), completedIconRes);
        arcRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
        // The arc's box is the icon's bounds grown by 11 px on each side: a 200x200 view with an
        // 80x80 icon gives left 49, top 49, right 151 and bottom 151.
        arcRect.left = (viewWidth / 2 - normalBitmap.getWidth() / 2) - 11;
        arcRect.top = (viewHeight / 2 - normalBitmap.getHeight() / 2) - 11;
        arcRect.right = (viewWidth / 2 + normalBitmap.getWidth() / 2) + 11;
        arcRect.bottom = (viewHeight / 2 + normalBitmap.getHeight() / 2) + 11;
    }

    public int measureSize(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the given size, AT_MOST caps it at 200 px (wrap_content inside 150 px
        // gives 150), and UNSPECIFIED uses 200.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(specSize, 200);
            } else {
                result = 200;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ContextCompat.getColor(context, R.color.text_color_blue));
        // The sweep starts at -90 degrees, the top; progress 250 of duration 1000 draws a 90
        // degree arc ending at three o'clock.
        canvas.drawArc(arcRect, -90, ((float)progress / duration) * 360, false, paint);
        Log.d(TAG, "" + ((float)progress / duration) * 360);

        // Both states are placed using normalBitmap's size, centred the same way as the arc box.
        float left = viewWidth / 2 - normalBitmap.getWidth() / 2;
        float top = viewHeight / 2 - normalBitmap.getHeight() / 2;
        if (completed) {
            canvas.drawBitmap(completedBitmap, left, top, paint);
        } else {
            canvas.drawBitmap(normalBitmap, left, top, paint);
        }
    }

    public void startDownload(UserIFTalk.UserAudiosBean audioTrack) {
        AudioDownloadManager.getInstance(context).downloadAudio(audioTrack.getIFTalk
                (), ImageSaveUtils.getAudioDirectory(context), this);
        // Stays disabled while downloading; resetState or onFailure enable it again.
        setEnabled(false);
        completed = false;
    }

    public void startDownload(IFTalkBean audioTrack) {
        AudioDownloadManager.getInstance(context).downloadAudio(audioTrack, ImageSaveUtils
                .getAudioDirectory(context), this);
        setEnabled(false);
        completed = false;
    }


    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Clears the counters only; it neither changes completed nor redraws.
     */
    public void reset() {
        duration = 0;
        progress = 0;
    }

    public void resetState() {
        setEnabled(true);
        completed = false;

        invalidate();
    }

    public void showCompleted() {
        completed = true;
        duration = 0;
        progress = 0;

        invalidate();
    }

    //旋转进度条
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:

                    // 此处用来重新绘制Button显示的进度
                    progress = (long) msg.obj;
                    // Equality has to be exact: a last callback of 999 out of 1000 leaves the arc
                    // just short of a full circle and keeps the normal icon.
                    if (progress == duration) {
                        completed = true;

                        duration = 0;
                        progress = 0;
                    }
                    invalidate();
                    break;

                default:
                    break;
            }

            super.handleMessage(msg);
        }

    };

    @Override
    public void onProgress(long totalTime, long currentTime) {
        duration= totalTime;
        Message m = handler.obtainMessage(1);
        m.obj= currentTime;
        handler.sendMessage(m);
    }

    @Override
    public void onSuccess(Object resultObj, Object extraData) {
        // Leaves completed unset; the completed icon comes from the handler once progress has
        // reached duration.
        setEnabled(false);
        ToastUtils.show("下载成功");
        RxBus.getInstance().post(new RefreshEvent(true));
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.show("下载失败");
        // Re-enables the button and clears the arc so the user can retry.
        setEnabled(true);
        completed = false;

        duration = 0;
        progress = 0;
        invalidate();
    }
}
