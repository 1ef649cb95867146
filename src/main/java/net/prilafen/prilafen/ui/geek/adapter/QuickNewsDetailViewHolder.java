/*
 * Renders one NewsEntity as an expandable row from layout_quick_news_detail. bindItem fills the
 * title, summary and relative publish time, then wires the row root to toggle the detail section
 * and the hide button to collapse it. The read link opens the source URL in ComWebViewActivity,
 * and share opens NewsShareCardActivity. The holder records the detail section's visibility from
 * the freshly inflated layout. Every bind restores that state, so a recycled row does not stay
 * expanded from an earlier item.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.NewsShareCardActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class QuickNewsDetailViewHolder extends ItemViewBinder {
    private final Activity activity;

    public QuickNewsDetailViewHolder(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_quick_news_detail, parent, false);
        return new VideoHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVideoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Only NewsEntity items may be routed to this binder. Other types fail the cast.
        bindItem((VideoHolder) holder, (NewsEntity) item);
    }

    protected void bindItem(@NonNull final VideoHolder holder, @NonNull final NewsEntity entity) {
        holder.tv_title.setText(entity.getTitle());
        holder.tv_detail.setText(entity.getSummary());
        // The time is written only when a publish date exists. Without one, the view is cleared.
        if (entity.getPublished_at() != null) {
            holder.tv_time.setText(DateUtils2.formatTimeAgo(entity.getPublished_at()));
        } else {
            holder.tv_time.setText("");
        }
        // Each bind restores the layout's original visibility, which clears any expand or collapse
        // the user did on the previous item.
        holder.rl_detail.setVisibility(holder.initialDetailVisibility);

        // Tapping the item toggles the detail section
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // GONE switches to VISIBLE. Any other state, VISIBLE or INVISIBLE, switches to
                // GONE.
                if (holder.rl_detail.getVisibility() == View.GONE) {
                    holder.rl_detail.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_detail.setVisibility(View.GONE);
                }
            }
        });
        holder.btn_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.rl_detail.setVisibility(View.GONE);
            }
        });
        // With a null or empty link the read view becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout.
        if (entity.getSource_link() != null && !entity.getSource_link().isEmpty()) {
            holder.tv_read.setVisibility(View.VISIBLE);
            holder.tv_read.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", entity.getSource_link());
                    IntentHelper.startActivityWithBundle(activity, ComWebViewActivity.class, bundle);
                }
            });
        } else {
            holder.tv_read.setVisibility(View.INVISIBLE);
        }
        // The share card receives the title, summary, publish time (epoch seconds, as
        // NewsShareCardActivity reads it) and source link. The link may be null or empty here
        // because it is not checked on this path.
        holder.btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();

                bundle.putString("title", entity.getTitle());
                bundle.putString("content", entity.getSummary());
                new DateUtils2();
                // Milliseconds from parseToMillis are divided by 1000 in integer arithmetic. For
                // example, 1500000000999 becomes "1500000000".
                bundle.putString("time", String.valueOf(DateUtils2.parseToMillis(entity.getPublished_at()) / 1000));
                bundle.putString("url", entity.getSource_link());
                IntentHelper.startActivityWithBundle(activity, NewsShareCardActivity.class, bundle);
            }
        });
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_detail)
        TextView tv_detail;
        @BindView(R.id.rl_detail)
        RelativeLayout rl_detail;
        @BindView(R.id.btn_hide)
        ImageButton btn_hide;
        @BindView(R.id.btn_share)
        ImageButton btn_share;
        @BindView(R.id.tv_read)
        TextView tv_read;
        @BindView(R.id.tv_time)
        TextView tv_time;
        /**
         * The inflated root of the row, kept so bindItem can attach the expand and collapse toggle
         * to the whole row.
         */
        View rootView;
        /**
         * The detail section's visibility as declared in the layout, recorded once per holder.
         */
        int initialDetailVisibility;

        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
            // This must run after ButterKnife.bind, because rl_detail is null before then.
            initialDetailVisibility = rl_detail.getVisibility();
        }
    }
}
