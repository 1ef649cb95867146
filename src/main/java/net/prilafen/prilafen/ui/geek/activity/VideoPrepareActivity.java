/*
 * Loads a single post by its direct_id and, once the post arrives, passes its fields on to
 * VideoDetailActivity and closes itself, so it acts as a loading step in front of the video
 * screen. initView creates a PostCollectPresenter with this activity as its PostDetailView and
 * starts the load, and the presenter reports back through showPost. A tap on the error view
 * retries the same id, and onDestroy detaches the presenter.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Author;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.view.PostDetailView;

public class VideoPrepareActivity extends BaseActivity implements PostDetailView {

    PostCollectPresenter presenter;
    /**
     * Taken from the "direct_id" extra, or 0 when that extra is absent, and reused by refresh for
     * retries.
     */
    private int directId;
    @BindView(R.id.page_error)
    View mPageError;

    /**
     * Retries with the stored id, hides the error view and shows the loading state from
     * pageTracker.
     */
    @OnClick(R.id.page_error)
    void refresh() {
        presenter.loadPost(directId);
        mPageError.setVisibility(View.GONE);
        pageTracker.showLoading();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_prepare;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        presenter = new PostCollectPresenter(this, this);
        // With no intent, no load is started and the screen stays in its initial state.
        if (getIntent() != null) {
            directId = getIntent().getIntExtra("direct_id", 0);
            presenter.loadPost(directId);
        }
    }

    @Override
    public void showPost(Post post, boolean fromCache) {
        // A null post is ignored. A post with no inner entity shows the empty state and hides the
        // error view.
        if (post != null) {
            PostsEntity posts = post.getPost();
            if (posts == null) {
                pageTracker.showEmpty();
                mPageError.setVisibility(View.GONE);
            } else {
                Intent intent = new Intent(this, VideoDetailActivity.class);
                if (posts.getExtra() != null) {
                    // videoId is only put when extra data exists, so the receiving screen may get
                    // no videoId at all.
                    intent.putExtra("videoId", posts.getExtra().getVideo_id());
                }
                intent.putExtra("direct_id", posts.getId());
                intent.putExtra("isLike", posts.getLiked());
                intent.putExtra("videoTitle", posts.getTitle());
                intent.putExtra("likeCount", posts.getLike_count());
                intent.putExtra("commentCount", posts.getComments_count());
                intent.putExtra("tv_time", posts.getPublished_timestamp());
                intent.putExtra("mContent", posts.getContent());
                intent.putExtra("abstractX", posts.getAbstractX());

                // Falls back to a fixed label when the post has no column.
                String type = posts.getColumn() != null ? posts.getColumn().getTitle() : "其他视频";
                // Only the first author is forwarded. With no authors, all three author extras are
                // left out.
                if (posts.getAuthors() != null && !posts.getAuthors().isEmpty()) {
                    intent.putExtra("authorId", ((Author) posts.getAuthors().get(0)).getId());
                    intent.putExtra("authorName", ((Author) posts.getAuthors().get(0)).getNickname());
                    intent.putExtra("authorAvator", ((Author) posts.getAuthors().get(0)).getAvatar_url());
                }
                intent.putExtra("type", type);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                // Finishing after the start removes this screen from the back stack, so pressing
                // back on the video screen does not return here.
                finish();
            }
        }
    }

    @Override
    public void showPostLoading() {

    }

    @Override
    public void showComments(List<PostsEntity> posts) {

    }

    @Override
    public void hidePostLoading() {

    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the superclass teardown. The null check covers a
        // presenter that was never created.
        if (presenter != null) {
            presenter.detach();
        }

        super.onDestroy();
    }
}
