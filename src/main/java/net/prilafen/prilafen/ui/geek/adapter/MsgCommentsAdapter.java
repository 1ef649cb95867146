/*
 * Lists reply notifications built from Message items in a RecyclerView based on BaseGeekAdapter,
 * whose items list, inflater and context this class uses. setComments loads the data, and
 * onCreateViewHolder inflates item_comment_msg into a CommentsViewHolder. bindData then fills the
 * avatar, nickname, a reply-kind label, the comment text, a relative time and the title for a
 * position. A CommentActionListener is held and can be replaced through setListener.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Message;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.utils.DateUtils2;

public class MsgCommentsAdapter extends BaseGeekAdapter {

    private CommentActionListener listener2;

    public interface CommentActionListener {
        void onAction(String id, String action);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCommentHolder(parent, viewType);
    }

    public MsgCommentsAdapter(Context context, CommentActionListener listener2) {
        super(context);
        this.listener2 = listener2;
    }

    /**
     * With isReload false the current items are replaced by data; with true data is appended, so
     * 10 items plus a page of 10 give 20. Either way the whole list is redrawn.
     */
    public void setComments(List<Message> data, boolean isReload) {
        if (!isReload) {
            items.clear();
        }

        items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    public BaseGeekAdapter<Message>.BaseViewHolder createCommentHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_comment_msg, parent, false);
        return new CommentsViewHolder(root);
    }

    public void setListener(CommentActionListener listener) {
        this.listener2 = listener;
    }


    public class CommentsViewHolder extends BaseGeekAdapter<Message>.BaseViewHolder {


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

        public CommentsViewHolder(View root) {
            super(root);
        }


        @Override
        public void bindData(final int position) {
            Message item = (Message) MsgCommentsAdapter.this.getItem(position);
            // The name and avatar are reset to empty text and the placeholder first, so a recycled
            // holder shows no earlier sender when this message has none.
            tv_observer.setText("");
            Glide.with(MsgCommentsAdapter.this.context)
                    .load((String) null)
                    .placeholder(R.mipmap.ic_no_login)
                    .into(iv_avator);
            if (item.getFrom_user() != null) {
                // A sender with an empty avatar URL keeps the placeholder and an empty name.
                // Otherwise a null nickname falls back to the fixed name, shown with an @ prefix.
                if (!item.getFrom_user().getAvatar_url().isEmpty()) {
                    String avator = item.getFrom_user().getAvatar_url();
                    String name = (item.getFrom_user().getNickname() == null) ? "极客君" :
                            item.getFrom_user().getNickname();
                    tv_observer.setText("@" + name);
                    Glide.with(MsgCommentsAdapter.this.context)
                            .load(avator)
                            .into(iv_avator);
                }

            }
            // A content_type of comment picks the comment-reply label. Otherwise a parent_type of
            // question picks the answer-reply label, and any other parent type picks the
            // article-reply label.
            if (item.getContent_type().equals("comment")) {
                tv_title_tile.setText("回复了你的评论");
            } else {
                if (item.getParent_type().equals("question")) {
                    tv_title_tile.setText("回复了你的回答");
                }else {
                    tv_title_tile.setText("回复了你的文章");
                }
            }


            tv_content.setText(item.getComment());

            tv_time.setText(DateUtils2.formatTimeAgo(item.getCreated_at()));
            tv_title.setText(item.getTitle());
        }


    }
}
