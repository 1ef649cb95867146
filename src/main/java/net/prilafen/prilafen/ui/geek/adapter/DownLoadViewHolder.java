/*
 * Binds IFTalkBean items into rows of a multi-type RecyclerView list. onCreateViewHolder inflates
 * layout_audio_list into a VideoHolder, and onBindViewHolder casts each item to IFTalkBean and
 * fills the row with the buy time, audio duration and title. The row's click handlers open the
 * detail or manuscript screen through the stored activity. Play and long-press events are
 * forwarded to an OnTalkActionListener, so setListener must be called before either of those
 * actions can happen.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class DownLoadViewHolder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Used both to format string resources and as the launch context for the detail and manuscript
     * screens.
     */
    private Activity activity;
    /**
     * Read when a click happens, not when the row is bound, so a listener set after binding still
     * receives events.
     */
    private OnTalkActionListener listener;
    private boolean flag;

    public DownLoadViewHolder(Activity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createVideoHolder(inflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull final Object item) {
        // Both casts expect this binder to be registered only for IFTalkBean items, with holders
        // made by onCreateViewHolder; any other type throws ClassCastException.
        bindVideoHolder((VideoHolder) viewHolder, (IFTalkBean) item);

    }


    @NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_audio_list, parent, false);
        return new VideoHolder(view);
    }


    protected void bindVideoHolder(@NonNull VideoHolder holder, @NonNull final IFTalkBean bean) {

        // The download control is hidden on every bind, so a recycled row never shows it.
        holder.btn_download.setVisibility(View.GONE);
        // Rows without a buy time hide the time view. The else branch is needed because a recycled
        // holder may still show the previous row's text.
        if (bean.getBuyAt() != null) {
            holder.mTime.setText(activity.getString(R.string.buy_at, DateUtils2.formatTimeAgo(bean.getBuyAt())));
            holder.mTime.setVisibility(View.VISIBLE);
        } else {
            holder.mTime.setVisibility(View.GONE);
        }
        // getAudio() is used without a check, so each bean bound here must carry audio data.
        holder.mAudioTime.setText(activity.getString(R.string.audio_duration, bean.getAudio().getDuration()));
        holder.tv_title.setText(bean.getTitle());
        // Listeners are replaced on each bind and capture the current bean, so a recycled row
        // always acts on the item it now shows.
        holder.btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPlayClick(view, bean);
            }
        });
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The bean goes to the detail screen in the bundle under the key "talkBean";
                // putParcelable requires it to be Parcelable.
                bundle.putParcelable("talkBean", bean);
                IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
            }
        });
        holder.btn_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("manuscript", bean.getManuscript());
                IntentHelper.startActivityWithBundle(activity, IFTalkManuscriptActivity.class, bundle);
            }
        });
        holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongPress(bean);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }


    /**
     * The views of one row, filled by ButterKnife.bind in the constructor.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_download)
        CircleProgressImageView btn_download;
        @BindView(R.id.btn_content)
        ImageButton btn_content;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_audio_time)
        TextView mAudioTime;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        /**
         * The whole item view, kept for the row-level click and long-click handlers.
         */
        View rootView;

        public VideoHolder(View itemView) {
            super(itemView);
            // Binding must happen before any field is read; a missing id fails here, when the
            // holder is created.
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * Callbacks for the row actions this binder does not handle itself.
     */
    public interface OnTalkActionListener {
        void onPlayClick(View view, IFTalkBean item);

        void onItemLongPress(IFTalkBean item);
    }


    public void setListener(OnTalkActionListener listener) {
        this.listener = listener;
    }
}
