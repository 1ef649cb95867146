/*
 * Shows the user's purchased audio talks in the refreshable list from RefreshBaseFragment, loading
 * them through AudioPresenter and receiving results through the UserIFTalkView callbacks. initData
 * creates the presenter and asks for the first load. requestRefresh and requestMore repeat that
 * call, and the base class's isLoadingMore flag tells the presenter which kind of load it is. Row
 * buttons go to onPlayClick, which either starts a download whose result returns through the
 * DownloadCallback methods, or puts every listed talk in the audio repository and starts playback
 * through the media session. A RefreshEvent bus subscription redraws the list; it is opened in
 * initView and closed in onDestroyView.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import rx.Subscription;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RefreshEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.presenter2.NotificationPresenter;
import net.prilafen.prilafen.ui.audio.download.AudioDownloadManager;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.ui.audio.download.DownloadCallback;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.adapter.PurchasedViewHolder;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.UserIFTalkView;

/**
 * 已购 fragment
 */

public class PurchasedFragment extends RefreshBaseFragment implements UserIFTalkView, DownloadCallback, PurchasedViewHolder.PlayClickListener {

    /**
     * Assigned in initData; requestMore and requestRefresh dereference it, so they rely on
     * initData having run first.
     */
    private AudioPresenter presenter;
    /**
     * Held so onDestroyView can unsubscribe; left open, the bus would keep calling into this
     * fragment's adapter after its views are gone.
     */
    private Subscription refreshSubscription;
    /**
     * Binds the same tv_empty view that the base class also binds as mEmptyText.
     */
    @BindView(R.id.tv_empty)
    TextView mtvEmpty;

    public static PurchasedFragment newInstance() {
        return new PurchasedFragment();
    }

    @Override
    public void initData() {
        // The super call must come first, because it creates the items list that showUserIFTalk
        // fills.
        super.initData();
        presenter = new AudioPresenter(getActivity(), this);
        // isLoadingMore is still false on this first call, so the presenter is told this is not a
        // further page.
        presenter.loadMyTalks(isLoadingMore);
    }


    @Override
    public void initView(View view) {
        // super.initView creates the adapter and its footer binder for plain Object entries, so it
        // must run before the register call below.
        super.initView(view);
        view.setBackgroundColor(getResources().getColor(R.color.bg_detail));
        final PurchasedViewHolder purchasedViewHolder = new PurchasedViewHolder(getActivity(), false);
        purchasedViewHolder.setListener(this);
        // Lets the multitype adapter draw purchased talk beans with this holder, while plain
        // Object placeholders keep the footer binder.
        adapter.register(UserIFTalk.UserAudiosBean.class, purchasedViewHolder);
        // 这里订阅更新通知更新时的事件
        refreshSubscription = RxBus.getInstance().toObservable(RefreshEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object o) {
                        onRefreshEvent((RefreshEvent) o);
                    }

                    // Any RefreshEvent only redraws the current rows; the event's contents are not
                    // read and nothing is reloaded. observeOn delivers it on the main thread,
                    // where adapter updates must run.
                    public void onRefreshEvent(RefreshEvent event) {
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Left empty; loading starts from initData instead.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void requestMore() {
        // Same call as requestRefresh; only isLoadingMore differs, set to true by onLoadMore just
        // before it calls here.
        presenter.loadMyTalks(isLoadingMore);
    }

    @Override
    public void requestRefresh() {
        presenter.loadMyTalks(isLoadingMore);
    }

    @Override
    public void showUserIFTalk(UserIFTalk talk, boolean isMore) {
        // Hides the spinner that the base initView shows, once the first result arrives.
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setVisibility(View.GONE);
        }
        // A refresh result replaces the rows and a further page is appended. With 10 rows shown
        // and 5 new ones, isMore true gives 15 rows and isMore false gives 5.
        if (!isMore) {
            items.clear();
        }
        List<UserIFTalk.UserAudiosBean> userAudios = talk.getUserAudios();
        items.addAll(userAudios);
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // After each result, if the boolean preference stored under "msg" is true, a new
        // NotificationPresenter marks all notifications read; otherwise nothing more happens.
        if (!PreferenceUtils.getBoolean(PrilaFenApp.getContext(), "msg")) {
            return;
        } else {
            new NotificationPresenter(getActivity()).markAllRead();
        }
    }

    @Override
    public void showLoading() {
        // Appends the footer placeholder and turns load-more off through the base class; onRefresh
        // turns it back on.
        appendPlaceholder();
    }

    @Override
    public void showPayError() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops bus events reaching the adapter; nulling the field keeps a
        // second call from unsubscribing again.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSuccess(Object data, Object file) {
        // A finished download only redraws the rows; the data and file arguments are not read.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(String strMsg) {
        ToastUtils.show("下载失败");
    }

    @Override
    public void onPlayClick(View v, UserIFTalk.UserAudiosBean bean) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Disables the button so repeated taps cannot start the same download twice; this
                // method never re-enables it.
                v.setClickable(false);
                // This fragment is passed as the callback, so the result comes back through
                // onSuccess or onFailure.
                AudioDownloadManager.getInstance(getActivity()).downloadAudio(bean.getIFTalk(), ImageSaveUtils.getAudioDirectory(getActivity()), this);
                break;
            case R.id.btn_play:
                /**
                 * 1. 构造list集合,对应对象IFTalkBean,添加到List集合中
                 * 2. 播放新的以后，切换
                 */
                AudioRepository repository = AudioRepository.getInstance();
                // Builds the queue from every listed row's talk, skipping rows whose talk is null,
                // so the repository holds the whole purchased list, not only the tapped item.
                ArrayList<IFTalkBean> talks = new ArrayList<>();
                for (UserIFTalk.UserAudiosBean audio : (List<UserIFTalk.UserAudiosBean>) (List) items) {
                    IFTalkBean iFTalk = audio.getIFTalk();
                    if (iFTalk != null) {
                        talks.add(iFTalk);
                    }
                }
                repository.setTalks(talks);
                Bundle bundle = new Bundle();
                // The bundle tags this request with the bought play type for the media session to
                // read.
                bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.BOUGHT");
                MediaControllerCompat.getMediaController(getActivity()).getTransportControls()
                        .playFromMediaId(String.valueOf(bean.getIFTalk().getId()), bundle);
                // After starting playback, the listen is reported through a separate presenter,
                // and the host activity, which must be a MyIfTalkActivity for the cast below, is
                // told the talk id.
                new AudioPresenter(getActivity()).reportListen(bean.getIFTalk().getId());
                ((MyIfTalkActivity) getActivity()).loadIfTalkList(bean.getIFTalk().getId());
                break;
            default:
                break;
        }
    }
}
