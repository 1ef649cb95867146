/*
 * Lists GuestBean entries in a RecyclerView on top of BaseGeekAdapter, which supplies the items
 * list, the inflater and getItem. updateGuests replaces or appends a page of guests and redraws
 * the list. Each row is an item_guest TopicViewHolder, and its bindData shows the name, up to two
 * tags and the description.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.GuestBean;

public class GuestAdapter extends BaseGeekAdapter<GuestBean> {

    public GuestAdapter(Context context) {
        super(context);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicViewHolder(parent, viewType);
    }

    @NonNull
    public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_guest, parent, false);
        return new TopicViewHolder(view);
    }

    /**
     * Null or empty input returns early, so a refresh with nothing in it neither clears the old
     * items nor redraws. With isLoadMore false the new page replaces the old items; otherwise it
     * is appended.
     */
    public void updateGuests(List<GuestBean> talks, boolean isLoadMore) {
        if (talks == null || talks.size() == 0) {
            return;
        }

        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(talks);
        // Redraws every row, not only the added range.
        notifyDataSetChanged();
    }

    public class TopicViewHolder extends BaseViewHolder {


        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_content)
        TextView mDescription;
        @BindView(R.id.tv_company)
        TextView mCompany;
        @BindView(R.id.tv_job)
        TextView mJob;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // If getItem returns null, the row's views are left as they were.
            GuestBean talk = getItem(position);
            if (talk != null) {
                mTitle.setText(talk.getName());
                if (talk.getTags() != null) {
                    // Tags by count: with 0 tags both views are hidden. With 1 tag, e.g. [A], A is
                    // shown as company and job is hidden. With 2 or more, e.g. [A, B, C], A and B
                    // are shown and C is ignored.
                    if (talk.getTags().size() > 0) {
                        mCompany.setText(talk.getTags().get(0));
                        mCompany.setVisibility(View.VISIBLE);
                        // Job is hidden first and shown again only when a second tag exists, so a
                        // recycled row cannot keep an old job text visible.
                        mJob.setVisibility(View.GONE);
                        if (talk.getTags().size() > 1) {
                            mJob.setText(talk.getTags().get(1));
                            mJob.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mCompany.setVisibility(View.GONE);
                        mJob.setVisibility(View.GONE);
                    }
                } else {
                    mCompany.setVisibility(View.GONE);
                    mJob.setVisibility(View.GONE);
                }
                mDescription.setText(talk.getDescription());
            }

        }
    }
}
