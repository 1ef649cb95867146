/*
 * Binds PostsEntity items into layout_topic_big rows of a multitype list, showing title, like and
 * comment counts, a reading time, a relative publish time, column, cover and a video marker. The
 * title colour marks whether the post was opened before, using a flag stored through
 * PreferenceUtils under the post id. A tap opens PostDetailActivity for "text" posts and
 * VideoDetailActivity for others, then stores the read flag and recolours the title.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class PostBigViewHolder extends ItemViewBinder {
    private Context context;
	/**
	 * Fixed at construction; when true the time view is hidden on every row.
	 */
	private boolean hideTime = false;

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return createVideoHolder(inflater, container);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindPost((VideoHolder) holder, (PostsEntity) item);
	}

    public PostBigViewHolder(Context context, boolean hideTime) {
        this.context = context;
	    this.hideTime = hideTime;
    }

	@NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final View view = inflater.inflate(R.layout.layout_topic_big, container, false);
        return new VideoHolder(view);
    }

    protected void bindPost(@NonNull final VideoHolder holder, @NonNull final PostsEntity post) {

	   if (post.getPost_type() != null && post.getPost_type().equals("video")) {
		   holder.iv_video.setVisibility(View.VISIBLE);
	   }

        holder.text.setText(post.getTitle());
	    final Resources resources = context.getResources();
        holder.tv_like.setText(post.getLike_count() + "");
	    holder.tv_comments.setText(post.getComments_count() + "");
	    // Padding depends on digit count: 5 becomes "阅读时长 05:00" and 12 becomes "阅读时长 12:00",
	    // while a three-digit value such as 120 stays as the bare "120".
	    String read_time = post.getReading_time() + "";
	    if (read_time.length() == 1) {
		    read_time = "阅读时长 0" + read_time + ":00";
	    } else if (read_time.length() == 2) {
		    read_time = "阅读时长 " + read_time + ":00";
	    }

	    holder.read_time.setText(read_time);
	    // The timestamp is multiplied by 1000 as a long, so it is taken in seconds and passed on
	    // in milliseconds without int overflow.
	    holder.tv_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));

	    if (hideTime) {
		    holder.tv_time.setVisibility(View.GONE);
	    } else {
		    holder.tv_time.setVisibility(View.VISIBLE);
		    holder.tv_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));
	    }

	    // 0, the default when nothing is stored, means unread; any other value means read. The
	    // value is captured for the click handler as it was at bind time.
	    final int readFlag = PreferenceUtils.getInt(context, String.valueOf(post.getId()), 0);
	    if (readFlag == 0) {
		    holder.text.setTextColor(this.resolveColor(resources, R.color.text_color_black));
	    } else {
		    holder.text.setTextColor(this.resolveColor(resources, R.color.text_read_black));
	    }

	    if (post.getColumn() != null) {
            holder.tv_column.setText(post.getColumn().getTitle());
	    } else {
            holder.tv_column.setText("");
	    }

	    Glide.with(context)
			    .load(post.getCover_url())
			    .into(holder.iv_img);

	    holder.itemView.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			    Bundle bundle = new Bundle();
			    Intent intent;
			    // Text posts pass a null "post" and other types pass the post itself; both get
			    // direct_id set to the post id and a null "topic".
			    if (post.getPost_type().equals("text")) {
				    intent = new Intent(context, PostDetailActivity.class);
				    bundle.putParcelable("post", null);
			    } else {
				    intent = new Intent(context, VideoDetailActivity.class);
				    bundle.putParcelable("post", post);
		        }

			    intent.putExtra("direct_id", post.getId());
			    bundle.putSerializable("topic", null);
			    intent.putExtras(bundle);
			    // context must be an Activity here, because the next line casts it to set the
			    // slide transition.
			    context.startActivity(intent);
			    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			    // Because readFlag is the bind-time value, each tap on a post that was unread at
			    // bind recolours the title and stores 1 again until the row is rebound.
			    if (readFlag == 0) {
				    holder.text.setTextColor(PostBigViewHolder.this.resolveColor(resources, R.color.text_read_black));
				    PreferenceUtils.put(context, String.valueOf(post.getId()), 1); // 1 已读的文章
			    }
		    }
	    });
    }


	/**
	 * API 23 and up use the overload that takes a theme, passed null; older versions use the
	 * single-argument form.
	 */
	public int resolveColor(@NonNull Resources resources, int colorResId) {
		if (Build.VERSION.SDK_INT >= 23) {
			return resources.getColor(colorResId, null);
		} else {
			return resources.getColor(colorResId);
		}
	}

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
        final View itemView;

        public VideoHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
