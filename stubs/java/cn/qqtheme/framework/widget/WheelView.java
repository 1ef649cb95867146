// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.widget.WheelView), which no registry
// serves: one column of a picker. Shows the selected item between two lines with `offset` items
// above and below; dragging moves the items and the one nearest the lines on release is selected.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnItemSelectListener {
        void onSelected(int index);
    }

    private final List<String> items = new ArrayList<>();
    private int selectedIndex;
    private int offset = 2;
    private float lineSpaceMultiplier = 2.0f;
    private int textColorFocus = 0xFF0288CE;
    private int textColorNormal = 0xFFBBBBBB;
    private int lineColor = 0xFF83CDE6;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Drag distance in pixels; positive moves later items towards the lines.
     */
    private float scrollOffset;
    private float lastY;
    private OnItemSelectListener listener;

    public WheelView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        linePaint.setStrokeWidth(Math.max(1, context.getResources().getDisplayMetrics().density));
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColor(int focusColor) {
        this.textColorFocus = focusColor;
        invalidate();
    }

    public void setLineColor(int color) {
        this.lineColor = color;
        invalidate();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (int) Math.ceil((fm.descent - fm.ascent) * lineSpaceMultiplier);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widest = 0;
        for (String item : items) {
            widest = Math.max(widest, (int) Math.ceil(textPaint.measureText(item)));
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight() * (2 * offset + 1), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = -offset - 1; i <= offset + 1; i++) {
            int index = selectedIndex + i;
            if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + i * h - scrollOffset;
            textPaint.setColor(Math.abs(y - centerY) < h / 2f ? textColorFocus : textColorNormal);
            canvas.drawText(items.get(index), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        linePaint.setColor(lineColor);
        float lineInset = getWidth() / 8f;
        canvas.drawLine(lineInset, centerY - h / 2f, getWidth() - lineInset, centerY - h / 2f, linePaint);
        canvas.drawLine(lineInset, centerY + h / 2f, getWidth() - lineInset, centerY + h / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        int h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += lastY - event.getY();
                lastY = event.getY();
                scrollOffset = Math.max(-selectedIndex * h,
                        Math.min((items.size() - 1 - selectedIndex) * h, scrollOffset));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release jumps straight to the nearest item, with no fling or settling animation,
                // unlike the library's wheel, which keeps scrolling with inertia and then eases
                // onto an item.
                int steps = Math.round(scrollOffset / h);
                scrollOffset = 0;
                select(selectedIndex + steps);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void select(int index) {
        index = Math.max(0, Math.min(index, items.size() - 1));
        boolean changed = index != selectedIndex;
        selectedIndex = index;
        invalidate();
        if (changed && listener != null) {
            listener.onSelected(index);
        }
    }
}
