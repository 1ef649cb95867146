/*
 * Binds a PostsEntity to an image post row in a multitype list: title, like and comment counts,
 * formatted read time, a cover image, three thumbnails and a relative publish time.
 * onCreateViewHolder inflates layout_small_image into an ImageHolder whose fields are filled by
 * ButterKnife, and onBindViewHolder casts the holder back and fills it. Tapping the row opens
 * PostDetailActivity with the post id under "direct_id" and plays a slide-left transition. Images
 * load through Glide with the context given to the constructor.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import net.prilafen.prilafen.utils.DateUtils2;

public class SmallImageViewHolder extends me.drakeet.multitype.ItemViewBinder<PostsEntity, RecyclerView.ViewHolder> {

    /**
     * Used for Glide loads and for starting the detail screen; the click handler casts it to
     * Activity, so it has to be one.
     */
    private Context context;

    public SmallImageViewHolder() {
    }

    public SmallImageViewHolder(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createImageHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull PostsEntity item) {
        bindImageHolder((ImageHolder) holder, item);
    }

    @NonNull
    protected ImageHolder createImageHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.layout_small_image, parent, false);
        return new ImageHolder(view);
    }

    protected void bindImageHolder(@NonNull ImageHolder holder, @NonNull final PostsEntity post) {
        holder.text.setText(post.getTitle());
        holder.tv_like.setText("" +post.getLike_count());
        holder.tv_comments.setText(""+post.getComments_count());
        // Read time is shown as minutes with ':00' appended: 5 becomes '阅读时长 05:00' and 12 becomes
        // '阅读时长 12:00'. A value of three or more characters is shown as its bare digits.
        String s = ""+post.getReading_time();
        if(s.length()==1){
            s = "阅读时长 0"+s + ":00";
        }else if(s.length()==2){
            s = "阅读时长 "+s + ":00";
        }
        holder.read_time.setText(s);
        com.bumptech.glide.Glide.with(context).load(post.getCover_url()).into(holder.iv_first);
        // Thumbnails are filled only when img_list has at least three entries, and are cleared
        // otherwise. Only entries 0 to 2 are used.
        if(post.getImg_list()!=null&&post.getImg_list().size()>=3){
            com.bumptech.glide.Glide.with(context).load(post.getImg_list().get(0)).into(holder.iv_second);
            com.bumptech.glide.Glide.with(context).load(post.getImg_list().get(1)).into(holder.iv_third);
            com.bumptech.glide.Glide.with(context).load(post.getImg_list().get(2)).into(holder.iv_forth);
        }else{
            // Holders are reused across posts, so loading null here stops a thumbnail from a
            // previously bound post from staying visible.
            com.bumptech.glide.Glide.with(context).load((String) null).into(holder.iv_second);
            com.bumptech.glide.Glide.with(context).load((String) null).into(holder.iv_third);
            com.bumptech.glide.Glide.with(context).load((String) null).into(holder.iv_forth);
        }
        // The timestamp is multiplied by 1000 before formatting; the 1000L literal keeps the
        // product in long arithmetic so it cannot overflow int.
        holder.tv_time.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp()*1000L));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("direct_id", post.getId());
                context.startActivity(intent);
                ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final View itemView;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView text;
        @BindView(R.id.iv_first)
        ImageView iv_first;
        @BindView(R.id.iv_second)
        ImageView iv_second;
        @BindView(R.id.iv_third)
        ImageView iv_third;
        @BindView(R.id.iv_forth)
        ImageView iv_forth;
        @Nullable
        @BindView(R.id.tv_read_time)
        TextView read_time;
        @Nullable
        @BindView(R.id.tv_comments)
        TextView tv_comments;
        @Nullable
        @BindView(R.id.tv_like)
        TextView tv_like;


        /**
         * ButterKnife.bind fills the annotated fields from itemView when the holder is built, so
         * they are ready before bindImageHolder runs.
         */
        ImageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
