/*
 * Binds a PostsEntity to a post row in a multitype list: cover image, video badge, like count,
 * relative publish time, column title and title. Read state is kept in preferences keyed by the
 * post id, where a stored 1 shows the title in the read colour. Tapping a row opens
 * PostDetailActivity for text posts and VideoDetailActivity for the others, passing the id as
 * direct_id. If the post was unread at bind time, the tap also greys the title and stores 1.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.PreferenceUtils;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class AuthorPostViewHolder extends ItemViewBinder {


    /**
     * Must be an Activity, because the click handler casts it to set the transition.
     */
    private Context context;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return createHolder(layoutInflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
        bindPost((Holder) viewHolder, (PostsEntity) o);
    }

    public AuthorPostViewHolder(Context context) {
        this.context = context;
    }


    protected Holder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_author_post, viewGroup, false);
        return new Holder(view);

    }

    protected void bindPost(final Holder holder, final PostsEntity post) {
         final Resources resources = context.getResources();
        Glide.with(context).load(post.getCover_url()).into(holder.iv_img);
        // The check is null-safe, and only the exact type "video" shows the badge. The badge is
        // hidden otherwise so a recycled row does not keep it.
        if (post.getPost_type() != null && post.getPost_type().equals("video")) {
            holder.iv_video.setVisibility(View.VISIBLE);
         } else {
            holder.iv_video.setVisibility(View.GONE);
         }
        // Zero likes give an empty label; otherwise the count is followed by a fixed suffix, so 7
        // becomes "7" plus that suffix.
        String likeStr = post.getLike_count() == 0 ? "" : post.getLike_count() + "喜欢";
        holder.tv_like.setText(likeStr);
        // The published timestamp is multiplied by 1000 before formatting. The 1000L literal makes
        // the product a long, so 1,500,000,000 gives 1,500,000,000,000 without int overflow.
        holder.tv_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));
        // The label is cleared when there is no column, so a recycled row does not show an earlier
        // post's column.
        if (post.getColumn() != null) {
            holder.tv_column.setText(post.getColumn().getTitle());
        } else {
            holder.tv_column.setText("");
        }
        holder.tv_title.setText(post.getTitle());
         // Read once at bind time and captured by the click handler; the default 0 means unread.
         final int readFlag = PreferenceUtils.getInt(context,
                String.valueOf(post.getId()), 0);
        if (readFlag == 0) {
            holder.tv_title.setTextColor(getColor(resources,R.color.text_color_black));
         } else {
            holder.tv_title.setTextColor(getColor(resources ,R.color.text_read_black));
         }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Bundle bundle = new Bundle();
                Intent intent;
                // "text".equals is null-safe, so a null post type falls to the VideoDetailActivity
                // branch.
                if ("text".equals(post.getPost_type())) {
                    intent = new Intent(context, PostDetailActivity.class);
                    bundle.putParcelable("post",
                            null);
                } else {
                    intent = new Intent(context, VideoDetailActivity.class);
                    bundle.putParcelable("post",
                            post);
                }


                // Both screens get the post id as direct_id, and the bundle's entries are merged
                // into the intent's extras.
                intent.putExtra("direct_id", post.getId());
                bundle.putSerializable("topic", null);
                intent.putExtras(bundle);
                 context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);



                // Only a row that was unread at bind time greys its title and stores 1 under the
                // post id. Until the next bind, readFlag stays 0, so repeat taps write the same 1
                // again.
                if (readFlag == 0) {
                    holder.tv_title.setTextColor(getColor(resources,R.color.text_read_black));
                    PreferenceUtils.put(context, String.valueOf(post.getId()), 1);
                }

            }
        });

    }


    /**
     * The getColor overload that takes a theme exists from API 23, and older versions use the
     * one-argument form. The null theme resolves the colour without theme attributes.
     */
    public int getColor(Resources resources, int id) {
        return Build.VERSION.SDK_INT >= 23 ?
                resources.getColor(id, null) : resources.getColor(id);

    }


    /**
     * The constructor calls ButterKnife.bind to fill the annotated views, then keeps the row view
     * in its own itemView field.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_like)
        TextView tv_like;
        @BindView(R.id.tv_column)
        TextView tv_column;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.iv_img)
        ImageView iv_img;
        @BindView(R.id.iv_video)
        ImageView iv_video;
        final View itemView;

        private Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
             this.itemView = itemView;

        }
    }


}
