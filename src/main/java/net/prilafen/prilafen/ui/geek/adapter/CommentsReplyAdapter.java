/*
 * Shows the child replies of one comment as rows reading "name:@parent content", with the
 * "@parent" part highlighted pink through HighlightUtils, plus a relative time and an optional
 * reply button. CommentsAdapter builds one instance per comment row, fills in each reply's
 * parent_name first, then passes the list through setReplies. bindData reads entries back from
 * items by position. Reply clicks go to the OnChildReplyClickListener given to the constructor,
 * and a null listener hides every reply button.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.ChildrensEntity;
import net.prilafen.prilafen.bean.Commenter;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.HighlightUtils;

/**
 *    评论列表Adapter
 */


public class CommentsReplyAdapter extends BaseGeekAdapter {


    private List<ChildrensEntity> replies;

    private CommentsReplyAdapter.OnChildReplyClickListener replyListener;

    public CommentsReplyAdapter(Context context,CommentsReplyAdapter.OnChildReplyClickListener replyListener) {
        super(context);
        this.replyListener = replyListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return (RecyclerView.ViewHolder) createReplyViewHolder(parent, viewType);

    }

    /**
     * Appends to items without clearing, so each call adds rows. CommentsAdapter calls it once on
     * each fresh instance.
     */
    public void setReplies(List<ChildrensEntity> replies) {
        this.replies = replies;
        this.items.addAll(replies);
        notifyDataSetChanged();
    }

    @NonNull
    public BaseViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;
        // Every viewType gets the same reply row.
        View convertView = inflater.inflate(R.layout.item_comment_reply, parent, false);
        baseViewHolder = new CommentsViewHolder(convertView);

        return baseViewHolder;
    }

    public interface OnChildReplyClickListener {

        void onChildReplyClick(Commenter commenter,int id);
    }

    public class CommentsViewHolder extends BaseGeekAdapter.BaseViewHolder {

        @BindView(R.id.tv_observer)
        TextView tv_observer;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_reply_comment)
        TextView tv_reply_comment;
        @BindView(R.id.btn_reply)
        ImageButton btn_reply;
        View rootView;
        @BindView(R.id.tv_auther_username)
        TextView tv_auther_username;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        @Override
        public void bindData(int position) {
            final ChildrensEntity reply = (ChildrensEntity) getItem(position);
            // When commenter info exists, the name comes from its first entry, or from the fixed
            // fallback name when that entry is null. The parent name falls back to the same string
            // when parent_name is null.
            if (reply.getCommenter_info()!= null){
                String username = "";
                if (reply.getCommenter_info().get(0) == null){
                    username = "极客漫游者";
                }else {
                    username = reply.getCommenter_info().get(0).getNickname();
                }
                tv_observer.setText(username+":");
                String reply_name = "极客漫游者";
                if (reply.getParent_name()!= null){
                    reply_name = reply.getParent_name();
                }
                // Name and parent are joined with no space before the content. Name "X", parent
                // "Y" and content "ok" give "X:@Yok", and only "@Y" is highlighted.
                String content = username+":@"+ reply_name +reply.getContent();
                tv_reply_comment.setText(HighlightUtils.highlightPink(content, "@"+reply_name));
            }else {
                // Without commenter info, only the content line is set, prefixed with the fallback
                // name and a full-width colon; tv_observer is not set on this path.
                tv_reply_comment.setText("极客漫游者："+reply.getContent());
            }
            tv_time.setText(DateUtils2.formatTimeAgo(reply.getCreated_at()));
            // GONE rather than INVISIBLE, so the hidden button takes no space.
            if (replyListener == null) {
                btn_reply.setVisibility(View.GONE);
            } else {
                btn_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the first commenter entry, or null when there is none, together
                        // with the reply's own id.
                        if (reply.getCommenter_info() == null){
                            replyListener.onChildReplyClick(null,reply.getId());
                        }else {
                            replyListener.onChildReplyClick(reply.getCommenter_info().get(0),reply.getId());
                        }
                    }
                });
            }
        }
    }
}
