package net.prilafen.prilafen;

/**
 * Attribute tables for the app's own views (what a declare-styleable would give).
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class StyleableAttrs {

        /**
         * CircleProgressImageView: index 0 the normal icon, index 1 the completed icon. The ids
         * must stay in ascending order for obtainStyledAttributes.
         */
        public static final int[] circle_progress_image_attrs = {
                R.attr.circleIcon,
                R.attr.circleIconCompleted
        };

        private StyleableAttrs() {
        }
    }
}
