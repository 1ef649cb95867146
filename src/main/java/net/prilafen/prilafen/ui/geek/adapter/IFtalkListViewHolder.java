/*
 * Turns an IFTalkBean into a RecyclerView row in a MultiType list, showing title, abstract, cover,
 * duration and a purchase state, and wiring play and detail clicks. bindTalk picks the state in
 * this order: owned, free for a limited time with a running countdown, free trial at zero price,
 * or paid. The paid branch replaces the play handler with one that opens the detail page.
 * Countdown timers are kept both on the holder and in a SparseArray, so cancelTimers can stop them
 * all. The class also serves as the IntegrateView for its IntegratePresenter and passes a
 * non-empty exchange message on to the TextSelectListener.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.view.IntegrateView;

public class IFtalkListViewHolder extends ItemViewBinder implements IntegrateView {

    private Activity activity;
    private IntegratePresenter analytics;
    private TextSelectListener listener;
    /**
     * Chooses the row layout in createTalkHolder; only the four-argument constructor sets it, and
     * otherwise it stays false.
     */
    private boolean compact;
    /**
     * When true, the cover is hidden on every row, whatever its display type.
     */
    private boolean hideCover = false;
    /**
     * Every timer started in bindTalk, keyed by the hashCode of its countdown TextView; rebinding
     * the same holder overwrites the entry under that key.
     */
    private SparseArray<CountDownTimer> countDownTimers;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewgroup) {
        return createTalkHolder(inflater, viewgroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindTalk((IFTalkViewHolder) viewHolder, (IFTalkBean) o);
    }

    static class IFTalkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title) TextView mTitleView;
        @BindView(R.id.iv_cover) ImageView coverView;
        @BindView(R.id.abstractX) TextView abstractView;
        @BindView(R.id.tv_column) TextView mTvRight;
        @BindView(R.id.tv_time) TextView mTime;
        @BindView(R.id.tv_buy) TextView mPriceState;
        @BindView(R.id.tv_count_down) TextView mCountDown;
        @BindView(R.id.rl_play) RelativeLayout mPlay;
        @BindView(R.id.play_eq) ImageView mImageView;

        /**
         * Set by bindTalk in the limited-free case, so a later bind of this recycled holder can
         * cancel the previous timer before starting a new one.
         */
        public CountDownTimer countDownTimer;
        /**
         * Holds the same view as RecyclerView.ViewHolder.itemView; bindTalk sets the row click
         * listener through this field.
         */
        private View itemView;

        IFTalkViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }

    }

    /**
     * Leaves compact and hideCover false, so rows use the full layout with covers.
     */
    public IFtalkListViewHolder(Activity activity, TextSelectListener listener) {
        this.activity = activity;
        this.listener = listener;
        countDownTimers = new SparseArray<>();
    }

    public IFtalkListViewHolder(Activity activity, boolean hideCover, boolean compact, TextSelectListener listener) {
        this.activity = activity;
        this.hideCover = hideCover;
        this.compact = compact;
        this.listener = listener;
        countDownTimers = new SparseArray<>();
    }

    @NonNull
    protected IFTalkViewHolder createTalkHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View iftalkView;
        if (compact) {
            iftalkView = inflater.inflate(R.layout.media_list_item2, parent, false);
        } else {
            iftalkView = inflater.inflate(R.layout.media_list_item, parent, false);
        }
        return new IFTalkViewHolder(iftalkView);
    }

    protected void bindTalk(@NonNull IFTalkViewHolder viewHolder, @NonNull IFTalkBean iftalk) {
        viewHolder.mTitleView.setText(iftalk.getTitle());
        viewHolder.abstractView.setText(iftalk.getAbstractX());

        // Only the display type "text" hides the cover; any other value loads getCoverUrl through
        // Glide. equals is called on getDisplayType, so it must not be null.
        if (iftalk.getDisplayType().equals("text")) {
            viewHolder.coverView.setVisibility(View.GONE);
        } else {
            viewHolder.coverView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(iftalk.getCoverUrl()).into(viewHolder.coverView);
        }
        if (hideCover) {
            viewHolder.coverView.setVisibility(View.GONE);
        }
        // These resets come before the state branches, so a recycled row starts with the default
        // member label shown and the countdown hidden.
        viewHolder.mTvRight.setVisibility(View.VISIBLE);
        viewHolder.mTvRight.setText("会员免费");
        viewHolder.mCountDown.setVisibility(View.GONE);
        // Duration and price are filled only when the bean has audio; later branches may overwrite
        // the price text.
        if (iftalk.getAudio() != null) {
            viewHolder.mTime.setText(iftalk.getAudio().getDuration());
            viewHolder.mPriceState.setVisibility(View.VISIBLE);
            viewHolder.mPriceState.setText("￥" + iftalk.getAudio().getPrice());
            viewHolder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
        }
        analytics = new IntegratePresenter(activity, this);
        // Play adds the talk to AudioRepository, asks the activity's media controller to play it
        // by id with the bought play type, reports the listen, and records the "listen_if_talk"
        // task. A media controller must be attached to the activity before the click.
        viewHolder.mPlay.setOnClickListener(view -> {
            AudioRepository.getInstance().addTalk(iftalk);
            Bundle bundle = new Bundle();
            bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.BOUGHT");
            MediaControllerCompat.getMediaController(activity).getTransportControls().playFromMediaId(String.valueOf(iftalk.getId()), bundle);
            new AudioPresenter(activity).reportListen(iftalk.getId());
            analytics.completeTask("listen_if_talk", 0, iftalk.getId());

        });

        // Owned talks show a purchased label in a muted color, hide both the member label and the
        // countdown, and keep the default play handler.
        if (iftalk.isOwn()) {
            viewHolder.mPriceState.setText("已购买");
            viewHolder.mTvRight.setVisibility(View.INVISIBLE);
            viewHolder.mCountDown.setVisibility(View.INVISIBLE);
            viewHolder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_black_alpha60));
        } else {
            // getIsFree is a string flag compared with "true", so it must not be null.
            if (iftalk.getIsFree().equals("true")) {
                viewHolder.mPriceState.setText("限时免费听");
                viewHolder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
                viewHolder.mTvRight.setVisibility(View.GONE);
                viewHolder.mCountDown.setVisibility(View.VISIBLE);

                // millisUntil gives the time left before the free date; a positive value means the
                // free window is still open. For example, 90000 ms starts a timer that ticks once
                // per second for 90 seconds, and then onFinish writes the zero clock text.
                if (DateUtils2.millisUntil(iftalk.getFreeDate()) > 0) {
                    // A recycled holder may still run a timer from a previous item; cancelling it
                    // stops two timers from writing into the same TextView.
                    if (viewHolder.countDownTimer != null) {
                        viewHolder.countDownTimer.cancel();
                    }
                    viewHolder.countDownTimer = new CountDownTimer(DateUtils2.millisUntil(iftalk.getFreeDate()), 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            viewHolder.mCountDown.setText("距结束" + DateUtils2.formatClock(millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.mCountDown.setText("距结束00:00:00");
                        }
                    }.start();
                    // Registering the timer lets cancelTimers stop it later; the key is the
                    // TextView's hash, so each holder has one slot.
                    countDownTimers.put(viewHolder.mCountDown.hashCode(), viewHolder.countDownTimer);
                } else {
                    // The free window has expired: any old timer is stopped and its text cleared.
                    // The bean is marked not free, so later binds go straight to the trial-or-paid
                    // branch, and the row falls back to showing the price.
                    if (viewHolder.countDownTimer != null) {
                        viewHolder.countDownTimer.cancel();
                        viewHolder.mCountDown.setText("");
                    }
                    iftalk.setIsFree("false");
                    viewHolder.mPriceState.setVisibility(View.VISIBLE);
                    viewHolder.mPriceState.setText("￥" + iftalk.getAudio().getPrice());
                    viewHolder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
                    viewHolder.mTvRight.setVisibility(View.VISIBLE);
                }

            } else {
                // For talks that are neither owned nor free, a zero price shows a trial label and
                // keeps the play handler. Any other price swaps in a handler that opens the detail
                // page instead of playing.
                if (iftalk.getAudio().getPrice() == 0.00) {
                    viewHolder.mPriceState.setText("免费试听");
                    viewHolder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
                    viewHolder.mTvRight.setVisibility(View.GONE);
                } else {
                    viewHolder.mCountDown.setVisibility(View.INVISIBLE);
                    viewHolder.mPlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("talkBean", iftalk);
                            IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
                        }
                    });
                }
            }
        }


        // Tapping the row opens IFTalkDetailActivity with the bean passed as the "talkBean"
        // parcelable.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (compact) {
                    // the compact layout opens the detail page as well
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("talkBean", iftalk);
                IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
            }
        });
    }

    /**
     * Cancels each stored timer but leaves the entries in the SparseArray.
     */
    public void cancelTimers() {
        if (countDownTimers == null) {
            return;
        }
        Log.e("TAG", "size :  " + countDownTimers.size());
        // Walking by index with keyAt visits every stored key in SparseArray's ascending key
        // order.
        int n = countDownTimers.size();
        for (int i = 0; i < n; i++) {
            CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    @Override
    public void showIntegrate(IntegrateBean integrate) {

    }

    /**
     * Only a non-empty msg reaches the listener; info is not used.
     */
    @Override
    public void showExchangeMessage(String info, String msg) {
        if (msg != null && msg.length() > 0){
            listener.onTextSelected(msg);
        }
    }

    @Override
    public void showIntegrateCount(int count) {

    }

    /**
     * Receives the exchange messages that IntegratePresenter reports through showExchangeMessage.
     */
    public interface TextSelectListener {
        void onTextSelected(String content);

    }
}
