// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.OptionPicker), which no registry
// serves: a one-column picker of strings; "确定" calls OnOptionPickListener.onOptionPicked.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.Arrays;

public class OptionPicker extends SinglePicker<String> {

    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity, Arrays.asList(items));
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected void onItemPicked(int index, String item) {
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(index, item);
        }
    }

    public static abstract class OnOptionPickListener {

        public abstract void onOptionPicked(int index, String item);
    }
}
