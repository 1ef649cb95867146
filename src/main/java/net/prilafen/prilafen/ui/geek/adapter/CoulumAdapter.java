/*
 * Shows topic cells, each built from a map that holds a drawable resource id under "image" and a
 * label under "text". setTopics either replaces or extends the item list and then refreshes.
 * Holders are created only for TYPE_ITEM rows, and each one fills its icon and label from the map
 * at its position.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;
import java.util.Map;

import net.prilafen.prilafen.R;

/**
 * 话题列表Adapter
 */


public class CoulumAdapter extends BaseGeekAdapter {

    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return (RecyclerView.ViewHolder) createTopicViewHolder(parent, viewType);

    }

    public CoulumAdapter(Context context) {
        super(context);
    }

    /**
     * Only TYPE_ITEM gets a holder; any other type returns null.
     */
    @Nullable
    public BaseGeekAdapter.BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
        BaseGeekAdapter.BaseViewHolder baseViewHolder = null;
        if (viewType == TYPE_ITEM) {
            View convertView = inflater.inflate(R.layout.item_gv_find, parent, false);
            baseViewHolder = new TopicViewHolder(convertView);
        }

        return baseViewHolder;
    }

    /**
     * With append false, the list is cleared first. With 8 topics shown and 4 new ones, the result
     * is 12 when appending and 4 when not.
     */
    public void setTopics(List<Map<String, Object>> topics, boolean append) {
        if (!append) {
            this.items.clear();
        }
        this.items.addAll(topics);
        notifyDataSetChanged();
    }

    public class TopicViewHolder extends BaseGeekAdapter.BaseViewHolder {

        @BindView(R.id.iv_find_logo)
        ImageView iv_find_logo;
        @BindView(R.id.tv_find_name)
        TextView tv_find_name;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {

            Map<String, Object> topicBean = (Map<String, Object>) getItem(position);
            if (topicBean != null) {
                // The "image" value is unboxed to int, so it must be a non-null Integer. A missing
                // key throws NullPointerException, and a value of another type throws
                // ClassCastException.
                iv_find_logo.setImageResource((int) topicBean.get("image"));
                tv_find_name.setText((String) topicBean.get("text"));
            }
        }
    }
}
