package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.c.t;
import com.journeyapps.barcodescanner.ViewfinderView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:高度定制的二维码扫描器
 */
public class CustomViewfinderView extends ViewfinderView {
    /**
     * Each corner arm spans this share of the frame's width or height, so a 600 px wide frame gets
     * 60 px arms.
     */
    public float cornerRatio = 0.1f;
    public float cornerThickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    public int cornerColor = Color.WHITE;
    public int scanOffset = 0;
    public float scanLineHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    public float scanStep = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());

    public LinearGradient scanGradient;
    public float[] gradientPositions = new float[]{0.0f, 0.5f, 1.f};
    public int[] gradientColors = new int[]{0x00ffffff, Color.WHITE, 0x00ffffff};

    /**
     * A 16 ms delay gives about 60 redraws a second.
     */
    public static final long FRAME_DELAY_MS = 16L; //60fps

    public CustomViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {

        a();

        // Nothing is drawn until both rects exist.
        if (q == null || r == null) {
            return;
        }

        Rect frame = q;
        Rect previewFrame = r;

        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Draw the frame corner
        g.setColor(cornerColor);

        // Upper Left
        canvas.drawRect(frame.left, frame.top, frame.left + frame.width() * cornerRatio, frame.top + cornerThickness, g);
        canvas.drawRect(frame.left, frame.top, frame.left + cornerThickness, frame.top + frame.height() * cornerRatio, g);
        // Upper Right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.top, frame.right, frame.top + cornerThickness, g);
        canvas.drawRect(frame.right - cornerThickness, frame.top, frame.right, frame.top + frame.height() * cornerRatio, g);
        // Lower Left
        canvas.drawRect(frame.left, frame.bottom - cornerThickness, frame.left + frame.width() * cornerRatio, frame.bottom, g);
        canvas.drawRect(frame.left, frame.bottom - frame.height() * cornerRatio, frame.left + cornerThickness, frame.bottom, g);
        // Lower Right
        canvas.drawRect(frame.right - frame.width() * cornerRatio, frame.bottom - cornerThickness, frame.right, frame.bottom, g);
        canvas.drawRect(frame.right - cornerThickness, frame.bottom - frame.height() * cornerRatio, frame.right, frame.bottom, g);

        // Draw bg
        g.setColor(h != null ? j : i);
        canvas.drawRect(0, 0, width, frame.top, g);
        // The side and bottom bands start one pixel past frame.right and frame.bottom, so the four
        // bands cover everything outside the frame.
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, g);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, g);
        canvas.drawRect(0, frame.bottom + 1, width, height, g);


        // When h is non-null it is drawn into the frame at alpha 160, and the scan line stops.
        if (h != null) {
            // Draw the result bitmap over the scanning rectangle
            g.setAlpha(160);
            canvas.drawBitmap(h, null, frame, g);
        } else {

            // scanOffset is an int, so a fractional step truncates: a 4.5 px step moves 4 px. Once
            // past the frame height the line wraps to the top.
            scanOffset += scanStep;
            if (scanOffset > frame.height()) {
                scanOffset = 0;
            }

            // The gradient is rebuilt each frame at the line's new offset. It is clear at both
            // ends and white in the middle.
            scanGradient = new LinearGradient(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            g.setShader(scanGradient);
            canvas.drawRect(frame.left, frame.top + scanOffset, frame.right, frame.top + scanOffset + scanLineHeight, g);
            // The shader is cleared so the circles below draw in plain colour.
            g.setShader(null);

            // Point coordinates are scaled from previewFrame to frame. A 300 px preview in a 600
            // px frame gives a scale of 2.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            List<t> currentPossible = n;
            List<t> currentLast = o;
            int frameLeft = frame.left;
            int frameTop = frame.top;
            // The current points move to o and n gets an empty list. Each batch is drawn at radius
            // 6 now, then at radius 3 and alpha 80 on the next frame.
            if (currentPossible.isEmpty()) {
                o = null;
            } else {
                n = new ArrayList<t>(5);
                o = currentPossible;
                g.setAlpha(160);
                g.setColor(l);
                for (t point : currentPossible) {
                    canvas.drawCircle(frameLeft + (int) (point.a() * scaleX), frameTop + (int) (point.b() * scaleY), 6.0f, g);
                }
            }

            if (currentLast != null) {
                g.setAlpha(80);
                g.setColor(l);
                for (t point : currentLast) {
                    canvas.drawCircle(frameLeft + (int) (point.a() * scaleX), frameTop + (int) (point.b() * scaleY), 3.0f, g);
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
