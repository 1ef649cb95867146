/*
 * Lists IFTalkBean talks in a RecyclerView on top of BaseGeekAdapter, which supplies the items
 * list, inflater, context and getItem. updateTalks replaces or appends a page of talks and redraws
 * everything. Each row is an item_topic TopicViewHolder; its bindData loads the cover with Glide,
 * sets the title and shows only the audio duration line.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;

public class IFTalkAdapter extends BaseGeekAdapter<IFTalkBean> {

    public IFTalkAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_topic, parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * With isLoadMore false the old items are cleared before the new ones are added. Unlike
     * GuestAdapter.updateGuests, there is no early return, so an empty list on refresh still
     * empties the adapter.
     */
    public void updateTalks(List<IFTalkBean> talks, boolean isLoadMore) {
        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(talks);
        notifyDataSetChanged();
    }

    public class TopicViewHolder extends BaseViewHolder {


        @BindView(R.id.iv_background)
        ImageView mBackground;
        @BindView(R.id.iv_video)
        ImageView mVideo;
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.ll_collection_name)
        LinearLayout mDescription;
        @BindView(R.id.tv_like)
        TextView mListenTime;
        @BindView(R.id.tv_time)
        TextView mListen;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            IFTalkBean talk = getItem(position);

            // With no cover URL, the background image is cleared.
            if (talk.getCoverUrl() != null) {
                com.bumptech.glide.Glide.with(context).
                        load(talk.getCoverUrl()).
                        into(mBackground);
            } else {
                // Loading through Glide, rather than only clearing the view, also replaces any
                // pending request, so a late load from the row's previous talk cannot land here.
                com.bumptech.glide.Glide.with(context).
                        load((String) null).
                        into(mBackground);
            }
            mTitle.setText(talk.getTitle());
            // The collection and time views are hidden and the duration view is shown on every
            // bind, so each row gets the same layout whatever it displayed before.
            mDescription.setVisibility(View.GONE);
            mListen.setVisibility(View.GONE);
            mListenTime.setVisibility(View.VISIBLE);
            // The duration is appended to a fixed label by concatenation; for example, a duration
            // of 180 shows as the label followed by 180.
            mListenTime.setText("音频时长 " + talk.getAudioDuration());
        }
    }


}
