/*
 * Renders a News item as one row from layout_quick_news. The titles of its entries scroll in a
 * MarqueeView. Tapping the row, or any title in the marquee, opens QucikNewsActivity without
 * passing which entry was tapped.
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

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.News;
import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.ui.geek.activity.QucikNewsActivity;
import net.prilafen.prilafen.ui.geek.widget.MarqueeView;
import net.prilafen.prilafen.utils.IntentHelper;

public class QuickNewsViewHolder extends ItemViewBinder {
    private final Activity activity;

    public QuickNewsViewHolder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_quick_news, parent, false);
        return new VideoHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVideoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((VideoHolder) holder, (News) item);
    }

    protected void bindItem(@NonNull final VideoHolder holder, @NonNull News item) {
        // The titles are collected in the order getNews() returns them. getNews() must not be
        // null, because size() is called on it.
        List data = new ArrayList<>();
        if (item.getNews().size() > 0) {
            for (NewsEntity entity : item.getNews()) {
                data.add(entity.getTitle());
            }
        }

        // Each bind restarts the marquee with this item's titles. An empty news list hands the
        // marquee an empty list.
        holder.tv_detail.startWithList(data);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(activity, QucikNewsActivity.class);
            }
        });
        holder.tv_detail.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                // The tapped position and text are ignored, so every title leads to the same
                // screen.
                IntentHelper.startActivity(activity, QucikNewsActivity.class);
            }
        });
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        ImageView tv_title;
        @BindView(R.id.tv_detail)
        MarqueeView tv_detail;
        /**
         * The inflated row root, used as the tap target that opens the quick news screen.
         */
        View rootView;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }
}
