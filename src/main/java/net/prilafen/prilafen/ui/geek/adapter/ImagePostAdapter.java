/*
 * Binds a post entity into an image-post row that shows the title, like, comment and image counts,
 * the reading time, an optional relative publish time and up to three images. Read state is kept
 * in preferences with the post id as key: 0 or absent means unread and gives a black title, and
 * any other value gives a grey title. A click on an unread post marks it read and greys the title
 * at once. Any click then opens the detail screen with the post id and a slide-in animation.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.PreferenceUtils;

/**
 * Des:文章适配器
 */
public class ImagePostAdapter extends me.drakeet.multitype.ItemViewBinder<PostsEntity, ImagePostAdapter.ImagePostViewHolder> {
    static class ImagePostViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final View rootView;
        @NonNull
        private final TextView titleText;
        @NonNull
        private final TextView imgCountText;
        @NonNull
        private final TextView favoriteText;
        @NonNull
        private final TextView timeText;
        @NonNull
        private final ImageView firstImage;
        @NonNull
        private final ImageView secondImage;
        @NonNull
        private final ImageView thirdImage;
        @NonNull
        private final TextView readTimeText;
        @NonNull
        private final TextView commentsText;

        ImagePostViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            imgCountText = (TextView) itemView.findViewById(R.id.tv_img_count);
            favoriteText = (TextView) itemView.findViewById(R.id.tv_favorite);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            firstImage = (ImageView) itemView.findViewById(R.id.iv_first);
            secondImage = (ImageView) itemView.findViewById(R.id.iv_second);
            thirdImage = (ImageView) itemView.findViewById(R.id.iv_third);
            readTimeText = (TextView) itemView.findViewById(R.id.tv_read_time);
            commentsText = (TextView) itemView.findViewById(R.id.tv_comments);
        }
    }

    private Context context;
    /**
     * Set once by the constructor; true hides the publish-time view in every row this binder
     * fills.
     */
    private boolean hideTime = false;

    public ImagePostAdapter(Context context, boolean hideTime) {
        this.context = context;
        this.hideTime = hideTime;
    }

    @NonNull
    @Override
    protected ImagePostViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                    @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_image, parent, false);
        return new ImagePostViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull final ImagePostViewHolder holder, @NonNull final PostsEntity post) {
        // Numbers are turned into strings by appending "", because setText with an int would be
        // taken as a string resource id.
        String text = post.getLike_count() + "";
        holder.favoriteText.setText(text);
        String read_time = post.getReading_time() + "";
        // The value is padded by its digit count: 5 gives "阅读时长 05:00" and 12 gives "阅读时长 12:00",
        // while a value of three or more digits is shown as the bare number with no label.
        if (read_time.length() == 1){
            read_time = "阅读时长 0" + read_time + ":00";
        }else if (read_time.length() == 2){
            read_time = "阅读时长 " + read_time + ":00";
        }
        holder.readTimeText.setText(read_time);
        text = post.getComments_count() + "";
        holder.commentsText.setText(text);

        // The key is the post id as text, and the default 0 makes a never-opened post count as
        // unread. The value is captured here, at bind time, for the click handler below.
        final int readFlag = PreferenceUtils.getInt(context, String.valueOf(post.getId()), 0);
        /* 0是第一次进来未阅读、1是已经阅读 */
        if (readFlag == 0) {
            holder.titleText.setTextColor(Color.parseColor("#000000"));
        } else {
            holder.titleText.setTextColor(Color.parseColor("#5B5B5B"));
        }

        if (hideTime) {
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            // The publish timestamp is in seconds and is scaled to milliseconds before formatting;
            // the 1000L keeps the product in long arithmetic.
            holder.timeText.setText(DateUtils2.formatTimeAgo(post.getPublished_timestamp() * 1000L));

        }
        holder.titleText.setText(post.getTitle());
        holder.imgCountText.setText("共" + post.getImg_count() + "张图片");


        // The cover fills the first image slot whatever the image list holds.
        Glide.with(context).load(post.getCover_url())
                .into(holder.firstImage);

        // The second and third images come from the first two list entries, and they are loaded
        // only when the list holds at least two.
        if (post.getImg_list().size() >= 2) {
            Glide.with(context).load(post.getImg_list().get(0))
                    .into(holder.secondImage);
            Glide.with(context).load(post.getImg_list().get(1))
                    .into(holder.thirdImage);
        }

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only a post that was unread at bind time has its flag written and its title
                // greyed. The colour changes immediately, so the row updates before the next bind
                // re-reads preferences.
                if (readFlag == 0) {
                    holder.titleText.setTextColor(Color.parseColor("#5B5B5B"));
                    PreferenceUtils.put(context, String.valueOf(post.getId()), 1);
                }

                Intent intent = new Intent(context, PostDetailActivity.class);
                intent.putExtra("direct_id", post.getId());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);

            }
        });
    }
}
