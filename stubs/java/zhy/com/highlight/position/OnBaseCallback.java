// Stand-in for HighLight 1.8.x (zhy.com.highlight.position.OnBaseCallback), which no registry
// serves: base of a callback that places a tip view beside a highlighted view, with an offset.
package zhy.com.highlight.position;

import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public abstract class OnBaseCallback {

    protected float offset;

    public OnBaseCallback() {
    }

    public OnBaseCallback(float offset) {
        this.offset = offset;
    }

    /**
     * Writes the tip's margins into marginInfo, given the room right of and below the
     * highlighted view and its rectangle.
     */
    public abstract void getPosition(float rightMargin, float bottomMargin, RectF rectF,
            HighLight.MarginInfo marginInfo);
}
