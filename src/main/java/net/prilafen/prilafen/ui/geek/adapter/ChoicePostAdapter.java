/*
 * Item binder that draws PostsEntity rows with the item_geek_out layout and opens a detail screen
 * when a row is tapped. bindPost fills the title, column, cover, like and comment counts, age and
 * an optional video duration. Tapping a post whose type contains "video" creates a
 * PostCollectPresenter with this adapter as its PostDetailView and loads the post by id; showPost,
 * the view callback, then chooses the screen for a loaded post. Other posts open
 * PostDetailActivity directly by id. Both paths cast the context to Activity, so the adapter must
 * be built with an Activity.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.view.PostDetailView;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;

public class ChoicePostAdapter extends me.drakeet.multitype.ItemViewBinder<PostsEntity, RecyclerView.ViewHolder> implements PostDetailView{
    private Context context;
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull PostsEntity data) {
        // The holder cast holds because createHolder always returns a ChoicePostHolder.
        bindPost((ChoicePostHolder) holder, (PostsEntity) data);
    }

    public ChoicePostAdapter(Context context){
        this.context = context;

    }
    @NonNull
    protected ChoicePostHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_geek_out, parent, false);
        return new ChoicePostHolder(rootView);
    }

    protected void bindPost(@NonNull ChoicePostHolder holder, @NonNull final PostsEntity post) {
        holder.titleView.setText(post.getTitle());
        // Posts with no column show the fixed label here instead of an empty column field.
        String columnText = post.getColumn() != null ? post.getColumn().getTitle() : "极客之选";
        holder.columnView.setText(columnText);
        // Hidden on every bind because holders are reused, so a non-video row can't keep a
        // duration left by an earlier video post.
        holder.durationView.setVisibility(View.GONE);
        // A like count of zero shows as blank text rather than "0", while the comment count always
        // shows its number.
        String likeCountText = post.getLike_count() == 0 ? "" : (""+post.getLike_count());
        holder.likeView.setText(likeCountText);
        holder.commentsView.setText("" + post.getComments_count());
        Glide.with(context).load(post.getCover_url()).into(holder.coverView);
        // The timestamp is multiplied by 1000 with a long literal, so the product is computed as a
        // long before formatting.
        holder.timeView.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));
        if(post.getExtra()!=null&&post.getExtra().getDuration()!=null) {
            holder.durationView.setVisibility(View.VISIBLE);
            holder.durationView.setText(post.getExtra().getDuration());
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any post type that contains "video" takes the presenter path; this is where the
                // Activity cast fails if the context is not an Activity.
                if (post.getPost_type().contains("video")) {
                    PostCollectPresenter postCollectPresenter = new PostCollectPresenter((Activity) context, ChoicePostAdapter.this);
                    postCollectPresenter.loadPost(post.getId());
                } else {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // Passes only the id plus an explicit null "topic" extra, not the post object.
                    intent.putExtra("direct_id", post.getId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topic", null);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }

            }
        });
    }

    /**
     * A null post opens VideoPrepareActivity with id 0. Otherwise the post goes along as a
     * Parcelable: a type of exactly "text" opens PostDetailActivity and every other type opens
     * VideoDetailActivity. The type is matched with equals here but with contains in the click
     * handler.
     */
    @Override
    public void showPost(Post postBean, boolean collection) {
        PostsEntity post = postBean.getPost();
        if (post == null){
            Intent intent = new Intent(context, VideoPrepareActivity.class);
            intent.putExtra("direct_id", 0);
            context.startActivity(intent);
        }else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("post", post);
            if (post.getPost_type().equals("text")) {
                //文字类型
                IntentHelper.startActivityWithBundle(context, PostDetailActivity.class, bundle);
            } else {
                //视频类型
                IntentHelper.startActivityWithBundle(context, VideoDetailActivity.class, bundle);
            }
        }

    }

    /**
     * Comment lists and loading state reported through PostDetailView are not shown by this
     * adapter, and these callbacks do nothing.
     */
    @Override
    public void showComments(List<PostsEntity> lists) {

    }

    @Override
    public void hidePostLoading() {

    }

    @Override
    public void showPostLoading() {

    }

    static class ChoicePostHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final View rootView;

        @NonNull
        private final TextView titleView, columnView, timeView,likeView,durationView,commentsView;

        @NonNull
        private final ImageView coverView;

        /**
         * Looks up each view once per holder, so binding a reused holder needs no more
         * findViewById calls.
         */
        ChoicePostHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            coverView = (ImageView) itemView.findViewById(R.id.iv_logo_img);
            columnView = (TextView) itemView.findViewById(R.id.tv_column);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            likeView = (TextView) itemView.findViewById(R.id.tv_like);
            durationView = (TextView) itemView.findViewById(R.id.tv_time_video);
            commentsView = (TextView) itemView.findViewById(R.id.tv_comments);
        }
    }

}
