package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.IntegrateBean;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.bean.InterateGoods;
import net.prilafen.prilafen.bean.InterateGoodsDetail;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IntegrateShopView;

import h.l;
import i.d.c_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the points shop. All requests go under registry key 13, the key execute() removes.
 */
public class IntegratePresenter extends BaseTask {

    private IntegrateShopView view;
    // next page to request; reset to 1 when not loading more
    private int page = 2;

    public IntegratePresenter(IntegrateShopView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        ListenerRegistry.INSTANCE.remove(13);
    }

    /**
     * The caller supplies the token. When response.e() is false or the request fails, the view
     * gets showIntegrateCount(0) in place of a detail.
     */
    public void loadIntegrateInfo(String accessToken) {
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().getIntegrateInfo(accessToken)
                        .d(i.i.c_2.e())
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<IntegrateBean>>() {
                            @Override
                            public void a(l<IntegrateBean> response) {
                                if (response.e()) {
                                    view.showIntegrateDetail(response.f());
                                } else {
                                    view.showIntegrateCount(0);
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showIntegrateCount(0);
                            }
                        }));
    }

    /**
     * The outcome is reported through showLoadMore. It is true only when response.e() holds, and
     * an error also gives false.
     */
    public void submitOrder(String id, String userName, String phone, String address) {
        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().submitOrder(id, accessToken, userName, phone, address)
                        .d(i.i.c_2.e())
                        .c(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> normalInfoModelResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<String>>() {
                            @Override
                            public void a(@NonNull l<String> response) {
                                if (response.e()) {
                                    view.showLoadMore(true);
                                } else {
                                    view.showLoadMore(false);
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showLoadMore(false);
                            }
                        }));
    }

    /**
     * post_id and if_talk_id are sent only when non-zero, so 0 means "leave the field out". On
     * success the body must be a JSON object with a "message" string. Otherwise the JSONException
     * is printed and the view is not called.
     */
    public void completeTask(String token, final String type, int postId, int ifTalkId) {
        // Values mix String and Integer, hence Object.
        final Map<String, Object> map = new HashMap<>();
        map.put("token", token);
        map.put("task_type", type);
        if (postId != 0) {
            map.put("post_id", postId);
        }
        if (ifTalkId != 0) {
            map.put("if_talk_id", ifTalkId);
        }
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().completeTask(map)
                        .d(i.i.c_2.e())
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<String>>() {
                            @Override
                            public void a(l<String> response) {
                                if (response.e()) {
                                    try {
                                        String string = new JSONObject(response.f()).getString("message");
                                        view.showMessage(type, string);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The failure codes 11, 12 and 13 map to the three known task
                                    // types. Any other type gets no view call on failure.
                                    if (type.equals("checkin")) {
                                        view.showIntegrateCount(11);
                                    } else if (type.equals("complete_profile")) {
                                        view.showIntegrateCount(12);
                                    } else if (type.equals("review_app")) {
                                        view.showIntegrateCount(13);
                                    }
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                if (type.equals("checkin")) {
                                    view.showIntegrateCount(11);
                                } else if (type.equals("complete_profile")) {
                                    view.showIntegrateCount(12);
                                } else if (type.equals("review_app")) {
                                    view.showIntegrateCount(13);
                                }
                            }
                        }));
    }

    /**
     * Shares the page field with loadIntegratePayments and loadGoods. Failure and error both give
     * showIntegrateCount(2), the same code loadIntegratePayments uses.
     */
    public void loadIntegrateRecords(final boolean isLoadMore, String token) {
        if (!isLoadMore) {
            page = 1;
        }
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().getIntegrateRecords(token, page)
                        .d(i.i.c_2.e())
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<IntegrateGetBean>>() {
                            @Override
                            public void a(l<IntegrateGetBean> tIntegrateRecordsModelResponse) {
                                if (tIntegrateRecordsModelResponse.e()) {
                                    page++;
                                    view.showIntegrateGet(tIntegrateRecordsModelResponse.f(), isLoadMore);
                                } else {
                                    view.showIntegrateCount(2);
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showIntegrateCount(2);
                            }
                        }));
    }

    /**
     * Same paging rule as loadIntegrateRecords: page advances only when response.e() holds.
     */
    public void loadIntegratePayments(final boolean isLoadMore, String token) {
        if (!isLoadMore) {
            page = 1;
        }
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().getIntegratePayments(token, page)
                        .d(i.i.c_2.e())
                        .a(i.a.b.a_2.a())
                        .b(new c_2<l<IntegratePayBean>>() {
                            @Override
                            public void a(l<IntegratePayBean> tIntegratePaymentsModelResponse) {
                                if (tIntegratePaymentsModelResponse.e()) {
                                    page++;
                                    view.showIntegratePay(tIntegratePaymentsModelResponse.f(), isLoadMore);
                                } else {
                                    view.showIntegrateCount(2);
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showIntegrateCount(2);
                            }
                        }));
    }

    /**
     * page advances only when getProducts() is non-null. A null product list or an error both go
     * to showRefresh(isLoadMore).
     */
    public void loadGoods(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }

        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().getGoods(accessToken, page)
                        .d(i.i.c_2.e())
                        .c(new c_2<InterateGoods>() {
                            @Override
                            public void a(InterateGoods interateShopModelResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<InterateGoods>() {
                            @Override
                            public void a(@NonNull InterateGoods interateShopModelResponse) {
                                if (interateShopModelResponse.getProducts() != null) {
                                    page++;
                                    view.showGoods(interateShopModelResponse.getProducts(), isLoadMore);
                                } else {
                                    view.showRefresh(isLoadMore);
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showRefresh(isLoadMore);
                            }
                        }));
    }

    /**
     * A null product makes no view call, while an error passes null to showGoodsDetail.
     */
    public void loadGoodsDetail(String id) {
        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .a(ApiManager.INSTANCE.getMainService().getGoodsDetail(id, accessToken)
                        .d(i.i.c_2.e())
                        .c(new c_2<InterateGoodsDetail>() {
                            @Override
                            public void a(InterateGoodsDetail interateGoodsDetailModelResponse) {

                            }
                        })
                        .a(i.a.b.a_2.a())
                        .b(new c_2<InterateGoodsDetail>() {
                            @Override
                            public void a(@NonNull InterateGoodsDetail interateGoodsDetailModelResponse) {
                                if (interateGoodsDetailModelResponse.getProduct() != null) {
                                    view.showGoodsDetail(interateGoodsDetailModelResponse.getProduct());
                                }
                            }
                        }, new c_2<Throwable>() {
                            @Override
                            public void a(Throwable throwable) {
                                view.showGoodsDetail(null);
                            }
                        }));
    }
}
