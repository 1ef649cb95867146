/*
 * Connects topic screens to the model-layer TopicPresenter. Each constructor stores one view and
 * passes this presenter to the model under one callback interface: topicView serves showTopic, and
 * topicListView serves the list callbacks. Delivering posts or showing loading calls
 * showTopicLoading, which asks the model to refresh hot posts. Delivering more topics or hiding
 * loading calls showTopicDone, which refreshes chosen topics.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.List;

import net.prilafen.prilafen.view.TopicView;
import net.prilafen.prilafen.view.TopicsPostsView;
import net.prilafen.prilafen.view.TopicsEntityView;
import net.prilafen.prilafen.view.TopicsView;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TopicList;
import net.prilafen.prilafen.bean.TopicsEntity;

public class TopicPresenter extends BasePresenter implements TopicsView, TopicsEntityView {

    private TopicView topicView;
    private TopicsPostsView topicListView;

    public TopicPresenter(Activity activity, TopicView topicView) {
        this.topicView = topicView;
        this.model = new net.prilafen.prilafen.presenter.TopicPresenter((TopicsEntityView) this);
    }

    public TopicPresenter(Activity activity, TopicsPostsView topicListView) {
        this.topicListView = topicListView;
        this.model = new net.prilafen.prilafen.presenter.TopicPresenter((TopicsView) this);
    }

    public void loadTopics() {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).loadHotPosts();

    }

    public void loadMoreTopics() {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).loadChosenTopics();
    }

    /**
     * Sends the model's refreshHotPosts request and updates no view directly.
     */
    public void showTopicLoading() {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).refreshHotPosts();
    }

    public void showTopicDone() {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).refreshChosenTopics();
    }

    public void loadTopicPage(int id) {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).loadTopicPage(id);
    }

    /**
     * Calls the model's loadMoreTopics with the topic id.
     */
    public void loadTopicDetail(int id) {
        ((net.prilafen.prilafen.presenter.TopicPresenter) model).loadMoreTopics(id);
    }


    @Override
    public void detach() {
        model.execute();
    }

    @Override
    public void showRefresh(boolean isShouldLoadMore) {
        topicListView.showRefresh(isShouldLoadMore);
    }

    @Override
    public void showTopic(TopicsEntity topic, boolean isShouldLoadMore) {
        topicView.showTopic(topic, isShouldLoadMore);
    }

    @Override
    public void showMorePosts(List<PostsEntity> posts, boolean post) {
        if (posts != null) {
            topicListView.showPosts(posts, post);
        }

    }
    @Override
    public void showTopics(TopicList topics, boolean isShouldLoadMore) {
        if (topics != null) {
            topicListView.showTopics(topics.getTopics(), isShouldLoadMore);
        }

    }

    @Override
    public void showMoreTopics(TopicList topics, boolean isShouldLoadMore) {
        if (topics != null) {
            topicListView.showTopics(topics.getTopics(), isShouldLoadMore);
        }
        // Runs even when topics is null, so a chosen-topics refresh follows every delivery.
        showTopicDone();
    }

    @Override
    public void showPosts(List<PostsEntity> posts, boolean post) {
        if (posts != null) {
            topicListView.showPosts(posts, post);
        }
        // The hot-post refresh follows every delivery, null or not, after the view has the posts.
        showTopicLoading();
    }



    @Override
    public void showLoading() {
        showTopicLoading();
    }

    @Override
    public void hideLoading() {
        showTopicDone();
    }

}
