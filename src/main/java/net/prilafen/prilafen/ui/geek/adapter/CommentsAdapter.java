/*
 * Shows a list of top-level comments. Each row has an avatar, a name, a time, the text and a like
 * toggle with an animated counter; when reply handling is supplied, a row also holds a nested,
 * non-scrolling list of child replies fed to a CommentsReplyAdapter. setComments replaces the rows
 * and records whether reply lists are shown in full, and bindData then fills each row from the
 * shared items list. A like is a round trip: a click disables the like area and calls
 * OnLikeClickListener with the holder as a DoubleToggleView, and the result must come back through
 * showToggles, which re-enables the area and adjusts the count.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.robinhood.ticker.TickerView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.ChildrensEntity;
import net.prilafen.prilafen.bean.Commenter;
import net.prilafen.prilafen.bean.CommentsEntity;
import net.prilafen.prilafen.ui.geek.widget.LikeView;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.DoubleToggleView;

/**
 *    评论列表Adapter
 */


public class CommentsAdapter extends BaseGeekAdapter {


    /**
     * This is the same list that setComments hands to items. bindData reads a comment's children
     * from here by position, so it must keep the same order as items.
     */
    private List<CommentsEntity> comments;

    private CommentsAdapter.OnCommentReplyClickListener replyListener;

    private CommentsReplyAdapter.OnChildReplyClickListener childReplyListener;

    private CommentsAdapter.OnMoreChildrenClickListener moreChildrenListener;

    private CommentsAdapter.OnLikeClickListener likeListener;

