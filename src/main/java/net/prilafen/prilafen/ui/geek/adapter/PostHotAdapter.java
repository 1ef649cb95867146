/*
 * Shows PostsEntity items as item_geek_out rows carrying each item's rank, title, column, date,
 * cover and read count. setData replaces or appends to the inherited items list and redraws
 * everything; onCreateViewHolder passes the view type on to createTopicViewHolder.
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

import com.bumptech.glide.Glide;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.utils.DateUtils2;

/**
 * Ranked list of popular posts. Only TYPE_ITEM is handled.
 */
public class PostHotAdapter extends BaseGeekAdapter {
	public PostHotAdapter(Context context) {
		super(context);
	}

	@Nullable
	public BaseViewHolder createTopicViewHolder(ViewGroup parent, int viewType) {
		// Any view type other than TYPE_ITEM yields a null holder.
		BaseViewHolder baseViewHolder = null;
		if (viewType == TYPE_ITEM) {
			View view = inflater.inflate(R.layout.item_geek_out, parent, false);
			baseViewHolder = new TopicViewHolder(view);
		}
		return baseViewHolder;
	}

	/**
	 * isLoadMore false replaces the list and true appends; either way the whole list is redrawn,
	 * so each rank is recomputed from its position.
	 */
	public void setData(List<PostsEntity> items, boolean isLoadMore) {
		if (!isLoadMore) {
			this.items.clear();
		}
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public class TopicViewHolder extends BaseViewHolder {

		@BindView(R.id.iv_logo_img)
		ImageView mHead;

		@BindView(R.id.tv_title)
		TextView mTitle;

		@BindView(R.id.tv_positon)
		TextView mPositon;

		@BindView(R.id.tv_column)
		TextView tvColumn;

		@BindView(R.id.tv_time)
		TextView tvTime;

		@BindView(R.id.tv_like)
		TextView tvLike;

		public TopicViewHolder(View itemView) {
			super(itemView);
		}

		@Override
		public void bindData(int position) {
			PostsEntity topic = (PostsEntity) PostHotAdapter.this.getItem(position);
			// A null item leaves every view of the row untouched.
			if (topic != null) {
				mPositon.setVisibility(View.VISIBLE);
				// Position 0 shows rank "1".
				mPositon.setText(String.valueOf(position + 1));
				mTitle.setText(topic.getTitle());
				if (topic.getColumn() != null) {
					tvColumn.setText(topic.getColumn().getTitle());
				} else {
					tvColumn.setText("");
				}
				// The date comes from getPublished_at through formatDateOrNow, not from a numeric
				// timestamp.
				tvTime.setText(DateUtils2.formatDateOrNow(topic.getPublished_at()));
				Glide.with(PostHotAdapter.this.context)
						.load(topic.getCover_url())
						.into(mHead);
				// Views are shown in thousands with one decimal: 12340 gives "12.3k阅读" and 800
				// gives "0.8k阅读"; String.format uses the default locale, so the decimal separator
				// can differ.
				tvLike.setText(String.format("%.1f", topic.getViews() / 1000.0) + "k阅读");
			}
		}
	}


	@Nullable
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createTopicViewHolder(parent, viewType);
	}
}
