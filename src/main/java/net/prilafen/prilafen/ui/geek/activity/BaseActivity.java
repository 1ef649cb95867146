package net.prilafen.prilafen.ui.geek.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.prilafen.prilafen.ui.user.ActivityLayoutHelper;

/**
 * Template of the app's screens.
 *
 * onCreate: setContentView(getLayoutId()), ButterKnife bind, create pageTracker, loadingDialog
 * and layoutHelper, then initView(savedInstanceState), then onPostInit(). onResume calls
 * onResumeLoad() every time (also the first). Tapping the error view of pageTracker calls
 * onRetry().
 *
 * Members for subclasses:
 * - {@code protected abstract int getLayoutId()}, {@code protected abstract void initView(Bundle)}
 * - {@code protected void onPostInit()}, {@code protected void onResumeLoad()},
 *   {@code protected void onRetry()} (shows loading; overrides call super, then reload)
 * - {@code protected int getStatusBarMode()}: 0 (default) status bar in the app colour,
 *   1 transparent status bar over the content; read when layoutHelper is made
 * - {@code protected PageTracker pageTracker}: page state (showLoading, hideLoading, showContent,
 *   showError, showEmpty, init)
 * - {@code protected Dialog loadingDialog}: modal "加载中..." dialog (show/dismiss)
 * - {@code protected ActivityLayoutHelper layoutHelper}: status bar; {@code layoutHelper.init()}
 * - {@code protected void showTopMessage(TextView, String)}: the tip bar slides in for 2 s
 * - {@code protected void bindScrollView(NestedScrollView)}: the view pageTracker covers
 * - {@code protected void showErrorView()}: pageTracker.showError()
 * - {@code public void showNightOverlay()}, {@code public void hideNightOverlay()}: dark layer over
 *   the window
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final long TOP_MESSAGE_DURATION = 2000;

    protected PageTracker pageTracker;

    protected Dialog loadingDialog;

    protected ActivityLayoutHelper layoutHelper;

    private Unbinder unbinder;

    private Runnable topMessageHide;

    private View nightOverlay;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        pageTracker = new PageTracker(this, new Runnable() {
            @Override
            public void run() {
                onRetry();
            }
        });
        pageTracker.setCurrent();
        loadingDialog = createLoadingDialog();
        layoutHelper = new ActivityLayoutHelper(this, getStatusBarMode());
        initView(savedInstanceState);
        onPostInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageTracker.setCurrent();
        onResumeLoad();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        pageTracker.release();
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Runs once after initView.
     */
    protected void onPostInit() {
    }

    /**
     * Runs on every resume, the first included.
     */
    protected void onResumeLoad() {
    }

    /**
     * The error view was tapped: the page shows loading again; subclasses then reload.
     */
    protected void onRetry() {
        pageTracker.showLoading();
    }

    protected int getStatusBarMode() {
        return 0;
    }

    protected void showErrorView() {
        pageTracker.showError();
    }

    /**
     * The scroll view holds the page content: the loading, error and empty states cover it.
     */
    protected void bindScrollView(NestedScrollView scrollView) {
        pageTracker.setContentView(scrollView);
    }

    /**
     * Shows msg in the tip bar v, sliding down from above, and hides it again after two seconds.
     */
    protected void showTopMessage(final TextView v, String msg) {
        if (v == null) {
            return;
        }
        v.setText(msg);
        v.setVisibility(View.VISIBLE);
        v.animate().cancel();
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setTranslationY(-v.getHeight());
                v.animate().translationY(0).setDuration(300).start();
            }
        });
        if (topMessageHide != null) {
            v.removeCallbacks(topMessageHide);
        }
        topMessageHide = new Runnable() {
            @Override
            public void run() {
                v.animate().translationY(-v.getHeight()).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        v.setVisibility(View.GONE);
                        v.setTranslationY(0);
                    }
                }).start();
            }
        };
        v.postDelayed(topMessageHide, TOP_MESSAGE_DURATION);
    }

    /**
     * Dims the screen for night reading: a dark layer over the window content that lets touches
     * through.
     */
    public void showNightOverlay() {
        if (nightOverlay == null) {
            nightOverlay = new View(this);
            nightOverlay.setBackgroundColor(0x80000000);
        }
        if (nightOverlay.getParent() == null) {
            ((ViewGroup) findViewById(android.R.id.content)).addView(nightOverlay,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideNightOverlay() {
        if (nightOverlay != null && nightOverlay.getParent() != null) {
            ((ViewGroup) nightOverlay.getParent()).removeView(nightOverlay);
        }
    }

    private Dialog createLoadingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(this);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(0xCC000000);
        box.addView(new ProgressBar(this), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView text = new TextView(this);
        text.setText("加载中...");
        text.setTextColor(Color.WHITE);
        text.setPadding(0, padding / 2, 0, 0);
        box.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(box);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }
}
