/*
 * Turns home-feed replies from a PostPresenter model into one flat list of mixed row objects for a
 * ListView2. Requests go out through the load methods, and results come back through the DataView
 * callbacks. Those callbacks either pass post rows straight to the view or call buildHomeList to
 * assemble the whole page. buildHomeList also saves the first post's publish time in preferences,
 * so each full build compares against the previous one to flag whether newer content arrived.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.presenter.PostPresenter;
import net.prilafen.prilafen.view.DataView;
import net.prilafen.prilafen.view.ListView2;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TitleBean;
import net.prilafen.prilafen.bean.data4.AllBannerBean;
import net.prilafen.prilafen.bean.data4.AllIFTalkBean;
import net.prilafen.prilafen.bean.data4.DataBean;
import net.prilafen.prilafen.bean.data4.HomePageBean;
import net.prilafen.prilafen.bean.data4.RecomBean;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class HomePresenter2 extends BasePresenter implements DataView {

    private static final String REFRESH_KEY = "is_refresh";
    private static final String IS_REFRESH_KEY = "isRefresh";
    private ListView2 view;
    private Activity activity;

    public HomePresenter2(Activity activity, ListView2 view) {
        this.model = new PostPresenter(this);
        this.view = view;
        this.activity = activity;
    }

    /**
     * This constructor leaves view and activity unset. Callbacks that reach the view, and the
     * token lookups, need the two-argument constructor instead.
     */
    public HomePresenter2() {
        this.model = new PostPresenter(this);
    }

    public void reportRecommendationClick(String id) {
        ((PostPresenter) model).reportRecommendationClick(id);
    }

    /**
     * The token is read from preferences on every call, so a login or logout takes effect on the
     * next request; loadMore is passed through unchanged.
     */
    public void loadHomeDataByRefresh(boolean loadMore) {
        String token= PreferenceUtils.getString(activity,"access_token");
        ((PostPresenter) model).loadHomePosts(loadMore,token);
    }

    public void loadCachedHome() {
        ((PostPresenter) model).loadCachedHome();
    }

    @Override
    public void showData(DataBean bean, boolean isRefresh) {
        // A null bean stops here because buildHomeList reads the bean's lists directly.
        if (bean == null) {
            view.showPayError();
            return;
        }
        // initRequest is passed as false, and isRefresh becomes the view's load-more flag.
        buildHomeList(bean,false, isRefresh);
    }

    @Override
    public void showLoading() {
        view.showPayError();
    }

    @Override
    public void showRefresh(boolean isShouldLoadMore) {
        view.showRefresh(isShouldLoadMore);
        view.showLoadMore(isShouldLoadMore);
    }

    @Override
    public void setLoadMore(boolean isShouldLoadMore) {
        view.showLoadMore(isShouldLoadMore);
    }

    @Override
    public void showDataWithMore(DataBean dataBean, boolean initRequest, boolean isShouldLoadMore) {
        view.showLoadMore(initRequest);
        if (dataBean == null) {
            view.showLoadMore(initRequest);
        } else {
            // An initial request shows only the homepage posts, with no header, banner, talk or
            // recommendation rows, and passes true for load-more.
            if (initRequest) {
                List<Object> list = new ArrayList<>();
                List<HomePageBean> homepage_posts = dataBean.getHomepage_posts();
                if (homepage_posts != null && homepage_posts.size() > 0) {
                    for (int i = 0; i < homepage_posts.size(); i++) {
                        list.add(homepage_posts.get(i).getPost());
                    }
                }
                view.showItems(list, initRequest, true);
            } else {
                buildHomeList(dataBean, initRequest, isShouldLoadMore);
            }
        }
    }



    private void buildHomeList(DataBean bean,boolean initRequest, boolean isShouldLoadMore) {
        //首页Header Title
        List<Object> list = new ArrayList<>();
        // The title row is added first on every build, so the header sits at position 0.
        list.add(new TitleBean());
        //首页banner
        if (bean.getBanner().size() > 0) {
            AllBannerBean bannerBean = new AllBannerBean();
            bannerBean.setBannerList(bean.getBanner());
            list.add(bannerBean);
        }
        if (bean.getEarly_post() != null) {
            list.add(bean.getEarly_post().getPost());
        }
        //首页app
        if (bean.getApp_post().size() > 0) {
            // Only the first app post becomes a row, however many arrive.
            list.add(bean.getApp_post().get(0));
        }
        //首页talk
        if (bean.getIf_talks().size() > 0) {
            List<IFTalkBean> iftalks = new ArrayList<>();
            AllIFTalkBean iAllIFTalkBean = new AllIFTalkBean();
            // Each if_talks element is cast to IFTalkDetail and unwrapped, so an element of any
            // other type throws ClassCastException.
            for (int i = 0; i < bean.getIf_talks().size(); i++) {
                iftalks.add(((IFTalkDetail) bean.getIf_talks().get(i)).getIf_talk());
            }
            iAllIFTalkBean.setIf_talks(iftalks);
            list.add(iAllIFTalkBean);
        }
        //首页更多推荐
        list.add(new RecomBean());
        // The recommendation marker row is already in the list at this point, whether or not
        // homepage posts follow.
        List<HomePageBean> homepage_posts = bean.getHomepage_posts();
        if (homepage_posts != null && homepage_posts.size() > 0) {

            PostsEntity postsEntity = homepage_posts.get(0).getPost();
            if (postsEntity != null) {
                long currentRefreshTime = DateUtils2.parseToMillis(postsEntity.getPublished_at() + "");
                // The stored time defaults to the current one, so on a first run saved equals
                // current and isRefresh is false. Example: saved 1000 and current 2000 give true,
                // and 2000 is saved; a later build with current 2000 gives false. A stored 0 also
                // gives false.
                long savedRequestTime = PreferenceUtils.getLong(activity, REFRESH_KEY, currentRefreshTime);
                boolean isRefresh = savedRequestTime != 0 && currentRefreshTime > savedRequestTime;
                PreferenceUtils.put(activity, REFRESH_KEY, currentRefreshTime);
                PreferenceUtils.put(activity, IS_REFRESH_KEY, isRefresh);
            }

            for (int i = 0; i < homepage_posts.size(); i++) {
                list.add(homepage_posts.get(i).getPost());
            }
            // The view gets the list only inside this branch, so a bean with no homepage posts
            // makes no showItems call even though the header rows were built.
            view.showItems(list,initRequest, isShouldLoadMore);
        }

    }
}
