// Stand-in for AndroidPicker 1.5.x (cn.qqtheme.framework.picker.LinkagePicker), which no registry
// serves: a WheelPicker of two or three columns where each column's items follow the choice in
// the column before; setColumnWeight shares the width out between the columns shown.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public abstract class LinkagePicker extends WheelPicker {

    protected float firstColumnWeight = 1f;
    protected float secondColumnWeight = 1f;
    protected float thirdColumnWeight = 1f;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    public void setColumnWeight(float firstColumnWeight, float secondColumnWeight) {
        this.firstColumnWeight = firstColumnWeight;
        this.secondColumnWeight = secondColumnWeight;
        this.thirdColumnWeight = 0;
    }

    public void setColumnWeight(float firstColumnWeight, float secondColumnWeight, float thirdColumnWeight) {
        this.firstColumnWeight = firstColumnWeight;
        this.secondColumnWeight = secondColumnWeight;
        this.thirdColumnWeight = thirdColumnWeight;
    }
}
