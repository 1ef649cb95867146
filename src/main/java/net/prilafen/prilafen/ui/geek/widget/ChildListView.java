/*
 * A ListView that lays out every row at full height, so it can sit inside a ScrollView without
 * scrolling on its own.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * description: 嵌套自定义listview，已解决开发时SrcollView嵌套的问题
 */

public class ChildListView extends ListView {
    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps the mode in its top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size that fits; with AT_MOST, the ListView measures all its rows up to that
        // bound.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
