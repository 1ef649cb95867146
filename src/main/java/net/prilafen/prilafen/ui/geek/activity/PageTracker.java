package net.prilafen.prilafen.ui.geek.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.R;

/**
 * Page-state switcher of one screen: loading, content, error and empty. Every BaseActivity owns
 * one (field {@code pageTracker}).
 *
 * Instance calls switch the state of its own page:
 * showLoading / hideLoading / showContent / showError / showEmpty, and init (prepare the state
 * view and show the content). The state view lies over the content view given to setContentView
 * (BaseActivity.bindScrollView); without one it lies over the whole window. Loading shows a
 * spinner over the content; error and empty hide the content. The error view is
 * tapped to retry. A layout with its own error page (R.id.page_error) shows that one instead; the
 * screen handles its taps.
 *
 * Static calls act on the page in front (the tracker of the activity created or resumed last):
 * start / stop time a load of that page, track counts a view of it, and onLoading / onEmpty /
 * onContentLoaded switch its state.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    private static final int STATE_CONTENT = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 2;
    private static final int STATE_EMPTY = 3;

    private static WeakReference<PageTracker> current;
    private static final Map<String, Integer> pageViews = new HashMap<>();

    private final Activity activity;
    private final Runnable retryAction;

    private View contentView;
    private FrameLayout stateLayout;
    private ProgressBar progressBar;
    private TextView messageView;
    private View shownPageError;
    private int state = STATE_CONTENT;
    private long loadStartTime;

    public PageTracker(Activity activity, Runnable retryAction) {
        this.activity = activity;
        this.retryAction = retryAction;
    }

    /**
     * Makes this tracker the one the static calls act on.
     */
    void setCurrent() {
        current = new WeakReference<>(this);
    }

    /**
     * Forgets this tracker if it is the page in front.
     */
    void release() {
        if (current != null && current.get() == this) {
            current = null;
        }
    }

    /**
     * Registers the view that the loading, error and empty states cover. The content view is put
     * into a frame, in its own place, together with the state view.
     */
    public void setContentView(View view) {
        if (view == null || view == contentView) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) {
            return;
        }
        createStateLayout();
        if (stateLayout.getParent() != null) {
            ((ViewGroup) stateLayout.getParent()).removeView(stateLayout);
        }
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        contentView = view;
        apply();
    }

    public void init() {
        createStateLayout();
        state = STATE_CONTENT;
        apply();
    }

    public void showLoading() {
        state = STATE_LOADING;
        apply();
    }

    /**
     * Ends the loading state; an error or empty state stays.
     */
    public void hideLoading() {
        if (state == STATE_LOADING) {
            state = STATE_CONTENT;
            apply();
        }
    }

    public void showContent() {
        state = STATE_CONTENT;
        apply();
    }

    public void showError() {
        state = STATE_ERROR;
        apply();
    }

    public void showEmpty() {
        state = STATE_EMPTY;
        apply();
    }

    private void createStateLayout() {
        if (stateLayout != null) {
            return;
        }
        stateLayout = new FrameLayout(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(activity);
        box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(activity);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(15);
        messageView.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_ERROR && retryAction != null) {
                    retryAction.run();
                }
            }
        });
        box.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        stateLayout.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        stateLayout.setVisibility(View.GONE);
    }

    /**
     * Without a content view the state view is laid over the window content.
     */
    private void attachToWindow() {
        if (stateLayout.getParent() != null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root != null) {
            root.addView(stateLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void apply() {
        if (shownPageError != null && state != STATE_ERROR) {
            shownPageError.setVisibility(View.GONE);
            shownPageError = null;
        }
        if (state == STATE_CONTENT && stateLayout == null) {
            return;
        }
        createStateLayout();
        attachToWindow();
        if (state == STATE_ERROR) {
            View pageError = activity.findViewById(R.id.page_error);
            if (pageError != null) {
                stateLayout.setVisibility(View.GONE);
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
                pageError.setVisibility(View.VISIBLE);
                pageError.bringToFront();
                shownPageError = pageError;
                return;
            }
        }
        if (state == STATE_CONTENT) {
            stateLayout.setVisibility(View.GONE);
            if (contentView != null) {
                contentView.setVisibility(View.VISIBLE);
            }
            return;
        }
        stateLayout.setVisibility(View.VISIBLE);
        stateLayout.bringToFront();
        progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            messageView.setText("加载中...");
        } else if (state == STATE_ERROR) {
            messageView.setText("加载失败，点击重试");
        } else {
            messageView.setText("暂无内容");
        }
        if (contentView != null) {
            // While loading the content stays usable under the spinner (a pull can still
            // refresh); error and empty replace it.
            contentView.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private static PageTracker current() {
        return current == null ? null : current.get();
    }

    private static String pageName(PageTracker tracker) {
        return tracker == null ? "unknown" : tracker.activity.getClass().getSimpleName();
    }

    /**
     * A load of the page in front begins.
     */
    public static void start() {
        PageTracker tracker = current();
        if (tracker != null) {
            tracker.loadStartTime = SystemClock.elapsedRealtime();
        }
        Log.d(TAG, "start " + pageName(tracker));
    }

    /**
     * The load of the page in front has ended; logs how long it took.
     */
    public static void stop() {
        PageTracker tracker = current();
        if (tracker != null && tracker.loadStartTime > 0) {
            Log.d(TAG, "stop " + pageName(tracker) + " after "
                    + (SystemClock.elapsedRealtime() - tracker.loadStartTime) + " ms");
            tracker.loadStartTime = 0;
        } else {
            Log.d(TAG, "stop " + pageName(tracker));
        }
    }

    /**
     * Counts a view of the page in front.
     */
    public static void track() {
        String name = pageName(current());
        Integer count = pageViews.get(name);
        count = count == null ? 1 : count + 1;
        pageViews.put(name, count);
        Log.d(TAG, "view " + name + " #" + count);
    }

    public static void onLoading() {
        PageTracker tracker = current();
        if (tracker != null) {
            tracker.showLoading();
        }
    }

    public static void onEmpty() {
        PageTracker tracker = current();
        if (tracker != null) {
            tracker.showEmpty();
        }
    }

    public static void onContentLoaded() {
        PageTracker tracker = current();
        if (tracker != null) {
            tracker.showContent();
        }
    }
}
