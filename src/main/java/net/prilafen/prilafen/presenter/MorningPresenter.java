/*
 * Loads pages of morning posts for a MorningListView. The caller chooses the page and the token,
 * and the presenter keeps no page state of its own.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.data4.MorningListBean;
import net.prilafen.prilafen.view.MorningListView;

import rx.functions.Action1;

/**
 * Uses registry key 11, which execute() removes.
 */
public class MorningPresenter extends BaseTask {

    /**
     * Set once by the constructor. It is the only receiver of results.
     */
    private MorningListView view;

    public MorningPresenter(MorningListView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(11);
    }
    /**
     * The page number decides replace or append: page 1 replaces the list and any other page
     * appends. Example: loadMorning(1, t) shows with false, and loadMorning(3, t) shows with true.
     * A null result and an error both end in showLoading(), and the view is not told which one
     * happened.
     */
    public void loadMorning(final int page,String token) {
        ListenerRegistry.INSTANCE.getOrCreate(11)
                .add(ApiManager.INSTANCE.getMainService().getMorningPosts(page,token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<MorningListBean>() {
                            @Override
                            public void call(MorningListBean morningListBean) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<MorningListBean>() {
                            @Override
                            public void call(@NonNull MorningListBean morningListBean) {
                                if (morningListBean != null) {
                                    // the first page replaces the list, later pages append
                                    if (page == 1) {
                                        view.showMorningList(morningListBean,false);
                                    } else {
                                        view.showMorningList(morningListBean,true);
                                    }
                                }else{
                                    view.showLoading();
                                }

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoading();
                            }
                        }));
    }
}
