/*
 * Renders PostsEntity items as tag list rows with cover image, title, column, like count and
 * relative time, and opens the post when a row is tapped. Other posts go straight to
 * PostDetailActivity by id. Posts whose type contains "video" are first loaded through a
 * PostCollectPresenter that is given this binder as its PostDetailView, and showPost then picks
 * the screen from the loaded post. The click paths cast the stored context to Activity, so the
 * binder must be built with an Activity.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.PostDetailView;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * This is a raw ItemViewBinder, so onBindViewHolder receives Object and casts it to PostsEntity;
 * registering this binder for another item class fails with ClassCastException at bind time.
 */
public class PostTagViewHolder extends me.drakeet.multitype.ItemViewBinder implements PostDetailView {
    private Context context;

    public PostTagViewHolder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createImageHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindItem((ImageHolder) holder, (PostsEntity) item);
    }

    @NonNull
    protected ImageHolder createImageHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Rows inflate item_geek_out without attaching to the parent, leaving that to
        // RecyclerView.
        View itemView = inflater.inflate(R.layout.item_geek_out, parent, false);
        return new ImageHolder(itemView);
    }

    /**
     * Keeps the inflated root so that bindItem can set the row's click listener on it.
     */
    static class ImageHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final View rootView;
        @BindView(R.id.iv_logo_img)
        ImageView iv_logo_img;
        @BindView(R.id.tv_title)
        TextView text;
        @BindView(R.id.tv_column)
        TextView tv_column;
        @BindView(R.id.tv_like)
        TextView tv_like;
        @BindView(R.id.tv_time)
        TextView tv_time;

        ImageHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    protected void bindItem(@NonNull ImageHolder holder, @NonNull final PostsEntity entity) {
        holder.text.setText(entity.getTitle());
        // The like label is the count plus a suffix, so 3 gives "3喜欢"; a zero count gives an empty
        // label.
        String likes = "" + entity.getLike_count() + "喜欢";
        if (entity.getLike_count() == 0) {
            likes = "";
        }
        holder.tv_like.setText(likes);
        // With no column, tv_column is cleared.
        if (entity.getColumn() != null) {
            holder.tv_column.setText(entity.getColumn().getTitle());
        } else {
            holder.tv_column.setText("");
        }
        if (entity.getLike_count() == 0) {
            // INVISIBLE rather than GONE keeps the like view's space, so rows keep the same layout
            // with or without likes.
            holder.tv_like.setVisibility(View.INVISIBLE);
        } else {
            holder.tv_like.setVisibility(View.VISIBLE);
        }
        // Glide loads cover_url into the logo view on every bind, so a recycled row does not keep
        // the previous cover.
        Glide.with(context)
                .load(entity.getCover_url())
                .into(holder.iv_logo_img);

        holder.tv_time.setText(DateUtils2.formatTimeAgo(entity.getPublished_timestamp() * 1000L));

        // A new listener is set on each bind and captures this row's entity, so a recycled row
        // opens the post it now shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type check is a substring match, so any type containing "video" takes the
                // presenter path.
                if (entity.getPost_type().contains("video")) {
                    PostCollectPresenter presenter = new PostCollectPresenter((Activity) context, PostTagViewHolder.this);
                    presenter.loadPost(entity.getId());
                } else {
                    Intent intent = new Intent(context, PostDetailActivity.class);
                    // PostDetailActivity gets only the post id under direct_id here, while
                    // showPost passes the whole post under "post".
                    intent.putExtra("direct_id", entity.getId());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("topic", null);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
    }


    /**
     * The loading callbacks do nothing, so a tap gives no progress feedback while the presenter
     * loads.
     */
    @Override
    public void showPostLoading() {

    }

    @Override
    public void hidePostLoading() {

    }

    /**
     * A null post in the result opens VideoPrepareActivity with direct_id 0; otherwise "text"
     * posts open PostDetailActivity and every other type opens VideoDetailActivity, each with the
     * post parcelled under "post".
     */
    @Override
    public void showPost(Post post, boolean hasOutsideLink) {
        PostsEntity mPostEntity = post.getPost();
        if (mPostEntity == null) {
            Intent newIntent = new Intent(context, VideoPrepareActivity.class);
            newIntent.putExtra("direct_id", 0);
            context.startActivity(newIntent);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("post", mPostEntity);

            if (mPostEntity.getPost_type().equals("text")) {
                IntentHelper.startActivityWithBundle(context,
                        PostDetailActivity.class,
                        bundle);
            } else {
                IntentHelper.startActivityWithBundle(context,
                        VideoDetailActivity.class,
                        bundle);
            }
        }
    }

    @Override
    public void showComments(List<PostsEntity> mEntity) {

    }
}
