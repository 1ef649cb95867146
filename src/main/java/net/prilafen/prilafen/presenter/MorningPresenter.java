package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.data4.MorningListBean;
import net.prilafen.prilafen.view.MorningListView;

import i.d.c_2;

/**
 * Uses registry key 11, but execute() is empty, so unlike the other presenters it never removes
 * its key.
 */
public class MorningPresenter extends BaseTask {

    private MorningListView view;

    public MorningPresenter(MorningListView view) {
        this.view = view;
    }

    @Override
    public void execute() {

    }
    /**
     * The caller owns the page number; this presenter keeps no counter. A null result and an error
     * both end in showLoading().
     */
    public void loadMorning(final int page,String token) {
        ListenerRegistry.INSTANCE.getOrCreate(11)
                .a(ApiManager.INSTANCE.getMainService().getMorningList(page,token)
                        .d(i.i.c_2.e())
                        .c(new c_2<MorningListBean>() {
                            @Override
                            public void a(MorningListBean morningListBean) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<MorningListBean>() {
                            @Override
                            public void a(@NonNull MorningListBean morningListBean) {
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
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showLoading();
                            }
                        }));
    }
}
