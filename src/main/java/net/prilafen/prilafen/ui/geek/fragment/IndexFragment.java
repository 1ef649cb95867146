/*
 * Shows the home feed as a multi-type recycler list and sends taps on banners, ad links and posts
 * to the matching detail screens. initView registers one binder per item class, asks the home
 * presenter for cached data and then for a fresh load. The presenters report back through the view
 * interfaces, chiefly showItems, which merges results into the inherited items list. Login events,
 * and auth events with code 0, also trigger a refresh. Post links go through the collect
 * presenter, whose showPost callback picks the activity to open.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.drakeet.multitype.ItemViewBinder;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.CheckView;
import net.prilafen.prilafen.view.ListView2;
import net.prilafen.prilafen.view.PostDetailView;
import net.prilafen.prilafen.view.ReloadView;
import net.prilafen.prilafen.bean.Post;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.TitleBean;
import net.prilafen.prilafen.bean.data4.AllBannerBean;
import net.prilafen.prilafen.bean.data4.AllIFTalkBean;
import net.prilafen.prilafen.bean.data4.AppPost;
import net.prilafen.prilafen.bean.data4.BannerBean;
import net.prilafen.prilafen.bean.data4.MorningPostBean;
import net.prilafen.prilafen.bean.data4.RecomBean;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.presenter2.PostCollectPresenter;
import net.prilafen.prilafen.presenter2.UserPresenter;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.GeekTopicActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoPrepareActivity;
import net.prilafen.prilafen.ui.geek.adapter.AdBannerAdapter;
import net.prilafen.prilafen.ui.geek.adapter.BannerViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.IFtalkListViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.IFtalkListViewHolder1;
import net.prilafen.prilafen.ui.geek.adapter.ImagePostAdapter;
import net.prilafen.prilafen.ui.geek.adapter.MorningViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.PostBigViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.RecomTitleAdapter;
import net.prilafen.prilafen.ui.geek.adapter.TitleViewHolder;
import net.prilafen.prilafen.ui.geek.adapter.VideoViewHolder;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.utils.ValidateUtils;

public class IndexFragment extends RefreshBaseFragment implements com.aspsine.swipetoloadlayout.OnLoadMoreListener,
        com.aspsine.swipetoloadlayout.OnRefreshListener,
        PostDetailView, ListView2,
        ReloadView, CheckView, BannerViewHolder.OnBannerClickListener
        , IFtalkListViewHolder.TextSelectListener, AdBannerAdapter.AdClickListener {

    public static final String isRefreshKey = "isRefresh";
    @BindView(R.id.integrate_top)
    TextView topView;
    private UserPresenter tokenPresenter;
    /**
     * Kept as a field so onDestroy can cancel its timers; the same instance is also wrapped by the
     * IFtalkListViewHolder1 binder.
     */
    private IFtalkListViewHolder iftalkHolder;
    private HomePresenter2 indexPresenter;
    private PostCollectPresenter postPresenter;
    /**
     * Both subscriptions are created in initView and ended in onDestroyView.
     */
    private rx.Subscription loginSubscription;
    private rx.Subscription authSubscription;

    @OnClick(R.id.page_error)
    void refresh() {
        requestRefresh();
        mPageError.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void requestMore() {
        // Paging and refresh make the same presenter call, passing the inherited isLoadingMore
        // flag.
        indexPresenter.loadHomeDataByRefresh(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        indexPresenter.loadHomeDataByRefresh(isLoadingMore);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_fragment2;
    }

    @Override
    public void lazyLoad() {
        super.lazyLoad();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void initData() {
        super.initData();
        // initView calls indexPresenter, so these presenters must be created before it runs; each
        // gets this fragment as its view callback.
        indexPresenter = new HomePresenter2(getActivity(), this);
        postPresenter = new PostCollectPresenter(getActivity(), this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Stored in the inherited adapter field, which showItems fills later.
        adapter = new me.drakeet.multitype.MultiTypeAdapter();
        mRecyclerView.setAdapter(adapter);
        // This fragment is the text-select listener, so onTextSelected receives the selected text.
        iftalkHolder = new IFtalkListViewHolder(getActivity(), true, true, this);
        BannerViewHolder holder = new BannerViewHolder(getActivity());
        holder.setListener(this);
        AdBannerAdapter adBannerAdapter = new AdBannerAdapter(getActivity(), 0);
        adBannerAdapter.setListener(this);
        adapter.register(TitleBean.class, new TitleViewHolder(getActivity()));
        adapter.register(AllBannerBean.class, holder);
        adapter.register(MorningPostBean.class, new MorningViewHolder(getActivity(), true));
        adapter.register(AppPost.class, adBannerAdapter);
        adapter.register(AllIFTalkBean.class, new IFtalkListViewHolder1(getActivity(), iftalkHolder));
        adapter.register(RecomBean.class, new RecomTitleAdapter(getActivity()));
        // One item class is mapped to three binders, and the class linker below picks one for each
        // item.
        adapter.register(PostsEntity.class).to(
                new VideoViewHolder(getActivity(), true),
                new ImagePostAdapter(getActivity(), true),
                new PostBigViewHolder(getActivity(), true)
        ).withClassLinker(new me.drakeet.multitype.ClassLinker<PostsEntity>() {
            @Override
            public Class<? extends ItemViewBinder<PostsEntity, ?>> index(int i, PostsEntity item) {
                Class r;
                // The post type must be non-null or equals throws. Tracing the cases: "video"
                // gives VideoViewHolder, "text" gives PostBigViewHolder, and any other type gives
                // ImagePostAdapter for column 251 and PostBigViewHolder otherwise.
                if (item.getPost_type().equals("video")) {
                    r = VideoViewHolder.class;
                } else if (item.getPost_type().equals("text")) {
                    r = PostBigViewHolder.class;
                } else {
                    // posts of column 251 use the image layout
                    if (item.getColumn().getId() == 251) {
                        r = ImagePostAdapter.class;
                    } else {
                        r = PostBigViewHolder.class;
                    }
                }
                return r;
            }
        });
        mProgressBar.setVisibility(View.VISIBLE);
        // Cached data is requested first under the progress bar, and the network refresh at the
        // end of this method follows it.
        indexPresenter.loadCachedHome();

        tokenPresenter = new UserPresenter(getActivity(), this);
        // The user is refreshed only when a non-empty access token is stored.
        if (!ValidateUtils.isNullOrEmpty(PreferenceUtils.getString(getActivity(),
                "access_token")))
            tokenPresenter.refreshUser();
        // observeOn the main thread, so the refresh it triggers can touch views safely from the
        // event.
        loginSubscription = RxBus.getInstance().toObservable(LoginEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onLoginEvent((LoginEvent) o);
                    }

                    public void onLoginEvent(LoginEvent event) {
                        IndexFragment.this.requestRefresh();
                    }
                });
        authSubscription = RxBus.getInstance().toObservable(AuthEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onAuthEvent((AuthEvent) o);
                    }

                    public void onAuthEvent(AuthEvent event) {
                        // Only auth code 0 triggers a refresh; any other code is ignored.
                        if (event.code == 0) {
                            IndexFragment.this.requestRefresh();
                        }
                    }
                });
        requestRefresh();
    }

    @Override
    public void hideError() {
        requestRefresh();
    }

    @Override
    public void showPayError() {
        // Reloads with the loading-more flag forced to false, so the call is a plain refresh.
        indexPresenter.loadHomeDataByRefresh(false);
    }

    @Override
    public void showItems(List<Object> list, boolean isMore, boolean cached) {
        mProgressBar.setVisibility(View.GONE);
        // Stops whichever swipe indicator is running; only one of the two is reset.
        if (mSwipeRefresh.isRefreshing()) {
            mSwipeRefresh.setRefreshing(false);
        } else if (mSwipeRefresh.isLoadingMore()) {
            mSwipeRefresh.setLoadingMore(false);
        }
        // The error page appears only when a fresh, non-cached first page comes back empty. An
        // empty cached result or an empty extra page leaves the list as it is.
        if (list.size() == 0 && !isMore && !cached) {
            mPageError.setVisibility(View.VISIBLE);
        } else {
            // pendingItems marks the head of the list from the last refresh. Example: a refresh
            // gives [A,B], a later page adds [C], giving [A,B,C]. A new refresh with [A2,B2]
            // removes A and B, leaving [C], then inserts at index 0, giving [A2,B2,C].
            if (isMore == false) {
                if (items.size() == 0) {
                    pendingItems = list;
                    items.addAll(pendingItems);
                } else {
                    items.removeAll(pendingItems);
                    pendingItems = list;
                    items.addAll(0, pendingItems);
                }
            } else {
                items.addAll(list);
            }
            mPageError.setVisibility(View.GONE);
            // A full notify is used because items may change at the head as well as the tail.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void showComments(List<PostsEntity> list) {
    }

    @Override
    public void showChecked(boolean checked) {
    }

    @Override
    public void showRetry() {
        requestRefresh();
    }

    @Override
    public void showRefresh(boolean actively) {
        mProgressBar.setVisibility(View.GONE);
        // The error page appears only for a refresh that was not started actively.
        if (!actively) {
            mPageError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadMore(boolean status) {
        mProgressBar.setVisibility(View.GONE);
        if (mSwipeRefresh != null) {
            // A true status ends a load-more. A false status ends a refresh and shows the error
            // page if nothing is listed.
            if (status) {
                mSwipeRefresh.setLoadingMore(false);
            } else {
                if (items != null && items.size() == 0) {
                    mPageError.setVisibility(View.VISIBLE);
                }
                mSwipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the holder's timers and detaches the presenter before the fragment goes away.
        if (iftalkHolder != null) iftalkHolder.cancelTimers();
        if (indexPresenter != null) indexPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes here so events cannot refresh a fragment whose views are gone.
        if (loginSubscription != null) loginSubscription.unsubscribe();
        if (authSubscription != null) authSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public void showPostLoading() {
    }

    @Override
    public void hidePostLoading() {
    }

    @Override
    public void onBannerClick(List<BannerBean> list, int pos) {
        // pos must be a valid index into list.
        BannerBean bannerBean = list.get(pos);
        // External banners use the link as a URL and open the web view only when it is non-empty.
        // The other branches need the link to be a decimal integer id, or parseInt throws
        // NumberFormatException.
        if (bannerBean.getBanner_type().equals("external")) {
            Bundle bundle = new Bundle();
            bundle.putString("url", bannerBean.getLink());
            if (bannerBean.getLink() != null &&
                    !bannerBean.getLink().equals("")) {
                IntentHelper.startActivityWithBundle(getActivity(), ComWebViewActivity.class, bundle);
            }
        } else if (bannerBean.getModel().equals("IfTalk")) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(bannerBean.getLink()));
            IntentHelper.startActivityWithBundle(getActivity(), IFTalkDetailActivity.class, bundle);
        } else if (bannerBean.getModel().equals("Post")) {
            // Post banners are fetched first, and the result arrives in showPost.
            postPresenter.loadPost(Integer.parseInt(bannerBean.getLink()));
        } else if (bannerBean.getModel().equals("Topic")) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(bannerBean.getLink()));
            IntentHelper.startActivityWithBundle(getActivity(), GeekTopicActivity.class, bundle);
        }
    }

    @Override
    public void onAdLinkClick(String url) {
        String urlPrefix = "//live.portal.example/";
        // Lowercasing makes prefix matching case-insensitive; the ids are cut from this lowered
        // copy.
        String c = url.toLowerCase();
        // strip whitespace before matching the known link forms
        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(c);
        // The \s* alternative also matches empty strings, but those are replaced with nothing, so
        // the net effect is removing all whitespace: " 12 3" becomes "123".
        c = m.replaceAll("");
        if (c.contains(urlPrefix)) {
            // The id is the text after the prefix, up to any slash, query string or fragment.
            String id = c.substring(c.indexOf(urlPrefix) + urlPrefix.length())
                    .replaceFirst("[/?#].*$", "");
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(id));
            IntentHelper.startActivityWithBundle(getActivity(),
                    IFTalkDetailActivity.class, bundle);
        } else if (c.contains("//www.portal.example/news/")) {
            String newsUrlPrefix = "//www.portal.example/news/";
            String id = c.substring(c.indexOf(newsUrlPrefix) + newsUrlPrefix.length())
                    .replaceFirst("[/?#].*$", "");
            postPresenter.loadPost(Integer.parseInt(id));
        } else if (c.contains("//www.portal.example/topic/")) {
            String topicUrlPrefix = "//www.portal.example/topic/";
            String id = c.substring(c.indexOf(topicUrlPrefix) + topicUrlPrefix.length())
                    .replaceFirst("[/?#].*$", "");
            Bundle bundle = new Bundle();
            bundle.putInt("id", Integer.parseInt(id));
            IntentHelper.startActivityWithBundle(getActivity(), GeekTopicActivity.class,
                    bundle);
        } else {
            // Unmatched links open in the web view using the original url, not the lowered,
            // whitespace-stripped copy.
            Bundle bb = new Bundle();
            bb.putString("url", url);
            IntentHelper.startActivityWithBundle(getActivity(),
                    ComWebViewActivity.class, bb);
        }
    }

    @Override
    public void showPost(Post post, boolean isLike) {
        // A null post is ignored.
        if (post != null) {
            PostsEntity postEntity = post.getPost();
            if (null == postEntity) {
                // With no post entity, VideoPrepareActivity opens with direct_id 0.
                Intent intent = new Intent(getActivity(), VideoPrepareActivity.class);
                intent.putExtra("direct_id", 0);
                getActivity().startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("post", postEntity);
                // Text posts open PostDetailActivity by id alone; other types open
                // VideoDetailActivity with the entity passed as a Parcelable.
                if (postEntity.getPost_type().equals("text")) {
                    bundle.putParcelable("post", null);
                    Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                    intent.putExtra("direct_id", postEntity.getId());
                    getActivity().startActivity(intent);
                } else
                    IntentHelper.startActivityWithBundle(getActivity(), VideoDetailActivity.class, bundle);
            }
        }
    }

    /**
     * Casts the host to MainActivity, so any other host activity throws ClassCastException.
     */
    @Override
    public void onTextSelected(String s) {
        ((MainActivity) getActivity()).setTopText(s);
    }
}
