/*
 * Renders IFTalkBean items in a multitype RecyclerView list. onCreateViewHolder inflates
 * media_list_item2 into an IFTalkViewHolder, and onBindViewHolder hands each holder and bean to
 * bindTalk, which fills the text, cover, price state and click handlers. Limited-time-free items
 * run a one-second CountDownTimer. Each timer is kept both on its holder and in countDownTimers,
 * so cancelCountDowns can stop all of them at once. Row clicks look up homepages by adapter
 * position to report a recommendation, so the list given to setHomepages has to line up with the
 * adapter's items for the report to match the clicked row.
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

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.recommend.HomepageBean;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class IFtalkListViewHolder2 extends ItemViewBinder {

    private Activity activity;
    /**
     * When true, bindTalk hides the cover for every item, whatever its display type.
     */
    private boolean coverHidden = false;
    /**
     * Keyed by the hash code of each holder's count-down TextView. A rebound holder therefore
     * replaces its own entry instead of adding a new one.
     */
    private SparseArray<CountDownTimer> countDownTimers;
    /**
     * Starts empty, so row clicks report nothing until setHomepages supplies entries.
     */
    private List<HomepageBean> homepages;
    private HomePresenter2 homepageTracker;

    public IFtalkListViewHolder2(Activity activity, boolean coverHidden) {
        this.activity = activity;
        this.coverHidden = coverHidden;
        countDownTimers = new SparseArray<>();
        homepages = new ArrayList<>();
        homepageTracker = new HomePresenter2();
    }

    /**
     * The list is kept by reference. Null is accepted and only skips the recommendation report on
     * row clicks.
     */
    public void setHomepages(List<HomepageBean> homepages) {
        this.homepages = homepages;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createTalkViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The casts assume this binder is registered only for IFTalkBean items; any other item
        // type fails with ClassCastException.
        bindTalk((IFTalkViewHolder) holder, (IFTalkBean) data);
    }

    static class IFTalkViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.play_eq)
        ImageView mImageView;
        @BindView(R.id.iv_cover)
        ImageView coverView;
        @BindView(R.id.title)
        TextView mTitleView;
        @BindView(R.id.abstractX)
        TextView abstractView;
        @BindView(R.id.tv_column)
        TextView mTvRight;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_buy)
        TextView mPriceState;
        @BindView(R.id.tv_count_down)
        TextView mCountDown;
        @BindView(R.id.rl_play)
        RelativeLayout mPlay;
        /**
         * Kept on the holder so that, when the holder is recycled, the timer it started for its
         * previous item can be cancelled.
         */
        public CountDownTimer countDownTimer;
        private View rootView;

        IFTalkViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }

    }

    @NonNull
    protected IFTalkViewHolder createTalkViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the item view itself; parent only
        // supplies the layout params.
        View rootView = inflater.inflate(R.layout.media_list_item2, parent, false);
        return new IFTalkViewHolder(rootView);
    }

    protected void bindTalk(@NonNull final IFTalkViewHolder holder, @NonNull final IFTalkBean talk) {
        holder.mTitleView.setText(talk.getTitle());
        holder.abstractView.setText(talk.getAbstractX());
        if (talk.getDisplayType().equals("text")) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            Glide.with(activity).load(talk.getCoverUrl()).into(holder.coverView);
        }
        // Checked after the display-type branch so that it overrides a visible cover.
        if (coverHidden) {
            holder.coverView.setVisibility(View.GONE);
        }

        // Both views are reset first because holders are reused; the branches below change only
        // what they need.
        holder.mTvRight.setVisibility(View.VISIBLE);
        holder.mCountDown.setVisibility(View.GONE);
        //播放时间
        if (talk.getAudio() != null) {
            holder.mTime.setText(talk.getAudio().getDuration());
            holder.mPriceState.setVisibility(View.VISIBLE);
            holder.mPriceState.setText("￥" + talk.getAudio().getPrice());
            holder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
        }
        // This default play handler queues the talk in AudioRepository and starts playback by
        // media id through the activity's media controller, passing a play-type extra. It then
        // reports the listen. The paid branch below replaces this handler with one that opens the
        // detail page.
        holder.mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioRepository.getInstance().addTalk(talk);
                Bundle bundle = new Bundle();
                bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.BOUGHT");
                MediaControllerCompat.getMediaController(activity)
                        .getTransportControls()
                        .playFromMediaId(String.valueOf(talk.getId()), bundle);

                AudioPresenter audioPresenter = new AudioPresenter(activity);
                audioPresenter.reportListen(talk.getId());
            }
        });
        // Stops the timer left over from the holder's previous item so it cannot keep writing into
        // this row's count-down view.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.cancel();
            holder.mCountDown.setText("");
        }
        //已购买
        if (talk.isOwn()) {
            holder.mPriceState.setText("已购买");
            holder.mTvRight.setVisibility(View.INVISIBLE);
            holder.mCountDown.setVisibility(View.INVISIBLE);
            holder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_black_alpha60));

        } else if (talk.getIsFree().equals("true")) {
            holder.mPriceState.setText("限时免费听");
            holder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));

            holder.mTvRight.setVisibility(View.GONE);
            holder.mCountDown.setVisibility(View.VISIBLE);
            // Remaining milliseconds until the free period ends. For example, a free date 90
            // seconds ahead gives about 90000, so the timer below ticks about 90 times, once a
            // second.
            long count = DateUtils2.millisUntil(talk.getFreeDate());
            if (count > 0) {
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                // millisUntil is computed again here, so the timer can start a few milliseconds
                // shorter than count.
                holder.countDownTimer = new CountDownTimer(DateUtils2.millisUntil(talk.getFreeDate()), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        holder.mCountDown.setText("距结束" + DateUtils2.formatClock(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        holder.mCountDown.setText("距结束" + "00:00:00");
                    }
                }.start();
                // Registering under the view's hash code replaces the entry for this holder's
                // previous timer, which was already cancelled above.
                countDownTimers.put(holder.mCountDown.hashCode(), holder.countDownTimer);
            } else {
                // An expired free period marks the bean as not free, so later binds of the same
                // bean fall through to the price checks.
                talk.setIsFree("false");
                holder.mPriceState.setVisibility(View.VISIBLE);
                holder.mPriceState.setText("￥" + talk.getAudio().getPrice());
                holder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
                holder.mTvRight.setVisibility(View.VISIBLE);
            }
        } else if (talk.getAudio().getPrice() == 0) {
            holder.mPriceState.setText("免费试听");
            holder.mPriceState.setTextColor(activity.getResources().getColor(R.color.text_color_red));
            holder.mTvRight.setVisibility(View.GONE);
        } else {
            // Only paid items that are not owned swap the play handler, so that it opens the
            // detail page instead of starting playback.
            holder.mCountDown.setVisibility(View.INVISIBLE);
            holder.mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("talkBean", talk);
                    IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
                }
            });
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (homepages != null) {
                    // Skips the report when the position is negative, as with
                    // RecyclerView.NO_POSITION, or past the end of homepages. For example,
                    // position 3 with 3 homepages reports nothing, but the detail page below still
                    // opens.
                    if (holder.getAdapterPosition() >= 0 && homepages.size() - 1 >= holder.getAdapterPosition()) {
                        homepageTracker.reportRecommendationClick(homepages.get(holder.getAdapterPosition()).getDaily_recommendation().getId() + "");
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("talkBean", talk);
                IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
            }
        });
    }

    // Cancels every free-listening count-down started by this binder.
    public void cancelCountDowns() {
        // Timers stay in the array after cancel, so repeated calls cancel them again.
        if (countDownTimers != null) {
            Log.e("TAG", "size :  " + countDownTimers.size());
            // Indexes with keyAt because the keys are sparse hash codes, not 0 to size-1.
            for (int i = 0, size = countDownTimers.size(); i < size; i++) {
                CountDownTimer countDownTimer = countDownTimers.get(countDownTimers.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

}
