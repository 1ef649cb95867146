/*
 * Binds PostsEntity items into video rows showing the title, column title, like count, comment
 * count, relative publish time, duration and cover image. The title color follows a per-post read
 * flag kept in preferences and keyed by post id. Tapping a row reports a recommendation click
 * through the shared HomePresenter2. It then creates a PostCollectPresenter with this binder as
 * its PostDetailView to load the full post, and marks the post read. showPost then chooses the
 * destination: VideoPrepareActivity for a null payload, PostDetailActivity for "text" posts, and
 * VideoDetailActivity otherwise. The three other PostDetailView callbacks are empty.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.PostDetailView;

public class VideoRecViewHolder extends me.drakeet.multitype.ItemViewBinder implements PostDetailView {

        /**
         * Scope for preference reads and writes, Glide loads and every activity start.
         */
        private Activity activity;
        /**
         * One instance per binder, shared by every row for click reporting.
         */
        private HomePresenter2 presenter;

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return createVideoHolder(inflater, parent);
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
            // The cast requires that only PostsEntity items reach this binder.
            bindVideo((VideoHolder) holder, (PostsEntity) item);
        }

        public VideoRecViewHolder(Activity activity) {
            this.activity = activity;
            presenter = new HomePresenter2();
        }

        @NonNull
        protected VideoHolder createVideoHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            View root = inflater.inflate(R.layout.layout_video, parent, false);
            VideoHolder holder = new VideoHolder(root);
            return holder;
        }

        /**
         * The column title and duration are written only when the post carries a column or extra;
         * otherwise the labels are cleared.
         */
        protected void bindVideo(@NonNull final VideoHolder holder, @NonNull final PostsEntity post) {
            holder.text.setText(post.getTitle());
            if (post.getColumn() != null) {
                holder.tv_column.setText(post.getColumn().getTitle());
            } else {
                holder.tv_column.setText("");
            }

            // read state is stored per post id; 0 means not opened yet
            final int isRead = PreferenceUtils.getInt(activity, String.valueOf(post.getId()), 0);
            if (isRead == 0) {
                holder.text.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.text.setTextColor(Color.parseColor("#5B5B5B"));
            }

            // A count of zero shows nothing. Otherwise the number is followed by a fixed suffix,
            // so 12 shows as "12" plus the suffix.
            String likeCount = post.getLike_count() == 0 ? "" : post.getLike_count() + "喜欢";
            holder.tv_like.setText(likeCount);
            // Unlike likes, the comment count always shows, including "0".
            holder.tv_comments.setText("" + post.getComments_count());
            // The timestamp is in seconds and becomes milliseconds. Multiplying by the long 1000L
            // makes the product long, so 1500000000 s becomes 1500000000000 ms without int
            // overflow.
            holder.tv_publish_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp()*1000L));
            if (post.getExtra() != null) {
                holder.tv_time.setText(post.getExtra().getDuration());
            } else {
                holder.tv_time.setText("");
            }
            com.bumptech.glide.Glide.with(this.activity).load(post.getCover_url()).into(holder.iv_head);
            // Each bind replaces the handler, so the post id and the captured read flag belong to
            // the current item.
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    presenter.reportRecommendationClick(""+post.getId());

                    // A new presenter is created for each tap, and its results come back through
                    // this binder's showPost.
                    new PostCollectPresenter(activity,VideoRecViewHolder.this).loadPost(post.getId());

                    // isRead is the value captured at bind time, so until the row is rebound every
                    // tap writes the flag 1 again and recolors the title.
                    if (isRead == 0) {
                        holder.text.setTextColor(Color.parseColor("#5B5B5B"));
                        PreferenceUtils.put(activity, String.valueOf(post.getId()), 1);
                    }
                }
            });
        }


        @Override
        public void showComments(List<PostsEntity> comments) {

        }

        @Override
        public void showPostLoading() {

        }

        @Override
        public void hidePostLoading() {

        }

        @Override
        public void showPost(Post post,boolean isdra) {
            final PostsEntity data = post.getPost();
            // A missing payload opens VideoPrepareActivity with a direct_id of 0 instead of a
            // detail screen.
            if (data == null) {
                Intent intent = new Intent(activity, VideoPrepareActivity.class);
                intent.putExtra("direct_id",0);
                activity.startActivity(intent);
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putParcelable("post",data);
            // getPost_type() must be non-null; any type other than exactly "text" goes to the
            // video detail screen.
            if (data.getPost_type().equals("text")) {
                IntentHelper.startActivityWithBundle(activity,PostDetailActivity.class,bundle);
            } else {
                IntentHelper.startActivityWithBundle(activity,VideoDetailActivity.class,bundle);
            }
        }


        /**
         * ButterKnife.bind fills the annotated fields through the matching _ViewBinding class.
         */
        static class VideoHolder extends RecyclerView.ViewHolder {
            final View root;
            @BindView(R.id.tv_title)
            TextView text;
            @BindView(R.id.tv_column)
            TextView tv_column;
            @BindView(R.id.tv_like)
            TextView tv_like;
            @BindView(R.id.tv_comments)
            TextView tv_comments;
            @BindView(R.id.tv_time)
            TextView tv_time;
            @BindView(R.id.tv_publish_time)
            TextView tv_publish_time;
            @BindView(R.id.iv_head)
            ImageView iv_head;

            public VideoHolder(View itemView) {
                super(itemView);
                this.root = itemView;
                // The fields are usable only after this call; bindVideo relies on them being set.
                ButterKnife.bind(this, itemView);
            }
        }
    }
