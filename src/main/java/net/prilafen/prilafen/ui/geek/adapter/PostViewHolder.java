/*
 * Renders PostsEntity items as post rows in a multi-type list. bindVideo fills in the title,
 * counts, reading time, column, cover and a video marker, colours the title by a per-post read
 * flag kept in preferences, and sets a click handler. A tap reports a recommendation click when a
 * recommendation exists at the row's adapter position. It then opens PostDetailActivity for "text"
 * posts and VideoDetailActivity otherwise, and on a first visit marks the post read.
 * Recommendations are matched to rows by position only, so the list given to setRecommendations
 * must follow the same order as the rows.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.recommend.HomepageBean;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class PostViewHolder extends me.drakeet.multitype.ItemViewBinder<PostsEntity, RecyclerView.ViewHolder> {
    private Context context;
    /**
     * When true, the relative time view is hidden on every row.
     */
    private boolean hideTime = false;
    /**
     * Reports recommendation clicks coming from row taps.
     */
    private HomePresenter2 clickTracker;
    /**
     * Indexed by adapter position in the click handler, so entry i is taken to belong to row i.
     */
    private List<HomepageBean> recommendations;

    /**
     * Leaves context, clickTracker and recommendations null; only hideTime gets its default.
     */
    public PostViewHolder() {
    }

    public PostViewHolder(Context context) {
        this.context = context;
        clickTracker = new HomePresenter2();
        recommendations = new ArrayList<>();
    }

    public PostViewHolder(Context context, boolean hideTime) {
        this.context = context;
        clickTracker = new HomePresenter2();
        recommendations = new ArrayList<>();
        this.hideTime = hideTime;
    }

    /**
     * Stores the given list reference as is; a null list turns off click reporting.
     */
    public void setRecommendations(List<HomepageBean> recommendations) {
        this.recommendations = recommendations;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createVideoHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull PostsEntity item) {
        bindVideo((VideoHolder) holder, (PostsEntity) item);
    }

    @NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_topic, parent, false);
        return new VideoHolder(itemView);
    }

    protected void bindVideo(@NonNull final VideoHolder holder, @NonNull final PostsEntity entity) {
        // The video marker is hidden unless post_type is "video".
        holder.iv_video.setVisibility(View.GONE);
        if (entity.getPost_type() != null) {
            if (entity.getPost_type().equals("video")) {
                holder.iv_video.setVisibility(View.VISIBLE);
            }
        }

        holder.text.setText(entity.getTitle());
        final Resources resources = context.getResources();
        String like_count = "" + entity.getLike_count();
        holder.tv_like.setText(like_count);

        String comment_count = "" + entity.getComments_count();
        holder.tv_comments.setText(comment_count);

        String read_time = "" + entity.getReading_time();
        // Reading time is padded by its digit count: 5 gives "阅读时长 05:00" and 12 gives "阅读时长
        // 12:00". Three or more characters are shown as the bare number, such as "120".
        if (read_time.length() == 1) {
            read_time = "阅读时长 0" + read_time + ":00";
        } else if (read_time.length() == 2) {
            read_time = "阅读时长 " + read_time + ":00";
        }
        holder.read_time.setText(read_time);
        if (hideTime) {
            holder.tv_time.setVisibility(View.GONE);
        } else {
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(DateUtils2.formatTimeAgo(entity.getPublished_timestamp() * 1000L));
        }
        // The read flag is stored in preferences with the post id as key, and 0 or absent means
        // unread. It is captured as final so the click handler sees the bind-time value.
        final int readState = PreferenceUtils.getInt(context,
                String.valueOf(entity.getId()), 0);

        // Unread titles use text_color_black and read titles use text_read_black.
        if (readState == 0) {
            holder.text.setTextColor(resolveColor(resources, R.color.text_color_black));
        } else {
            holder.text.setTextColor(resolveColor(resources, R.color.text_read_black));
        }


        if (entity.getColumn() != null) {
            holder.tv_column.setText(entity.getColumn().getTitle());
        } else {
            holder.tv_column.setText("");
        }

        Glide.with(context)
                .load(entity.getCover_url())
                .into(holder.iv_img);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports only when the list holds an entry at this row's position: with 3
                // recommendations, rows 0 to 2 report and row 3 does not. The position is read at
                // click time, so it reflects inserts or moves made since binding.
                if (recommendations != null && (recommendations.size() - 1 >= holder.getAdapterPosition())) {
                    String id = recommendations.get(holder.getAdapterPosition()).getDaily_recommendation().getId() + "";
                    clickTracker.reportRecommendationClick(id);
                }

                Bundle bundle = new Bundle();
                bundle.putParcelable("post", entity);
                // Putting the constant first lets a null post_type fall through to
                // VideoDetailActivity instead of throwing.
                if ("text".equals(entity.getPost_type())) {
                    IntentHelper.startActivityWithBundle(context,
                            PostDetailActivity.class,
                            bundle);
                } else {
                    IntentHelper.startActivityWithBundle(context,
                            VideoDetailActivity.class,
                            bundle);
                }
                // 首次点击后标记为已读
                if (readState == 0) {
                    // readState is the bind-time value, so until the row is rebound every tap
                    // rewrites the same colour and flag.
                    holder.text.setTextColor(resolveColor(resources, R.color.text_read_black));
                    PreferenceUtils.put(context,
                            String.valueOf(entity.getId()), 1);
                }
            }
        });
    }

    /**
     * From API 23 the two-argument getColor is used with a null theme; below 23 the one-argument
     * form is used.
     */
    public int resolveColor(@NonNull Resources resources, int colorId) {
        return Build.VERSION.SDK_INT >= 23 ? resources.getColor(colorId, null) : resources.getColor(colorId);
    }


    /**
     * Holds the row's views, all optional, plus the inflated root that bindVideo puts the click
     * listener on.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.tv_title)
        TextView text;
        @Nullable
        @BindView(R.id.tv_like)
        TextView tv_like;
        @Nullable
        @BindView(R.id.tv_column)
        TextView tv_column;
        @Nullable
        @BindView(R.id.tv_read_time)
        TextView read_time;
        @Nullable
        @BindView(R.id.tv_comments)
        TextView tv_comments;
        @Nullable
        @BindView(R.id.tv_time)
        TextView tv_time;
        @Nullable
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @Nullable
        @BindView(R.id.iv_video)
        ImageView iv_video;

        @NonNull
        final View rootView;


        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.rootView = itemView;
        }

    }

}
