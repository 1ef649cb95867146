/*
 * Lists downloaded IFTalk audio and lets the user delete or play each item. loadDownloads reads
 * two things on an IO thread: the saved map of downloaded talks, keyed by original file name, and
 * the file names in the audio directory. It keeps only talks found in both, then on the main
 * thread fills the adapter, switches between list and empty view, and stores the result in
 * audioList for playback. A delete removes the file and its map entry and then reloads, and an
 * RxBus RefreshEvent with refresh set also triggers a reload.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.Subscription;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RefreshEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.audio.download.AudioDownloadManager;
import net.prilafen.prilafen.ui.audio.download.AudioFileUtils;
import net.prilafen.prilafen.utils.ImageSaveUtils;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.MyIfTalkActivity;
import net.prilafen.prilafen.ui.geek.adapter.DownLoadViewHolder;

/**
 * Des:下载
 */
public class DownLoadFragment extends RefreshBaseFragment {

    @BindView(R.id.tv_empty)
    TextView mtvEmpty;

    /**
     * Set in onAttach; loadDownloads uses it off the main thread to locate the audio directory.
     */
    private Activity activity;
    private MultiTypeAdapter adapter4;
    //IFTalk下载的音频对象
    private List<IFTalkBean> audioList;
    /**
     * Active from initView until onDestroyView. It is cleared there so that a RefreshEvent can no
     * longer reload a list whose views are gone.
     */
    private Subscription refreshSubscription;

