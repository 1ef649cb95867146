/*
 * Shows an ad entry as a banner row in a MultiType list and hands clicks on that row to an
 * AdClickListener with the ad's link. Each bind loads the ad cover with Glide and replaces the
 * row's click handler, so a recycled holder always reports the link of the item it now shows. The
 * class also acts as a PostDetailView. Its showPost picks a destination for a loaded post:
 * VideoPrepareActivity when the payload is null, PostDetailActivity for "text" posts, and
 * VideoDetailActivity for any other type. setListener must be called before any banner is tapped,
 * because the click handler calls the listener directly.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.data4.AppPost;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.view.PostDetailView;

public class AdBannerAdapter extends me.drakeet.multitype.ItemViewBinder implements PostDetailView {

    /**
     * Used as the Glide request scope and as the context that starts every activity from showPost.
     */
    private Context context;
    private int adType = 0;
    /**
     * Stays null until setListener is called.
     */
    private AdClickListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createAdHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The list must route only AppPost items to this binder, or the cast throws
        // ClassCastException.
        bindAdHolder((AdBannerHolder) holder, (AppPost) item);
    }

    public AdBannerAdapter(Context context, int adType) {
        this.context = context;
        this.adType = adType;
    }

    @NonNull
    protected AdBannerHolder createAdHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches item views to the parent itself.
        View root = inflater.inflate(R.layout.layout_ads, parent, false);
        AdBannerHolder holder = new AdBannerHolder(root);
        return holder;
    }

    protected void bindAdHolder(@NonNull AdBannerHolder holder, @NonNull final AppPost post) {
        // post.getAd() must be non-null; its cover URL is loaded into the holder's banner image.
        com.bumptech.glide.Glide.with(context).load(post.getAd().getCover_url()).into(holder.bannerImage);
        // A new handler is set on every bind, replacing the previous one, so the link always
        // matches the current item.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdLinkClick(post.getAd().getLink());
            }
        });
    }


    @Override
    public void showPost(Post post,boolean isdra) {
        PostsEntity data = post.getPost();
        // A post response without a payload opens VideoPrepareActivity with a direct_id of 0 and
        // skips the detail screens.
        if (data == null) {
            Intent intent = new Intent(context, VideoPrepareActivity.class);
            intent.putExtra("direct_id",0);
            context.startActivity(intent);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("post",data);
        // getPost_type() must be non-null; every type other than exactly "text" opens the video
        // detail screen.
        if (data.getPost_type().equals("text")) {
            IntentHelper.startActivityWithBundle(context,PostDetailActivity.class,bundle);
        } else {
            IntentHelper.startActivityWithBundle(context,VideoDetailActivity.class,bundle);
        }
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

    static class AdBannerHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final View root;

        @NonNull
        private final ImageView bannerImage;

        public AdBannerHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            // The layout must contain an ImageView with id iv_banner, or this cast fails.
            bannerImage = (ImageView) itemView.findViewById(R.id.iv_banner);
        }
    }

    public void setListener(AdClickListener listener) {
        this.listener = listener;
    }


    public interface AdClickListener {
        void onAdLinkClick(String link);
    }
}
