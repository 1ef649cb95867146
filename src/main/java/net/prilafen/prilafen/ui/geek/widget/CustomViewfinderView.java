/*
 * Draws a QR scanner overlay on top of the zxing ViewfinderView: white corner brackets around the
 * framing rectangle, a dimmed mask outside it, and either the captured result bitmap or a moving
 * gradient scan line with candidate points. Each onDraw first calls refreshSizes to get
 * framingRect and previewFramingRect from the base class. When both exist, it schedules the next
 * frame 16 ms later, so the animation keeps itself going.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:高度定制的二维码扫描器
 */
public class CustomViewfinderView extends ViewfinderView {
    /**
     * Each bracket arm is this fraction of the frame side, so a 600 px wide frame gets 60 px
     * horizontal arms.
     */
    public float cornerRatio = 0.1f;
    public float cornerThickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    public int cornerColor = Color.WHITE;
    /**
     * An int, so adding the float scanStep truncates: at scanStep 4.5 px the offset goes 0, 4, 8,
     * 12, moving 4 px a frame.
     */
    public int scanOffset = 0;
    public float scanLineHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    public float scanStep = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    public LinearGradient scanGradient;
    public float[] gradientPositions = new float[]{0.0f, 0.5f, 1.f};
    /**
     * Transparent, white, transparent across the line's width, so the line fades out toward both
     * sides of the frame.
     */
    public int[] gradientColors = new int[]{0x00ffffff, Color.WHITE, 0x00ffffff};

    public static final long FRAME_DELAY_MS = 16L; //60fps

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        refreshSizes();

        // Returning here skips postInvalidateDelayed, so nothing animates until another invalidate
        // arrives after the rects are known.
        if (framingRect == null || previewFramingRect == null) {
            return;
        }

        Rect frame = framingRect;
        Rect previewFrame = previewFramingRect;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the frame corner
        paint.setColor(cornerColor);

        // Upper Left
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + frame.height() * cornerRatio, paint);
        // Upper Right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerThickness, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + frame.height() * cornerRatio, paint);
        // Lower Left
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + frame.width() * cornerRatio, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerThickness, frame.bottom, paint);
        // Lower Right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerThickness, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, paint);

        // Draw bg
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four strips cover everything outside the frame; the brackets drawn before them lie
        // inside the frame, so the mask does not paint over them.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);


        // When resultBitmap is non-null it is drawn into the frame at alpha 160, and the scan line stops.
        if (resultBitmap != null) {
            // Draw the result bitmap over the scanning rectangle
            paint.setAlpha(160);
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {

            scanOffset += scanStep;
            // Wraps the line back to the top once it passes the frame's bottom edge; with a 600 px
            // frame and 6 px steps that takes 100 frames, about 1.6 s at the 16 ms delay.
            if (scanOffset > frame.height()) {
                scanOffset = 0;
            }

            // Both gradient end points share one y, so the gradient runs horizontally; it is
            // rebuilt each frame at the new offset.
            scanGradient = new LinearGradient(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            paint.setShader(scanGradient);
            canvas.drawRect(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset + scanLineHeight, paint);
            // Clearing the shader keeps the gradient off the result points drawn next and off the
            // corners and mask on the following frame.
            paint.setShader(null);

            // Result points arrive in preview-frame coordinates; a 600 px frame over a 300 px
            // preview frame gives scale 2, so x 100 lands at frameLeft + 200.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<ResultPoint> currentPossible = possibleResultPoints;
            List<ResultPoint> currentLast = lastPossibleResultPoints;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // The current points move to lastPossibleResultPoints and possibleResultPoints gets an empty list. Each batch is drawn at radius
            // 6 now, then at radius 3 and alpha 80 on the next frame.
            if (currentPossible.isEmpty()) {
                // With no new points the previous batch is dropped, so a faded point lasts one
                // frame only.
                lastPossibleResultPoints = null;
            } else {
                possibleResultPoints = new ArrayList<ResultPoint>(5);
                lastPossibleResultPoints = currentPossible;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 6.0f, paint);
                }
            }

            if (currentLast != null) {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                for (ResultPoint point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.getX() * scaleX), frameTop + (int) (point.getY() * scaleY), 3.0f, paint);
                }
            }
        }

        // Request another update at the animation interval, but only repaint the framing rect,
        // not the entire viewfinder mask.
        postInvalidateDelayed(FRAME_DELAY_MS,
                frame.left, frame.top,
                frame.right, frame.bottom);
    }
}
