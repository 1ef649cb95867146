/*
 * Shows a list of audio talks in a RecyclerView, creating one row holder per item and binding its
 * title, purchase time, duration and its download, content and play buttons. setItems replaces or
 * appends the items and redraws the list. Each bind of a real item reads the media session
 * metadata to highlight the playing talk, and checks the audio directory for a local file to set
 * the download button. The first such bind subscribes to RefreshEvent on the bus so that every
 * event redraws all rows, and that single subscription is dropped when the adapter leaves its
 * RecyclerView.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import java.io.File;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RefreshEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class AudioListAdapter extends BaseGeekAdapter {

    /**
     * Fixed at construction and read in bindData when the divider lines are set.
     */
    boolean compact;
    /**
     * Receives play button taps from every row; set through setPlayListener.
     */
    private OnPlayClickListener playListener;
    private UserIFTalk userIFTalk;
    /**
     * One bus subscription shared by all rows. It is created lazily by the first bound item and
     * ended on detach; null means no subscription is active.
     */
    private rx.Subscription refreshSubscription;

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Unsubscribing stops RefreshEvent from redrawing an adapter that is no longer shown.
        // Resetting the field to null lets a later bind subscribe again if the adapter is
        // reattached.
        super.onDetachedFromRecyclerView(recyclerView);
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
    }

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildHolder(parent, viewType);
    }

    /**
     * The activity supplies resources, strings, the media controller and the context for starting
     * screens in bindData.
     */
    public AudioListAdapter(Activity activity, boolean mCompact) {
        super(activity);
        this.activity = activity;
        this.compact = mCompact;
    }

    @Nullable
    public BaseGeekAdapter<IFTalkBean>.BaseViewHolder buildHolder(ViewGroup parent, int viewType) {

        BaseGeekAdapter.BaseViewHolder holder = null;

        // Only TYPE_ITEM gets a holder. Any other view type returns null.
        if (viewType == TYPE_ITEM) {
            // attachToRoot is false because RecyclerView adds the row to the parent itself.
            View view = inflater.inflate(R.layout.item_audio_list, parent, false);
            holder = new AudioListHolder(view);
        }
        return holder;

    }

    public void setPlayListener(OnPlayClickListener listener) {
        this.playListener = listener;
    }

    /**
     * With loadMore false the list is replaced; otherwise the new page is appended. For example,
     * 10 items followed by setItems(5 items, true) gives 15. Both cases end in a full
     * notifyDataSetChanged.
     */
    public void setItems(List<IFTalkBean> items, boolean loadMore) {
        if (!loadMore) {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setUserIFTalk(UserIFTalk userIFTalk) {
        this.userIFTalk = userIFTalk;
    }

    /**
     * Callback for play taps, given the tapped button and that row's item.
     */
    public interface OnPlayClickListener {
        void onPlayClick(View view, IFTalkBean audio);
    }

    public class AudioListHolder extends BaseGeekAdapter<IFTalkBean>.BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_audio_time)
        TextView mAudioTime;
        @BindView(R.id.line_top)
        View lineTop;
        @BindView(R.id.line_bottom)
        View lineBottom;
        @BindView(R.id.btn_content)
        ImageButton btnContent;
        @BindView(R.id.btn_download)
        CircleProgressImageView btnDownLoad;
        @BindView(R.id.btn_play)
        ImageButton btnPlay;

        /**
         * Kept so bindData can hide the whole row.
         */
        View itemView;

        public AudioListHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindData(int position) {
            final IFTalkBean bean = (IFTalkBean) getItem(position);
            // A null item collapses the row with GONE instead of binding it.
            if (bean == null) {
                itemView.setVisibility(View.GONE);
            } else {
                // Only the first bound item subscribes, because later binds see a non-null field.
                // Events are observed on the main thread, where notifyDataSetChanged must run, and
                // each event rebinds every visible row, which updates title colours and download
                // states.
                if (refreshSubscription == null) {
                refreshSubscription = RxBus.getInstance().toObservable(RefreshEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new EventSubscriber() {
                            @Override
                            public void onEvent(Object o) {
                                onRefresh((RefreshEvent) o);
                            }

                            public void onRefresh(RefreshEvent event) {
                                notifyDataSetChanged();
                            }
                        });
                }

                mTitle.setText(bean.getTitle());
                // Black is set first so a recycled row never keeps another item's blue title. The
                // media check below may then turn it blue.
                mTitle.setTextColor(activity.getResources().getColor(R.color.text_color_black));

                // The playing item is matched by comparing the session's media id with the bean id
                // as text, so id 42 matches media id "42". With no controller or no metadata, the
                // title stays black.
                MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(activity);
                if (mediaController != null && mediaController.getMetadata() != null) {
                    String mediaId = mediaController.getMetadata().getDescription().getMediaId();
                    if (mediaId != null && TextUtils.equals(mediaId, String.valueOf(bean.getId()))) {
                        mTitle.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
                    } else {
                        mTitle.setTextColor(activity.getResources().getColor(R.color.text_color_black));
                    }
                }

                // The local file is looked up by the audio's original file name in the audio
                // directory. If it exists, the button shows completed and ignores taps; otherwise
                // it is reset and can be tapped.
                String audioPath = ImageSaveUtils.getAudioDirectory(activity) + "/" + bean.getAudio().getOriginalFilename();

                File audio = new File(audioPath);
                if (audio.exists()) {
                    btnDownLoad.showCompleted();
                    btnDownLoad.setClickable(false);
                } else {
                    btnDownLoad.resetState();
                    btnDownLoad.setClickable(true);
                }

                btnDownLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                    }
                });

                // Free items hide the download button, but ownership shows it again, so an item
                // that is both free and owned ends VISIBLE.
                if (bean.getIsFree().equals("true")) {
                    btnDownLoad.setVisibility(View.INVISIBLE);
                }

                if (bean.isOwn()) {
                    btnDownLoad.setVisibility(View.VISIBLE);
                }

                // The divider lines are hidden in both modes.
                if (compact) {
                    lineTop.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.GONE);
                } else {
                    lineTop.setVisibility(View.GONE);
                    lineBottom.setVisibility(View.GONE);
                }

                // With no purchase time the line is removed; otherwise a relative time is filled
                // into the buy_at string.
                if (bean.getBuyAt() == null) {
                    mTime.setVisibility(View.GONE);
                } else {
                    mTime.setVisibility(View.VISIBLE);
                    mTime.setText(activity.getString(R.string.buy_at, DateUtils2.formatTimeAgo(bean.getBuyAt())));
                }
                // The audio duration is filled into the audio_duration format string.
                mAudioTime.setText(activity.getString(R.string.audio_duration, bean.getAudio().getDuration()));
                btnContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // Titles ending with the fixed marker string open PostDetailActivity by
                        // item id with a slide transition. Every other item opens
                        // IFTalkManuscriptActivity with its manuscript parcelled into the bundle.
                        if (bean.getTitle().endsWith("极客早知道")) {
                            Intent intent = new Intent(activity, PostDetailActivity.class);
                            intent.putExtra("direct_id", bean.getId());
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelable("manuscript", bean.getManuscript());
                            IntentHelper.startActivityWithBundle(activity,
                                    IFTalkManuscriptActivity.class,
                                    mBundle);
                        }
                    }
                });

                // A view holds one click listener, so this replaces the empty one set above; it
                // starts the download for this row's bean.
                btnDownLoad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bean != null) {
                            btnDownLoad.startDownload(bean);
                        }
                    }
                });

                btnPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tap is forwarded with the button view and this row's item.
                        playListener.onPlayClick(view, bean);
                    }
                });

            }
        }

    }

}
