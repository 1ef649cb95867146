/*
 * Renders one purchased audio entry (UserIFTalk.UserAudiosBean) as a row from layout_audio_list.
 * onCreateViewHolder inflates the row through createVideoHolder, and onBindViewHolder casts the
 * item and passes it to bindItem. bindItem looks for a local copy of the audio file to set the
 * download button's state, then fills in the purchase time, duration and title. It colours the
 * title blue when the activity's media session holds the same media id, and wires the content,
 * title, download and play buttons. Play clicks go to the PlayClickListener, so setListener must
 * be called before a row's play button is tapped.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;

import me.drakeet.multitype.ItemViewBinder;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkManuscriptActivity;
import net.prilafen.prilafen.ui.geek.widget.CircleProgressImageView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class PurchasedViewHolder extends ItemViewBinder {

    /**
     * Provides the audio directory, strings, colours and media controller, and is the context that
     * starts the manuscript and detail screens.
     */
    private Activity activity;
    private PlayClickListener listener;
    private boolean showPrice;

    public PurchasedViewHolder(Activity activity, boolean showPrice) {
        this.activity = activity;
        this.showPrice = showPrice;
    }

    @NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_audio_list, parent, false);
        return new VideoHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVideoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // This binder must be registered only for UserAudiosBean items. Any other item type fails
        // this cast with a ClassCastException.
        bindItem((VideoHolder) holder, (UserIFTalk.UserAudiosBean) item);
    }

    protected void bindItem(@NonNull final VideoHolder holder, @NonNull final UserIFTalk.UserAudiosBean item) {
        // If the item has no talk or the talk has no audio, the else branch hides the layout_audio
        // container. It does not hide the row root.
        if (null != item.getIFTalk() && null != item.getIFTalk().getAudio()) {
            holder.itemView.setVisibility(View.VISIBLE);

            // The local copy is looked up by the audio's original filename inside the activity's
            // audio directory.
            final String path = ImageSaveUtils.getAudioDirectory(activity) + "/" + item.getIFTalk().getAudio().getOriginalFilename();

            File file = new File(path);
            // Recycled holders may still show another item's progress. So the button is reset
            // explicitly when the file is absent, and shown as completed when it exists.
            if (file.exists()) {
                holder.btn_download.setClickable(false);
                holder.btn_download.showCompleted();
            } else {
                holder.btn_download.resetState();
                holder.btn_download.setClickable(true);
            }
            // The download listener is attached even when the file exists. In that case the button
            // is only made unclickable.
            holder.btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.btn_download.startDownload(item);
                }
            });
            // View.setOnClickListener makes a view clickable again. This line reapplies the rule
            // that the button is disabled once the file exists.
            holder.btn_download.setClickable(!file.exists());
            holder.btn_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The manuscript screen receives the talk's manuscript as a Parcelable under
                    // the key "manuscript".
                    bundle.putParcelable("manuscript", item.getIFTalk().getManuscript());
                    IntentHelper.startActivityWithBundle(activity, IFTalkManuscriptActivity.class, bundle);
                }
            });

            // The buy_at string receives the purchase time as relative text built by
            // DateUtils2.formatTimeAgo from createdAt.
            holder.mTime.setText(activity.getString(R.string.buy_at, DateUtils2.formatTimeAgo(item.getCreatedAt())));
            holder.mAudioTime.setText(activity.getString(R.string.audio_duration, item.getIFTalk().getAudio().getDuration()));
            holder.tv_title.setText(item.getIFTalk().getTitle());

            // The title is reset to black first, so a recycled row that was highlighted does not
            // stay blue when there is no controller or metadata.
            holder.tv_title.setTextColor(activity.getResources().getColor(R.color.text_color_black));

            // Highlight the title of the audio that is currently loaded in the media session
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            // The controller is null when no MediaControllerCompat is attached to the activity.
            // Metadata is null when nothing is loaded, and in both cases the black colour stays.
            if (controller != null && controller.getMetadata() != null) {
                String id = controller.getMetadata().getDescription().getMediaId();
                // The session's media id is compared with the purchase entry's own id as a string,
                // not with the talk's id.
                if (id != null && TextUtils.equals(id, String.valueOf(item.getId()))) {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
                } else {
                    holder.tv_title.setTextColor(activity.getResources().getColor(R.color.text_color_black));
                }
            }

            holder.btnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called directly. If setListener was never called, this
                    // throws a NullPointerException on tap.
                    listener.onPlayClick(v, item);
                }
            });

            holder.tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole talk object as a Parcelable under the
                    // key "talkBean".
                    bundle.putParcelable("talkBean", item.getIFTalk());
                    IntentHelper.startActivityWithBundle(activity, IFTalkDetailActivity.class, bundle);
                }
            });
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public void setListener(PlayClickListener listener) {
        this.listener = listener;
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_audio_time)
        TextView mAudioTime;
        @BindView(R.id.btn_download)
        CircleProgressImageView btn_download;
        @BindView(R.id.btn_play)
        ImageView btnPlay;
        // Audio item container; hides RecyclerView.ViewHolder.itemView
        @BindView(R.id.layout_audio)
        View itemView;
        @BindView(R.id.btn_content)
        ImageButton btn_content;

        public VideoHolder(View itemView) {
            super(itemView);
            // Binding must follow super(), and the fields stay null until this call returns.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface PlayClickListener {
        void onPlayClick(View view, UserIFTalk.UserAudiosBean item);
    }
}
