/*
 * Shows system comment messages as rows of item_system_msg, each with the sender's avatar and
 * nickname and a relative creation time. setData adds messages to the inherited items list, and
 * both bindData and onItemClicked read them back by position through getItem and cast them to
 * CommentMsg. A tapped row reports the message's post and comment ids to an
 * OnCommentClickListener, set at construction or replaced later through setListener.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.CommentMsg;
import net.prilafen.prilafen.utils.DateUtils2;

/**
 * 系统消息评论回复
 */
public class SystemCommentsAdapter extends BaseGeekAdapter {


    private OnCommentClickListener listener5;
    private List<CommentMsg> comments;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SystemCommentsAdapter(Context c, OnCommentClickListener commentListener) {
        super(c);
        listener5 = commentListener;
    }

    /**
     * Each call appends to the rows already shown rather than replacing them, so [a] followed by
     * setData([b]) shows a then b; comments holds only the latest list.
     */
    public void setData(List<CommentMsg> data) {
        this.comments = data;
        items.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = inflater.inflate(R.layout.item_system_msg, parent, false);
        holder = new CommentsViewHolder(view);
        return holder;
    }

    /**
     * A tapped row hands its post id and comment id to the listener, when there is one.
     */
    @Override
    protected void onItemClicked(int position) {
        CommentMsg msg = (CommentMsg) getItem(position);
        // With no listener set, a tap does nothing.
        if (listener5 != null) listener5.onCommentClick(msg.getDirect_id(), msg.getComment_id());
    }

    public void setListener(OnCommentClickListener listener) {
        listener5 = listener;
    }

    public class CommentsViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_avator)
        ImageView iv_avator;

        @BindView(R.id.tv_observer)
        TextView tv_observer;

        @BindView(R.id.tv_time)
        TextView tv_time;

        public CommentsViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position) {
            CommentMsg msg = (CommentMsg) getItem(position);
            final String url;
            // The nickname and avatar are set only when the sender exists and has a non-empty
            // avatar url; otherwise they are reset.
            if(msg.getFrom_user()!=null&&!msg.getFrom_user().getAvatar_url().isEmpty()){
                url = msg.getFrom_user().getAvatar_url();
                tv_observer.setText(msg.getFrom_user().getNickname());
            // The ic_no_login placeholder is shown while the avatar loads.
            com.bumptech.glide.Glide.with(context).load(url).placeholder(R.mipmap.ic_no_login).into(iv_avator);
            } else {
                tv_observer.setText("");
                iv_avator.setImageResource(R.mipmap.ic_no_login);
            }
            tv_time.setText(DateUtils2.formatTimeAgo(msg.getCreated_at()));
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(String postId,String commentId);
    }
}
