/*
 * Lists PostsEntity items as item_topic rows, each held by a TopicViewHolder whose bindData draws
 * the video marker, cover, title and column of the item at its position. setData fills the
 * inherited items list and redraws the whole list. onCreateViewHolder ignores the view type, so
 * every row uses the same layout.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;

public class PostAdapter extends BaseGeekAdapter {
	public PostAdapter(Context context) {
		super(context);
	}

	@NonNull
	public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_topic, parent, false);
		return new TopicViewHolder(view);
	}

	/**
	 * isLoadMore false replaces the list and true appends: with three items held, setData of two
	 * items with true leaves five, with false leaves two.
	 */
	public void setData(List<PostsEntity> items, boolean isLoadMore) {
		if (!isLoadMore) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public class TopicViewHolder extends BaseViewHolder {

		@BindView(R.id.iv_background)
		ImageView mBackground;

		@BindView(R.id.iv_video)
		ImageView mVideo;

		@BindView(R.id.tv_title)
		TextView mTitle;

		@BindView(R.id.tv_collection_name)
		TextView mDescription;

		public TopicViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(int position) {
			PostsEntity post = (PostsEntity) PostAdapter.this.getItem(position);

			// A null post type is treated as non-video rather than failing on equals.
			if (post.getPost_type() != null && post.getPost_type().equals("video")) {
				mVideo.setVisibility(View.VISIBLE);
			} else {
				mVideo.setVisibility(View.GONE);
			}

			// A null cover URL skips the image load.
			if (post.getCover_url() != null) {
				Glide.with(PostAdapter.this.context)
						.load(post.getCover_url())
						.into(mBackground);
			}
			mTitle.setText(post.getTitle());
			// A post without a column gets empty text rather than keeping the previous row's
			// column.
			if (post.getColumn() != null) {
				mDescription.setText(post.getColumn().getTitle());
			} else {
				mDescription.setText("");
			}

		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTopicViewHolder(parent, viewType);
	}
}
