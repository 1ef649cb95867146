// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.SinglePicker), which no registry
// serves: a WheelPicker with one column of items; "确定" hands over the index and item shown.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;

public abstract class SinglePicker<T> extends WheelPicker {

    protected final List<T> items = new ArrayList<>();
    private int selectedIndex = 0;
    private WheelView wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items.addAll(items);
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
        }
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = createColumnsLayout();
        wheel = createWheelView();
        List<String> names = new ArrayList<>();
        for (T item : items) {
            names.add(String.valueOf(item));
        }
        wheel.setItems(names, selectedIndex);
        layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return layout;
    }

    @Override
    protected void onSubmit() {
        selectedIndex = wheel.getSelectedIndex();
        if (selectedIndex < items.size()) {
            onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    protected abstract void onItemPicked(int index, T item);
}
