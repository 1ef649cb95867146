/*
 * Turns reply notifications (Message items) into item_comment_msg rows of a multitype list and
 * opens a detail screen when a row is tapped. onCreateViewHolder inflates the layout into a
 * VideoHolder, and onBindViewHolder hands each holder and message to bindMessage. bindMessage
 * fills the avatar, sender label, reply kind, text, time and title, and sets the click handler.
 * The content type string picks both the wording shown and which activity opens.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.ui.geek.activity.CommentsActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * Adapter for reply notifications. onCreateViewHolder and onBindViewHolder cast without checking, so every
 * item must be a Message and every holder a VideoHolder.
 */
public class MsgReplyViewHolder extends ItemViewBinder {
    /**
     * Set once by the constructor and used for every Glide load and every activity launched from a
     * row.
     */
    private Context context;

	@Override
	@NonNull
	protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
		return createVideoHolder(inflater, container);
	}

	@Override
	protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
		bindMessage((VideoHolder) holder, (Message) item);
	}

	public MsgReplyViewHolder(Context context) {
		this.context = context;
	}

	@NonNull
    protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        final View view = inflater.inflate(R.layout.item_comment_msg, container, false);
        return new VideoHolder(view);
    }

    protected void bindMessage(@NonNull final VideoHolder holder, @NonNull final Message message) {
		// The sender label and avatar are set only when there is a sender with a non-empty avatar
		// URL. Otherwise the label is cleared and the default avatar shown.
		if (message.getFrom_user() != null && !message.getFrom_user().getAvatar_url().isEmpty()) {
			String avatar_url = message.getFrom_user().getAvatar_url();
			// The test above calls isEmpty on getAvatar_url(), so a sender needs a non-null avatar
			// URL; here getContent_type() must also be non-null, and a "message" reply is labelled
			// as the author whatever the nickname.
			if (message.getContent_type().equals("message")) {
				holder.tv_observer.setText("@作者");
			} else {
				String nickname = message.getFrom_user().getNickname() == null
						? "极客君"
						: message.getFrom_user().getNickname();
				holder.tv_observer.setText("@" + nickname);
			}
			Glide.with(context).load(avatar_url).into((holder).iv_avator);
		} else {
			holder.tv_observer.setText("");
			// Loading a null model with a placeholder replaces any avatar left on a recycled row
			// with the default image.
			Glide.with(context).load((String) null).placeholder(R.mipmap.ic_no_login).into(holder.iv_avator);
		}

		// Anything other than "comment" or "message", for example "comment_question", gets the
		// article wording.
		if (message.getContent_type().equals("comment")) {
			holder.tv_title_tile.setText("回复了你的评论");
		} else if (message.getContent_type().equals("message")) {
			holder.tv_title_tile.setText("回复了你的留言");
		} else {
			holder.tv_title_tile.setText("回复了你的文章");
		}

		holder.tv_content.setText(message.getComment());
		holder.tv_time.setText(DateUtils2.formatTimeAgo(message.getCreated_at()));
		holder.tv_title.setText(message.getTitle());
		// A new listener is attached on every bind, so a recycled row opens the message it
		// currently shows.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();

				// is_question is put only when true; the parent type is read only when the content
				// type is not "comment_question", and then must be non-null.
				if (message.getContent_type().equals("comment_question") || message.getParent_type().equals("question")) {
					bundle.putBoolean("is_question", true);
				}

				bundle.putInt("direct_id", message.getDirect_id());
				bundle.putString("parent_id", message.getParent_id());
				bundle.putString("comment_id", message.getComment_id());
				// Without a sender the bundle has no comment_user key at all.
				if (message.getFrom_user() != null) {
					bundle.putString("comment_user", message.getFrom_user().getNickname());
				}
				bundle.putBoolean("is_show", true);
				bundle.putBoolean("is_detail", true);

				// For "message" the row's label and title are rewritten to the author wording
				// before IFTalkDetailActivity opens, even when bind had cleared the label for lack
				// of an avatar; every other type opens CommentsActivity with the same bundle.
				if (message.getContent_type().equals("message")) {
					holder.tv_observer.setText("@作者");
					holder.tv_title_tile.setText("回复了你的留言");
					IntentHelper.startActivityWithBundle(context, IFTalkDetailActivity.class, bundle);
				} else {
					IntentHelper.startActivityWithBundle(context, CommentsActivity.class, bundle);
				}

			}
		});
	}

	static class VideoHolder extends RecyclerView.ViewHolder {
		/**
		 * Hides RecyclerView.ViewHolder.itemView; the constructor points it at the same row view.
		 */
		View itemView;

		@BindView(R.id.iv_avator)
		CircleImageView iv_avator;

		@BindView(R.id.tv_observer)
		TextView tv_observer;

		@BindView(R.id.tv_time)
		TextView tv_time;

		@BindView(R.id.tv_content)
		TextView tv_content;

		@BindView(R.id.tv_title)
		TextView tv_title;

		@BindView(R.id.tv_title_tile)
		TextView tv_title_tile;

		public VideoHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			this.itemView = itemView;
		}
	}
}
