/*
 * Builds the user's personal page: a VIP label, a point score, up to five bought IF Talk audios
 * and a short list of posts, with entry points to related screens. Four presenters are created
 * with this fragment as their view, and their replies arrive through the view callbacks below,
 * which switch each block between its list and its empty-state placeholder. initView wires the
 * lists and subscribes to ExchangeEvent, LoginEvent and AuthEvent on RxBus, while initData creates
 * the other presenters and starts the first loads. The bus handlers and onRefresh use presenters
 * from both methods, so both must have run first, and onDestroyView drops the subscriptions.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.ExchangeEvent;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RefreshEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.TabEvent;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.presenter2.NotificationPresenter;
import net.prilafen.prilafen.presenter2.UserPresenter;
import net.prilafen.prilafen.ui.audio.download.DownloadCallback;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.IntegratActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.activity.MessageActivity;
import net.prilafen.prilafen.ui.geek.activity.MyFavoriteActivity;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.activity.MyMemberActivity;
import net.prilafen.prilafen.ui.geek.activity.MyRightsActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.activity.VideoDetailActivity;
import net.prilafen.prilafen.ui.geek.adapter.AudioListAdapter;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.PostAdapter;
import net.prilafen.prilafen.ui.user.view.LogoutView;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IntegrateView;
import net.prilafen.prilafen.view.UserIFTalkView;
import net.prilafen.prilafen.view.PostsLoadMoreView;
import net.prilafen.prilafen.view.UserDetailView;

import rx.subscriptions.CompositeSubscription;

public class MineFragment extends BaseLazyFragment implements OnRefreshListener, UserDetailView, UserIFTalkView, PostsLoadMoreView, IntegrateView, DownloadCallback, AudioListAdapter.OnPlayClickListener, LogoutView {

    /**
     * The views below are assigned by MineFragment_ViewBinding and set back to null when it
     * unbinds, so they are usable only while the layout is bound.
     */
    @BindView(R.id.swipe_refresh) public
    SwipeToLoadLayout mSwipeRefresh;
    @BindView(R.id.tv_is_vip) TextView mName;
    @BindView(R.id.tv_talk_all) TextView mTalkAll;
    @BindView(R.id.tv_favorite_all) TextView mFavoriteAll;
    @BindView(R.id.ry_favorite) RecyclerView mFavorite;
    @BindView(R.id.ry_audio) RecyclerView mAudio;
    @BindView(R.id.rl_audio) RelativeLayout mRlAudio;
    @BindView(R.id.rl_favorite) RelativeLayout mRlFavorite;
    @BindView(R.id.tv_noaudio) LinearLayout mNoAudio;
    @BindView(R.id.tv_nolike) LinearLayout mNoLike;
    @BindView(R.id.progressBar) RelativeLayout progressBar;
    @BindView(R.id.swipe_target) NestedScrollView mScrollView;
    @BindView(R.id.btn_message) ImageButton mMessage;
    @BindView(R.id.rights) LinearLayout rights;
    @BindView(R.id.score) TextView score;

    private PostAdapter postAdapter;//文章适配器
    private AudioListAdapter audioAdapter;//内容适配器

    private IntegratePresenter talkPresenter;
    private NotificationPresenter ifTalkPresenter;
    private AudioPresenter favoritePresenter;
    // The bus handlers of the current view, released with it.
    private CompositeSubscription busSubscriptions = new CompositeSubscription();
    UserPresenter loginPresenter;

    /**
     * Bound to the empty-audio placeholder, so this only fires while no bought talks are listed.
     */
    @OnClick(R.id.tv_noaudio) void tv_noaudio() { //跳转至IF Talk列表
        IntentHelper.startActivity(getActivity(), IFTalkListActivity.class);
    }

    /**
     * The empty-posts placeholder posts a tab switch on the bus instead of opening a screen.
     */
    @OnClick(R.id.tv_nolike) void tv_nolike() { //发送切换标签事件
        RxBus.getInstance().post(new TabEvent(1));
    }

    @OnClick(R.id.btn_message) void message() { //跳转至用户消息界面
        IntentHelper.startActivity(getActivity(), MessageActivity.class);
    }

    @OnClick(R.id.tv_favorite_all) void favorite() { //跳转至用户收藏界面
        IntentHelper.startActivity(getActivity(), MyFavoriteActivity.class);
    }

    @OnClick(R.id.tv_talk_all) void talk() { //跳转至用户IFTalk界面
        IntentHelper.startActivity(getActivity(), MyIfTalkActivity.class);
    }

    @OnClick(R.id.rl_member) void member() {
        IntentHelper.startActivity(getActivity(), MyMemberActivity.class);
    }

    /**
     * integration and rights share this handler: the clicked view's id picks the screen, and any
     * other id does nothing.
     */
    @OnClick({R.id.integration, R.id.rights})
    void skipActivity(View view) {
        switch (view.getId()) {
            case R.id.integration:
                IntentHelper.startActivity(getActivity(), IntegratActivity.class);
                break;
            case R.id.rights:
                IntentHelper.startActivity(getActivity(), MyRightsActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Creates the three remaining presenters and starts the post, talk and unread-notification
     * loads. talkPresenter is made in initView instead. UserPresenter gets this fragment for two
     * of its view roles.
     */
    @Override public void initData() {
        ifTalkPresenter = new NotificationPresenter(getActivity(), this);
        favoritePresenter = new AudioPresenter(getActivity(), this);
        loginPresenter = new UserPresenter(getActivity(), this, this);
        ifTalkPresenter.loadFavoritePosts(false);
        favoritePresenter.loadMyTalks(false);
        ifTalkPresenter.loadUnreadNotifications();
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override public void initView(View view) {
        // The score is requested before the handlers are registered, and its reply goes to
        // showIntegrate.
        talkPresenter = new IntegratePresenter(getActivity(), this);
        talkPresenter.loadIntegrate();
        mSwipeRefresh.setOnRefreshListener(this);
        // Both lists have vertical scrolling turned off, so the enclosing NestedScrollView scrolls
        // the whole page and the lists lay out all their rows.
        mFavorite.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        mAudio.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override public boolean canScrollVertically() {
                return false;
            }
        });
        postAdapter = new PostAdapter(getActivity());
        mFavorite.setAdapter(postAdapter);

        audioAdapter = new AudioListAdapter(getActivity(), false);
        mAudio.setAdapter(audioAdapter);
        // Play button taps from the audio rows come back to onPlayClick.
        audioAdapter.setPlayListener(this);

        updateVipStatus();

        // Each subscription is kept in busSubscriptions and observed on the main thread, because
        // every handler updates views or calls presenters that do.
        busSubscriptions.add(RxBus.getInstance()
                .toObservable(ExchangeEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<ExchangeEvent>() {
                    @Override public void onEvent(ExchangeEvent event) {
                        talkPresenter.loadIntegrate();
                    }
                }));
        busSubscriptions.add(RxBus.getInstance()
                .toObservable(LoginEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<LoginEvent>() {
                    @Override public void onEvent(LoginEvent event) {
                        // The score is reset to 0 first, so the previous account's points do not
                        // show while loadIntegrate is pending. The talks, posts and VIP label are
                        // then reloaded.
                        score.setText("0");
                        talkPresenter.loadIntegrate();
                        favoritePresenter.loadMyTalks(false);
                        ifTalkPresenter.loadFavoritePosts(false);
                        updateVipStatus();
                    }
                }));
        busSubscriptions.add(RxBus.getInstance()
                .toObservable(AuthEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber<AuthEvent>() {
                    @Override public void onEvent(AuthEvent event) {
                        // Only code 0 logs in again, with the stored access_token. Other codes are
                        // ignored.
                        if (event.code == 0) {
                            loginPresenter.loadMember(PreferenceUtils.getString(getActivity(), "access_token"), "login");
                        }
                    }
                }));
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // A single scroll step must move more than 25 px to count. Scrolling down hides
                // the card and scrolling up shows it, only while PrilaFenApp.isShowCard is set.
                // For example, 100 to 130 hides it, but 100 to 120 does nothing. The host activity
                // must be a BaseAudioActivity or the cast fails.
                if (oldScrollY < scrollY && scrollY - oldScrollY > 25) {
                    if (PrilaFenApp.isShowCard) {
                        ((BaseAudioActivity) getActivity()).hideCard();
                    }
                } else if (oldScrollY > scrollY && (oldScrollY - scrollY) > 25) {
                    if (PrilaFenApp.isShowCard) {
                        ((BaseAudioActivity) getActivity()).showCard();
                    }
                }
            }
        });
    }

    /**
     * Derives the VIP label from stored preferences. A positive vip_day always gives 已开通.
     * Otherwise is_buy picks 已到期 when true and 未开通 when false or absent. For example, vip_day 0
     * with is_buy true gives 已到期.
     */
    private void updateVipStatus() {
        int day = PreferenceUtils.getInt(getActivity(), "vip_day");
        String name;
        if (PreferenceUtils.getBoolean(getActivity(), "is_buy", false)) {
            name = day > 0 ? "已开通" : "已到期";
        } else {
            name = day > 0 ? "已开通" : "未开通";
        }
        mName.setText(name);
    }

    /**
     * Nothing loads here, because the first loads are started in initView and initData.
     */
    @Override protected void loadData() {
    }

    /**
     * Hides the spinner, then shows either the empty placeholder or the list with tCount in the
     * check-more text.
     */
    @Override public void showPosts(final List<PostsEntity> posts, int tCount, boolean isClear) {
        progressBar.setVisibility(View.GONE);
        if (!isClear && posts == null) { //获取不到数据
            mFavoriteAll.setVisibility(View.GONE);
            mNoLike.setVisibility(View.VISIBLE);
            mRlFavorite.setVisibility(View.GONE);
        } else { //获取到数据
            mRlFavorite.setVisibility(View.VISIBLE);
            mFavoriteAll.setVisibility(View.VISIBLE);
            mFavoriteAll.setText(getString(R.string.check_more, tCount)); //如果获取到数据则显示条数
            mNoLike.setVisibility(View.GONE);
            if (posts.size() > 5) {
                postAdapter.setData(posts.subList(0, 4), false); //显示前四条
            } else {
                postAdapter.setData(posts, false);
            }
            // The listener is replaced on every call and captures this posts list, so a position
            // indexes the latest list. A post_type of text opens PostDetailActivity, and any other
            // type opens VideoDetailActivity, both with the post under the key post.
            postAdapter.setListener(new BaseGeekAdapter.AdapterClickListener() {
                @Override
                public void onItemClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("post", posts.get(position));
                    if (posts.get(position).getPost_type().equals("text")) {
                        IntentHelper.startActivityWithBundle(getActivity(), PostDetailActivity.class, bundle);
                    } else {
                        IntentHelper.startActivityWithBundle(getActivity(), VideoDetailActivity.class, bundle);
                    }
                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onFooterClick() {

                }
            });
        }
    }


    /**
     * This matches the empty branch of showPosts. It hides the spinner, unlike hideLoadMore.
     */
    @Override public void showLoadMore() {
        progressBar.setVisibility(View.GONE);
        mFavoriteAll.setVisibility(View.GONE);
        mNoLike.setVisibility(View.VISIBLE);
        mRlFavorite.setVisibility(View.GONE);
    }

    @Override public void hideLoadMore() {
        mFavoriteAll.setVisibility(View.GONE);
        mNoLike.setVisibility(View.VISIBLE);
        mRlFavorite.setVisibility(View.GONE);
    }

    @Override public void showLoading() {

    }

    /**
     * Only true has an effect: the message button turns red and msg is stored as true. false
     * leaves both unchanged.
     */
    @Override public void showRefresh(boolean show) {
        if (show) {
            mMessage.setImageResource(R.drawable.btn_message_red);
            PreferenceUtils.put(PrilaFenApp.getContext(), "msg", true);
        }
    }

    /**
     * Falls back to the same empty-audio state as when no talks are bought.
     */
    @Override public void showPayError() {
        progressBar.setVisibility(View.GONE);
        mRlAudio.setVisibility(View.GONE);
        mTalkAll.setVisibility(View.GONE);
        mNoAudio.setVisibility(View.VISIBLE);
    }

    /**
     * Takes at most the first five entries and skips those without an IF Talk. For example, 7
     * entries with one null among the first five give 4 rows. The check-more text shows the meta
     * total, not the row count.
     */
    @Override public void showUserIFTalk(final UserIFTalk userIFTalk, boolean isClear) {
        progressBar.setVisibility(View.GONE);
        if (userIFTalk.getUserAudios() == null || userIFTalk.getUserAudios().size() <= 0) {
            mRlAudio.setVisibility(View.GONE);
            mTalkAll.setVisibility(View.GONE);
            mNoAudio.setVisibility(View.VISIBLE);
        } else {
            List<IFTalkBean> audios = new ArrayList<>();
            /**获取我购买的IF Talk列表 最多显示五个*/
            if (userIFTalk.getUserAudios().size() < 5) {
                for (int i = 0; i < userIFTalk.getUserAudios().size(); i++) {
                    if (userIFTalk.getUserAudios().get(i).getIFTalk() != null) {
                        audios.add(userIFTalk.getUserAudios().get(i).getIFTalk());
                    }
                }
            } else {
                for (int i = 0; i < 5; i++) {
                    if (userIFTalk.getUserAudios().get(i).getIFTalk() != null) {
                        audios.add(userIFTalk.getUserAudios().get(i).getIFTalk());
                    }
                }
            }
            mRlAudio.setVisibility(View.VISIBLE);
            audioAdapter.setItems(audios, false);
            mTalkAll.setVisibility(View.VISIBLE);
            mTalkAll.setText(getString(R.string.check_more, userIFTalk.getMeta().getTotalCount())); //如果获取到数据则显示条数
            mNoAudio.setVisibility(View.GONE);
        }
        // The click listener is set in both branches. The talk from getUserAudios at that position
        // is passed under talkBean.
        audioAdapter.setListener(new BaseGeekAdapter.AdapterClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("talkBean", userIFTalk.getUserAudios().get(position).getIFTalk());
                IntentHelper.startActivityWithBundle(getActivity(), IFTalkDetailActivity.class, bundle);
            }
            @Override
            public void onHeaderClick() { }
            @Override
            public void onFooterClick() { }
        });
    }

    /**
     * A finished download only redraws the audio rows, and t1 and t2 are not read.
     */
    @Override public void onSuccess(Object t1, Object t2) {
        audioAdapter.notifyDataSetChanged();
    }

    @Override public void onFailure(String message) {

    }

    /**
     * Only btn_play acts. The talk is added to AudioRepository and played by its id through the
     * activity's MediaControllerCompat, with the bought play type. Then RefreshEvent(true) is
     * posted and the listen_if_talk task is reported with the talk id. The host activity must
     * already have a media controller attached.
     */
    @Override public void onPlayClick(View view, IFTalkBean audio) {
        switch (view.getId()) {
            case R.id.btn_play:
                AudioRepository.getInstance().addTalk(audio);
                Bundle bundle = new Bundle();
                bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.BOUGHT");
                MediaControllerCompat.getMediaController(getActivity())
                        .getTransportControls()
                        .playFromMediaId(String.valueOf(audio.getId()), bundle);
                RxBus.getInstance().post(new RefreshEvent(true));
                talkPresenter.completeTask("listen_if_talk", 0, audio.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Subscriptions are cleared before super.onDestroyView, so no bus handler runs against
     * released views. clear() unsubscribes them all but keeps the composite usable for the next
     * initView.
     */
    @Override public void onDestroyView() {
        busSubscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Reloads talks, posts and the VIP label, but not the score. The spinner is stopped through
     * post, after this callback returns, without waiting for the replies.
     */
    @Override public void onRefresh() {
        favoritePresenter.loadMyTalks(false);
        ifTalkPresenter.loadFavoritePosts(false);
        updateVipStatus();
        mSwipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override public void showUser(User user) {

    }

    /**
     * Only a non-null bean with a point updates the score; otherwise the old text stays.
     */
    @Override public void showIntegrate(IntegrateBean integrate) {
        if (integrate != null && integrate.getPoint() != null) {
            score.setText(String.format("%d", integrate.getPoint().getScore()));
        }
    }

    /**
     * Null or empty text is ignored. Otherwise the host activity must be a MainActivity or the
     * cast fails.
     */
    @Override public void showExchangeMessage(String orderNumber, String postText) {
        if (postText != null && postText.length() > 0) {
            ((MainActivity) getActivity()).setTopText(postText);
        }
    }

    @Override public void showIntegrateCount(int count) {

    }

    /**
     * When member data has arrived, reloads the bought talks and the VIP label.
     */
    @Override public void onMemberLoaded() {
        favoritePresenter.loadMyTalks(false);
        updateVipStatus();
    }
}
