/*
 * Shows a TopicsEntity as a header row in a multi-type RecyclerView list. onCreateViewHolder
 * inflates item_geek_chosen_head into an ImageHolder. onBindViewHolder casts the item, writes the
 * title, description and post count as text, and then loads the banner image into the head view
 * with Glide.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.TopicsEntity;

public class GeekChosenHeadHolder extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Passed to Glide.with, so image requests follow this activity's lifecycle.
     */
    private Activity activity;

    public GeekChosenHeadHolder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createImageHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts expect the list to register this binder only for TopicsEntity items with
        // holders from onCreateViewHolder.
        bindImageHolder((ImageHolder) holder, (TopicsEntity) item);
    }

    @NonNull
    protected ImageHolder createImageHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_geek_chosen_head, parent, false);
        return new ImageHolder(view);
    }

    protected void bindImageHolder(@NonNull ImageHolder holder, @NonNull TopicsEntity entity) {
        holder.text.setText(entity.getTitle());
        holder.tv_des.setText(entity.getDescription());
        // The count is joined to a fixed suffix by string concatenation; for example, a count of
        // 12 shows as 12 followed directly by the suffix.
        holder.tv_topic_count.setText(entity.getPost_count() + "篇文章");
        // The load runs asynchronously, and a new request into the same ImageView replaces one
        // left over from the row's previous item.
        com.bumptech.glide.Glide.with(activity).load(entity.getApp_banner_url()).into(holder.iv_head);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView text;
        @BindView(R.id.tv_des)
        TextView tv_des;
        @BindView(R.id.tv_topic_count)
        TextView tv_topic_count;
        @BindView(R.id.iv_head)
        ImageView iv_head;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
