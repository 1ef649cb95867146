package net.prilafen.prilafen.ui.geek.widget.tabmanager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.prilafen.prilafen.R;

/**
 * Bottom tab bar. Its child views, in layout order, are the tabs 0, 1, 2, …; a bar declared
 * without children builds one text tab per entry of R.array.tab_manager_titles. The selected tab
 * and its descendants get the selected state, so state-list icons and colours show it. A tap
 * goes to the OnTabClickListener first; unless that returns true, the tapped tab becomes the
 * selected one.
 */
public class TabManager extends LinearLayout {

    private int selectedIndex = -1;
    private OnTabClickListener onTabClickListener;

    public TabManager(Context context) {
        this(context, null);
    }

    public TabManager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            buildDefaultTabs();
        }
        bindTabs();
    }

    private void buildDefaultTabs() {
        setOrientation(HORIZONTAL);
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(getContext(), R.color.text_color_blue),
                        ContextCompat.getColor(getContext(), R.color.text_read_black)});
        TypedArray titles = getResources().obtainTypedArray(R.array.tab_manager_titles);
        for (int i = 0; i < titles.length(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles.getText(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColors);
            tab.setGravity(Gravity.CENTER);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        titles.recycle();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindTabs();
    }

    private void bindTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean consumed = onTabClickListener != null && onTabClickListener.onTabClick(v, index);
                    if (!consumed) {
                        setSelected(index);
                    }
                }
            });
        }
        if (selectedIndex >= 0) {
            setSelected(selectedIndex);
        }
    }

    /**
     * Marks tab index as selected and every other tab as not selected. An index outside the
     * tabs only clears the selection.
     */
    public void setSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {
        /**
         * @return true when the click is handled and the selection must not change
         */
        boolean onTabClick(View v, int id);
    }
}
