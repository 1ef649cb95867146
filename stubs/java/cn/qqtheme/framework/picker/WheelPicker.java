// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.WheelPicker), which no registry
// serves: a ConfirmPopup whose centre shows WheelView columns, with the wheels' look settings.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.popup.ConfirmPopup;
import cn.qqtheme.framework.widget.WheelView;

public abstract class WheelPicker extends ConfirmPopup<View> {

    protected float lineSpaceMultiplier = 2.0f;
    protected int offset = 2;
    protected int textSize = 16;
    protected int textColor = 0xFF0288CE;
    protected int lineColor = 0xFF83CDE6;
    protected int labelTextColor = 0xFF0288CE;

    public WheelPicker(Activity activity) {
        super(activity);
    }

    public void setLineSpaceMultiplier(float multiplier) {
        this.lineSpaceMultiplier = multiplier;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    protected WheelView createWheelView() {
        WheelView wheel = new WheelView(activity);
        wheel.setLineSpaceMultiplier(lineSpaceMultiplier);
        wheel.setOffset(offset);
        wheel.setTextSize(textSize);
        wheel.setTextColor(textColor);
        wheel.setLineColor(lineColor);
        return wheel;
    }

    protected TextView createLabelView(String label) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setTextColor(labelTextColor);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return view;
    }

    protected LinearLayout createColumnsLayout() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        int pad = dp2px(10);
        layout.setPadding(pad, pad, pad, pad);
        return layout;
    }
}
