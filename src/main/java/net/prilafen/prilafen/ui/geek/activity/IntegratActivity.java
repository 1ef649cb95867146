/*
 * Shows the user's points screen: score, read and listen totals, and three point tasks (daily
 * check-in, completing the profile, reviewing the app). initView binds the scroll view, creates
 * the presenter, loads the points, and subscribes to exchange events on the main thread so an
 * exchange made on another screen reloads the data. The presenter reports back through
 * showIntegrate, showExchangeMessage and showIntegrateCount, and onActivityResult handles the
 * profile and market screens it launches. onDestroy drops the subscription and detaches the
 * presenter.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.ExchangeEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.view.IntegrateView;

import rx.Subscription;

/**
 * Points screen showing the score, counts and three tasks (check-in, profile, app review). Each
 * task button is made unclickable on tap. It becomes clickable again only through a failure
 * callback, an activity result or a failed review launch.
 */
public class IntegratActivity extends BaseAudioActivity implements IntegrateView {

    @BindView(R.id.page_error)
    RelativeLayout pageError;
    @BindView(R.id.tv_score)
    TextView score;
    @BindView(R.id.read_count)
    TextView readCount;
    @BindView(R.id.listen_count)
    TextView listenCount;
    @BindView(R.id.integrate_top)
    TextView topView;
    @BindView(R.id.integrate_scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.btn_profile)
    Button profile;
    @BindView(R.id.btn_review)
    Button review;
    @BindView(R.id.btn_check)
    TextView checkBtn;

    /**
     * Created in initView; every reload, task completion and bus event goes through it.
     */
    private IntegratePresenter presenter;
    /**
     * Held only so onDestroy can unsubscribe it.
     */
    private Subscription exchangeSubscription;

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integrat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Done before the first load, since the base class receives the scroll view here.
        bindScrollView(scrollView);
        presenter = new IntegratePresenter(this, this);
        presenter.loadIntegrate();

        // Reload the points whenever a goods exchange is posted on the bus
        exchangeSubscription = RxBus.getInstance()
                .toObservable(ExchangeEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    // The bus delivers a plain Object, so it is cast to ExchangeEvent; the
                    // subscription is typed to that class, so only such events arrive here.
                    @Override
                    public void onEvent(Object o) {
                        onExchange((ExchangeEvent) o);
                    }

                    public void onExchange(ExchangeEvent event) {
                        presenter.loadIntegrate();
                    }
                });
    }

    /**
     * One handler for six views, chosen by view ID; the back button has its own handler.
     */
    @OnClick({R.id.page_error, R.id.btn_interate_detail, R.id.exchange_interate, R.id.btn_check, R.id.btn_profile, R.id.btn_review})
    void btnClick(View v) {
        switch (v.getId()) {
            case R.id.page_error:
                // Retry after an error: show loading, hide the error page, then reload.
                pageTracker.showLoading();
                pageError.setVisibility(View.GONE);
                presenter.loadIntegrate();
                break;
            case R.id.btn_interate_detail:
                IntentHelper.startActivity(this, InterateDetailActivity.class);
                break;
            case R.id.exchange_interate:
                // Request code 4 has no branch of its own in onActivityResult, so unless the
                // result code is 1 or 2 the return reloads the points.
                IntentHelper.startActivityForResult(this, InterateListActivity.class, 4);
                break;
            case R.id.btn_check:
                checkBtn.setClickable(false);
                // The task name goes to the presenter; if it fails, showIntegrateCount with type
                // 11 makes the button clickable again.
                presenter.completeTask("checkin", 0, 0);
                break;
            case R.id.btn_profile:
                profile.setClickable(false);
                startActivityForResult(new Intent(this, PersonalProfileActivity.class), 0);
                break;
            case R.id.btn_review:
                review.setClickable(false);
                try {
                    // The market URI uses this app's own package name. If no app handles it,
                    // startActivityForResult throws ActivityNotFoundException, which the catch
                    // below handles.
                    Uri appUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, appUri);
                    startActivityForResult(intent, 22);
                } catch (Exception e) {
                    review.setClickable(true);
                    Toast.makeText(this, "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch depends on resultCode first, whatever the requestCode. A 1 with data marks
        // the profile done, and a 2 re-enables the profile button. Only after those is request 22
        // checked to complete the review task. Any other case reloads the points; for example,
        // requestCode 4 with resultCode 0 reloads.
        if (resultCode == 1 && data != null) {
            // The "msg" extra from the returning screen is shown in the top banner.
            showTopMessage(topView, data.getStringExtra("msg"));
            profile.setText("已完成");
            profile.setBackground(null);
            profile.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            profile.setTextColor(getResources().getColor(R.color.text_read_black));
        } else if (resultCode == 2) {
            profile.setClickable(true);
        } else if (requestCode == 22) {
            // Returned from the app market review page
            presenter.completeTask("review_app", 0, 0);
        } else {
            presenter.loadIntegrate();
        }
    }

    @Override
    public void showIntegrate(IntegrateBean bean) {
        pageTracker.hideLoading();
        if (bean != null) {
            // Every count below comes from bean.getPoint(), and each is formatted with %d into its
            // label.
            score.setText(String.format("%d", bean.getPoint().getScore()));
            // A finished check-in looks like plain right-aligned text and cannot be tapped. The
            // label shows the running total, so a check-in count of 5 gives a label with 5 in it.
            if (bean.getPoint().isCheckin()) {
                checkBtn.setBackground(null);
                checkBtn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                checkBtn.setTextColor(getResources().getColor(R.color.text_read_black));
                checkBtn.setText(String.format("累计打卡%d天", bean.getPoint().getCheckin_count()));
                checkBtn.setClickable(false);
            } else {
                checkBtn.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_blue));
                checkBtn.setTextColor(getResources().getColor(R.color.white));
                checkBtn.setText("打卡");
            }
            readCount.setText(String.format("累计阅读%d次", bean.getPoint().getRead()));
            listenCount.setText(String.format("累计收听%d期", bean.getPoint().getListen()));
            // A finished profile gets the same plain done style as the check-in, and the button
            // cannot be tapped.
            if (bean.getPoint().isComplete_profile()) {
                profile.setText("已完成");
                profile.setBackground(null);
                profile.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                profile.setTextColor(getResources().getColor(R.color.text_read_black));
                profile.setClickable(false);

            } else {
                profile.setText("去完善");
            }
            if (bean.getPoint().isReview_app()) {
                markReviewDone();

            } else {
                review.setText("去评价");
            }


        }
    }

    /**
     * Used when the points data says the app was already reviewed; makes the review button look
     * like plain done text and ignore taps.
     */
    private void markReviewDone() {
        review.setText("已完成");
        review.setClickable(false);
        review.setBackground(null);
        review.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        review.setTextColor(getResources().getColor(R.color.text_read_black));
    }

    @Override
    public void showExchangeMessage(String msg, String history) {
        // Acts only on a non-empty history string: shows it in the top banner and reloads the
        // points. A null or empty string does nothing.
        if (history != null && history.length() > 0) {
            showTopMessage(topView, history);
            presenter.loadIntegrate();
        }
    }

    @Override
    public void showIntegrateCount(int type) {
        pageTracker.showError();
        if (type == 11) {
            checkBtn.setClickable(true);
        } else if (type == 12) {
            profile.setClickable(true);
        } else if (type == 13) {
            review.setClickable(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first means a late ExchangeEvent cannot call loadIntegrate after the
        // presenter is detached.
        if (exchangeSubscription != null) exchangeSubscription.unsubscribe();
        if (presenter != null) presenter.detach();
        super.onDestroy();
    }
}
