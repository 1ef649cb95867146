package net.prilafen.prilafen.view;

import java.util.List;

import net.prilafen.prilafen.bean.PostsEntity;

/**
 * Posts tagged with their page number, plus the showSearchFailed callback.
 */
public interface PostPageView {
    void showPosts(int page, List<PostsEntity> posts, boolean isRefresh);

    void showSearchFailed(boolean isRefresh);
}