    /**
     * When false, a comment with more than three replies shows only the first three, plus a link
     * to see them all.
     */
    private boolean expanded;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Every viewType gets the same comment row.
        return (RecyclerView.ViewHolder) createCommentViewHolder(parent, viewType);

    }

    /**
     * The listeners are stored as given. A null replyListener switches rows to a reply-less mode
     * that hides the reply button and skips the nested list. likeListener and moreChildrenListener
     * are called without null checks, so they must be set whenever a like or the more-replies link
     * can be clicked.
     */
    public CommentsAdapter(Context context, CommentsAdapter.OnCommentReplyClickListener replyListener, CommentsReplyAdapter
            .OnChildReplyClickListener childReplyListener, final CommentsAdapter.OnMoreChildrenClickListener moreChildrenListener,
                           final CommentsAdapter.OnLikeClickListener likeListener) {
        super(context);

        this.replyListener = replyListener;
        this.childReplyListener = childReplyListener;
        this.moreChildrenListener = moreChildrenListener;
        this.likeListener = likeListener;
    }

    /**
     * Replaces every row rather than appending; calling it with 5 comments while 8 are shown
     * leaves exactly 5 rows.
     */
    public void setComments(List<CommentsEntity> comments, boolean expanded) {
        this.comments = comments;
        this.expanded = expanded;
        this.items.clear();
        this.items.addAll(comments);
        notifyDataSetChanged();
    }

    @NonNull
    public BaseViewHolder createCommentViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = null;

        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        View convertView = inflater.inflate(R.layout.item_comment, parent, false);
        baseViewHolder = new CommentsViewHolder(convertView);

        return baseViewHolder;
    }

    public interface OnCommentReplyClickListener {

        void onCommentReplyClick(Commenter commenter, int id);

    }

    public interface OnMoreChildrenClickListener {

        void onMoreChildrenClick(CommentsEntity commentsEntity, int id);

    }

    public interface OnLikeClickListener {
        /**
         * like carries the state from before the click. showToggles is the only place that makes
         * the like area clickable again, so the implementer must call view.showToggles on success
         * and on failure.
         */
        void onLikeClick(int commentId, DoubleToggleView view, final boolean like);
    }

    /**
     * Implements DoubleToggleView so the holder can be handed to OnLikeClickListener and receive
     * the like result back.
     */
    public class CommentsViewHolder extends BaseGeekAdapter.BaseViewHolder implements DoubleToggleView {

        @Nullable
        @BindView(R.id.iv_avator)
        CircleImageView iv_avator;


        @Nullable
        @BindView(R.id.tv_observer)
        TextView tv_observer;
        @Nullable
        @BindView(R.id.tv_time)
        TextView tv_time;
        @Nullable
        @BindView(R.id.tv_content)
        TextView tv_content;
        @Nullable
        @BindView(R.id.btn_reply)
        ImageButton btn_reply;
        @Nullable
        @BindView(R.id.rc_reply)
        RecyclerView rc_reply;
        @Nullable
        @BindView(R.id.tv_like_count)
        TickerView likeCount;
        @Nullable
        @BindView(R.id.like_view)
        LikeView likeView;
        @Nullable
        @BindView(R.id.ll_like)
        LinearLayout ll_like;
        @Nullable
        @BindView(R.id.view_line)
        View view_line;
        @Nullable
        @BindView(R.id.tv_more_children)
        TextView tv_more_children;
        /**
         * Working copy of the like count that showToggles adds to or subtracts from. It is
         * reloaded from the entity on every bind.
         */
        private int likeCountValue;
        View rootView;
        /**
         * The liked state from the last bind or the last successful toggle; this value is what a
         * click sends to the like listener.
         */
        boolean liked = false;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

        @Override
        public void bindData(final int position) {

            view_line.setVisibility(View.INVISIBLE);

            // The divider shows under every row except the last. With 5 items, positions 0 to 3
            // show it and position 4 hides it with GONE.
            if (position < (items.size() - 1)) {
                view_line.setVisibility(View.VISIBLE);
            } else {
                view_line.setVisibility(View.GONE);
            }
            // The icons are set on every bind because a recycled holder reuses the same LikeView.
            likeView.normalIcon.setImageResource(R.mipmap.btn_like_up_normal);
            likeView.pressedIcon.setImageResource(R.mipmap.btn_like_up_pressed);

            final CommentsEntity comment = (CommentsEntity) getItem(position);
            if (comment != null) {

                // Only the first commenter entry is used. A null list falls back to the
                // placeholder avatar and an empty name, so a recycled row does not keep the
                // previous commenter.
                if (comment.getCommenter_info() != null) {
                    String avatarUrl = comment.getCommenter_info().get(0).getAvatar_url();
                    tv_observer.setText(comment.getCommenter_info().get(0).getNickname());
                    Glide.with(context).load(avatarUrl).into(iv_avator);
                } else {
                    iv_avator.setImageResource(R.mipmap.ic_no_login);
                    tv_observer.setText("");
                }

                likeCountValue = comment.getLike_count();
                tv_content.setText(comment.getContent());
                // Gives the ticker the digit set, so later animated changes roll through numbers.
                likeCount.setCharacterLists(com.robinhood.ticker.TickerUtils.provideNumberList());
                tv_time.setText(DateUtils2.formatTimeAgo(comment.getCreated_at()));
                liked = comment.isLiked();
                likeView.setLiked(liked);

                ll_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a stored access token, the click opens login instead of sending
                        // a like.
                        if (PreferenceUtils.getString(context,"access_token") == null){
                            IntentHelper.startActivityWithTransition(context, LoginActivity.class, null, 0);
                            return;
                        }
                        // Blocks repeat taps until showToggles re-enables the area, so each row
                        // has at most one like request in flight.
                        ll_like.setClickable(false);
                        likeListener.onLikeClick(comment.getId(), (CommentsViewHolder) CommentsViewHolder.this, liked);

                    }
                });

                // In reply-less mode with fewer than 3 items, the divider follows the usual
                // last-row rule. With 3 or more items, position 2 also loses its divider; with 5
                // items, positions 2 and 4 hide it and 0, 1 and 3 keep it.
                if (replyListener == null) {
                    btn_reply.setVisibility(View.INVISIBLE);
                    if ((items.size() < 3)) {
                        if (position < items.size() - 1) {
                            view_line.setVisibility(View.VISIBLE);
                        } else {
                            view_line.setVisibility(View.GONE);
                        }
                    } else if (position == 2) {

                        view_line.setVisibility(View.GONE);
                    }

                } else {
                    // Passes the first commenter entry, or null when there is none, together with
                    // the comment id.
                    btn_reply.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (comment.getCommenter_info() != null) {
                                replyListener.onCommentReplyClick(comment.getCommenter_info().get(0), comment.getId());
                            } else {
                                replyListener.onCommentReplyClick(null, comment.getId());
                            }
                        }
                    });
                }

                if (replyListener != null) {
                    // Turning off vertical scrolling makes the nested reply list lay out all its
                    // rows and leaves scrolling to the outer list.
                    rc_reply.setLayoutManager(new LinearLayoutManager(context) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });

                    // A fresh adapter is created on each bind, so the nested list never carries
                    // replies from a recycled row's earlier comment.
                    CommentsReplyAdapter adapter = new CommentsReplyAdapter(context, childReplyListener);
                    rc_reply.setAdapter(adapter);
                    // Fills parent_name on each reply in place before the list reaches the reply
                    // adapter. A reply whose parent_id is this comment gets the comment author's
                    // nickname; otherwise the sibling with that id supplies its author's nickname.
                    // Take comment 10 by X, reply 11 by Y with parent 10, and reply 12 with parent
                    // 11: reply 11 gets X and reply 12 gets Y.
                    List<ChildrensEntity> replies = comments.get(position).getChildrens();
                    if (replies.size() > 0) {
                        for (ChildrensEntity replay : replies) {
                            if (replay.getParent_id() == comments.get(position).getId()) {
                                if (comments.get(position).getCommenter_info() != null) {
                                    replay.setParent_name(comments.get(position).getCommenter_info().get(0).getNickname());
                                }
                            } else {
                                // Every sibling is scanned, so if ids repeat, the last match wins.
                                // A parent that is not among the siblings leaves parent_name as it
                                // was.
                                for (int i = 0; i < replies.size(); i++) {
                                    if (replies.get(i) != null) {
                                        if (replay.getParent_id() == replies.get(i).getId()) {
                                            if (replies.get(i).getCommenter_info() != null) {
                                                if (replies.get(i).getCommenter_info().get(0) != null) {
                                                    replay.setParent_name(replies.get(i).getCommenter_info().get(0).getNickname());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // In collapsed mode, 7 replies show replies 0 to 2 and a link whose text
                    // includes 7. With 3 or fewer replies, or when expanded is true, all replies
                    // are shown and the link is hidden.
                    if (false == expanded && replies.size() > 3) {
                        // subList returns a view backed by the entity's own list, not a copy.
                        adapter.setReplies(replies.subList(0, 3));
                        tv_more_children.setVisibility(View.VISIBLE);
                        tv_more_children.setText("查看全部" + replies.size() + "条评论");
                        tv_more_children.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                moreChildrenListener.onMoreChildrenClick(comment, comment.getId());
                            }
                        });
                    } else {
                        adapter.setReplies(replies);
                        // a recycled holder may still show the link from an earlier item
                        if (tv_more_children != null) {
                            tv_more_children.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                likeCount.setVisibility(View.VISIBLE);
                // A zero count shows a blank instead of "0". Passing false sets the text without
                // the rolling animation, so binding a row does not animate.
                if (comment.getLike_count() == 0) {
                    likeCount.setText(" ", false);
                } else {
                    likeCount.setText(String.valueOf(comment.getLike_count()), false);
                }
            }
        }

        @Override
        public void showToggles(boolean success, boolean on) {
            // The area is re-enabled on both outcomes. A failure shows a network toast and leaves
            // liked, the count and the icon unchanged.
            ll_like.setClickable(true);
            if (!success) {
                ToastUtils.show("网络不好");
            } else {
                // Liking adds one with animation, so 4 becomes 5. It also makes the counter
                // visible again, because a drop to 0 hides it.
                if (on) {
                    liked = true;
                    likeCount.setVisibility(View.VISIBLE);
                    likeCount.setText(String.valueOf(likeCountValue + 1), true);
                    likeCountValue += 1;
                } else {
                    liked = false;
                    // Unliking subtracts one, so 5 becomes 4. Reaching 0 hides the counter instead
                    // of showing "0", so 1 becomes hidden.
                    int j = likeCountValue - 1;
                    if (j == 0) {
                        likeCount.setVisibility(View.INVISIBLE);
                    } else {
                        likeCount.setText(String.valueOf(j), true);
                    }
                    likeCountValue -= 1;
                }
                // The icon changes only after a successful round trip.
                likeView.updateLiked(liked);
            }

        }
    }
}
