// Stand-in for FlycoBanner 2.0.x (com.flyco.banner.anim.BaseAnimator), which no registry serves:
// an animation played on an indicator view when it becomes the selected one.
package com.flyco.banner.anim;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimator {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