    @NonNull
    public static DownLoadFragment newInstance() {

        return new DownLoadFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onDestroyView() {
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void requestRefresh() {

    }

    @Override
    public void requestMore() {

    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Everything is loaded in one pass, so paging is turned off.
        mSwipeRefresh.setLoadMoreEnabled(false);
        rootView.setBackgroundColor(getResources().getColor(R.color.bg_detail));
        // The screen starts in the empty state, and loadDownloads switches to the list once it
        // finds at least one talk.
        mProgressBar.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.GONE);
        mEmpty.setVisibility(View.VISIBLE);
        mtvEmpty.setText("还没有下载哦");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        //adapter
        adapter4 = new MultiTypeAdapter();

        DownLoadViewHolder downLoadViewHolder = new DownLoadViewHolder(getActivity(), true);
        //注册viewholder
        adapter4.register(IFTalkBean.class, downLoadViewHolder);
        downLoadViewHolder.setListener(new DownLoadViewHolder.OnTalkActionListener() {
            @Override
            public void onItemLongPress(final IFTalkBean talk) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // The delete runs only after the user confirms; cancel does nothing.
                builder.setMessage("确定删除" + talk.getTitle() + "?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){
                                // The file's name in the audio directory is the audio's original
                                // file name, the same string used as the map key, so the file and
                                // its entry are removed together.
                                File downloadingFile =
                                        new File(ImageSaveUtils.getAudioDirectory(getActivity()),  talk.getAudio().getOriginalFilename());
                                if (downloadingFile.isFile()) {
                                    downloadingFile.delete();
                                }

                                downloadingFile.exists();

                                // Hawk.get returns the whole map, which is edited and then written
                                // back under the same key.
                                Map<String, IFTalkBean> map = Hawk.get(AudioDownloadManager.DOWNLOADED_KEY);
                                map.remove(talk.getAudio().getOriginalFilename());
                                Hawk.put(AudioDownloadManager.DOWNLOADED_KEY, map);
                                // The event carries refresh false, so this fragment's own
                                // subscriber skips it and the direct loadDownloads call does the
                                // reload. Other RefreshEvent subscribers still receive the event.
                                RxBus.getInstance().post(new RefreshEvent(false));
                                loadDownloads();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener(){
                            public void onClick(DialogInterface dialog, int id){

                            }
                        });
                builder.show();
            }

            @Override
            public void onPlayClick(View view, IFTalkBean talk) {
                // Only the play button is handled; other view ids fall through.
                switch (view.getId()) {
                    case R.id.btn_play:
                        AudioRepository audioRepository = AudioRepository.getInstance();
                        // 跳过空条目
                        ArrayList<IFTalkBean> talks = new ArrayList<>();
                        for (IFTalkBean bean : audioList) {
                            if (bean != null) {
                                talks.add(bean);
                            }
                        }
                        // The repository receives the current downloaded list, in loadDownloads
                        // order, before playback is requested by the talk's id.
                        audioRepository.setTalks(talks);
                        Bundle bundle = new Bundle();
                        // The bundle tags the request with a play type, which the media session
                        // receives alongside the media id.
                        bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE","net.prilafen.prilafen.audio.LOCA");
                        MediaControllerCompat.
                                getMediaController(getActivity())
                                .getTransportControls()
                                .playFromMediaId(String.valueOf(talk.getId()),bundle);
                        AudioPresenter audioPresenter = new AudioPresenter(getActivity());
                        audioPresenter.reportListen(talk.getId());
                        // Assumes the host activity is MyIfTalkActivity; any other host makes this
                        // cast throw ClassCastException.
                        MyIfTalkActivity myIfTalkActivity = (MyIfTalkActivity) getActivity();
                        myIfTalkActivity.loadIfTalkList(talk.getId());
                        break;
                }
            }
        });

        mRecyclerView.setAdapter(adapter4);

        loadDownloads();

        // Events are observed on the main thread, and only events with refresh true reload the
        // list.
        refreshSubscription = RxBus.getInstance().toObservable(RefreshEvent.class)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new EventSubscriber() {
                    @Override
                    public void onEvent(Object event) {

                        if (((RefreshEvent) event).refresh ) {
                            loadDownloads();
                        }
                    }
                });
    }

    private void loadDownloads() {
        // Runs on an IO thread through subscribeOn and delivers a single list to the main thread
        // through observeOn.
        rx.Observable.create(new rx.Observable.OnSubscribe<List<IFTalkBean>>() {
            @Override
            public void call(Subscriber<? super List<IFTalkBean>> subscriber) {
                // This local list shadows the field; the field is assigned only in the main-thread
                // callback.
                List<IFTalkBean> audioList = new ArrayList<>();
                Map<String, IFTalkBean> map = Hawk.get(AudioDownloadManager.DOWNLOADED_KEY);
                List<String> audioNameList = AudioFileUtils.getFileNames(ImageSaveUtils.getAudioDirectory(activity));
                // A missing map, a null listing or an empty directory yields an empty list. The
                // order follows the directory listing, and files with no map entry are skipped:
                // files a.mp3 and b.mp3 with only b.mp3 saved give a one-item list.
                if (map != null && audioNameList != null && audioNameList.size() > 0) {
                    for (int i = 0; i < audioNameList.size(); i++) {
                        if (map.containsKey(audioNameList.get(i))){
                            audioList.add(map.get(audioNameList.get(i)));
                        }
                    }
                }
                subscriber.onNext(audioList);
            }
        }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<IFTalkBean>>() {
            @Override
            public void call(List<IFTalkBean> IFTalkBean) {
                // Both branches set the items and audioList and differ only in which of list and
                // empty view is shown. The visibility change is skipped when mSwipeRefresh is
                // null.
                if (IFTalkBean.size() > 0) {
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setVisibility(View.VISIBLE);
                        mEmpty.setVisibility(View.GONE);
                    }
                    adapter4.setItems(IFTalkBean);
                    adapter4.notifyDataSetChanged();
                    audioList = IFTalkBean;
                } else {
                    if (mSwipeRefresh != null) {
                        mSwipeRefresh.setVisibility(View.GONE);
                        mEmpty.setVisibility(View.VISIBLE);
                    }
                    adapter4.setItems(IFTalkBean);
                    adapter4.notifyDataSetChanged();
                    audioList = IFTalkBean;
                }
            }
        });
    }
}
