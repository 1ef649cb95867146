// Stand-in for HighLight 1.8.x (zhy.com.highlight.HighLight), which no registry serves: only its
// MarginInfo, the place a position callback writes the tip view's margins to.
package zhy.com.highlight;

public class HighLight {

    public static class MarginInfo {
        public float rightMargin;
        public float bottomMargin;
    }
}
