package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.bean.AdEntity;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TopicsEntity;
import net.prilafen.prilafen.presenter2.HomePresenter;
import net.prilafen.prilafen.presenter2.TopicPresenter;
import net.prilafen.prilafen.ui.geek.adapter.GeekChosenHeadHolder;
import net.prilafen.prilafen.ui.geek.adapter.PostViewHolder;
import net.prilafen.prilafen.utils.DensityUtils;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.view.AdView;
import net.prilafen.prilafen.view.TopicView;

/**
 * 专题详情：专题头图、标题、简介和文章数，专题广告，以及专题下的文章（每页 10 篇）。
 *
 * Opened with the topic id under the int extra "id" (home banners and topic links). The first
 * page comes from TopicPresenter.loadTopicPage, later pages from loadTopicDetail; the topic ad
 * (the first of the topic's ads) is shown under the header and opens its link.
 */
public class GeekTopicActivity extends RefreshBaseActivity implements TopicView, AdView {

    private int topicId;
    private TopicsEntity topic;
    private AdEntity topicAd;
    private TopicPresenter presenter;
    private HomePresenter adPresenter;

    @Override
    void loadInitialData() {
        topicId = getIntent().getIntExtra("id", 0);
        adapter.register(TopicsEntity.class, new GeekChosenHeadHolder(this));
        adapter.register(AdEntity.class, new TopicAdBinder());
        adapter.register(PostsEntity.class, new PostViewHolder(this));
        presenter = new TopicPresenter(this, (TopicView) this);
        adPresenter = new HomePresenter(this, (AdView) this);
        adPresenter.loadTopicAd(topicId);
        // The first page is requested by refreshData, which runs on every resume.
    }

    @Override
    void loadMoreData() {
        presenter.loadTopicDetail(topicId);
    }

    @Override
    void refreshData() {
        presenter.loadTopicPage(topicId);
    }

    @Override
    String getTitleText() {
        return "专题";
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        presenter.loadTopicPage(topicId);
    }

    /**
     * A first page (isLoadMore false) rebuilds the list: header, ad, posts. A later page appends
     * its posts; an empty or failed later page ends the list.
     */
    @Override
    public void showTopic(TopicsEntity result, boolean isLoadMore) {
        if (result == null) {
            if (isLoadMore) {
                addItem();
            } else if (topic == null) {
                showErrorView();
            }
            return;
        }
        pageTracker.showContent();
        List<PostsEntity> posts = result.getPosts();
        if (!isLoadMore) {
            topic = result;
            mTitle.setTitle(result.getTitle());
            items.clear();
            items.add(result);
            if (topicAd != null) {
                items.add(topicAd);
            }
            if (posts != null) {
                items.addAll(posts);
            }
        } else if (posts == null || posts.size() == 0) {
            addItem();
            return;
        } else {
            items.addAll(posts);
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * The topic has no ad.
     */
    @Override
    public void showLoading() {
        topicAd = null;
    }

    @Override
    public void showAd(AdEntity ad) {
        topicAd = ad;
        // With the header already shown, the ad goes right below it.
        if (topic != null && !items.contains(ad)) {
            items.add(1, ad);
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        if (adPresenter != null) {
            adPresenter.detach();
        }
        super.onDestroy();
    }

    /**
     * The topic ad row: its cover image; a tap opens the ad link in the in-app browser.
     */
    class TopicAdBinder extends ItemViewBinder<AdEntity, TopicAdBinder.AdHolder> {

        @NonNull
        @Override
        protected AdHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(parent.getContext(), 120f));
            image.setLayoutParams(params);
            return new AdHolder(image);
        }

        @Override
        protected void onBindViewHolder(@NonNull AdHolder holder, @NonNull final AdEntity ad) {
            Glide.with(GeekTopicActivity.this).load(ad.getCover_url()).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ad.getLink() != null && ad.getLink().length() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ad.getLink());
                        IntentHelper.startActivityWithBundle(GeekTopicActivity.this, ComWebViewActivity.class, bundle);
                    }
                }
            });
        }

        class AdHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            AdHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView;
            }
        }
    }
}
