/*
 * Drives the points screen of an IntegrateShopView: the balance, the earn and spend records, the
 * goods list and detail, placing an order and reporting a finished task. Each method sends one
 * request on the IO scheduler and delivers the result or a fallback on the main thread. Failures
 * are mostly reported through showIntegrateCount with a fixed number per method (0, 2, or 11–13 by
 * task type), or through showLoadMore or showRefresh. loadIntegrateRecords, loadIntegratePayments
 * and loadGoods share the one page field, so they must not be interleaved on a single presenter.
 * Every subscription goes under registry key 13, which execute() removes.
 */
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

import retrofit2.Response;
import rx.functions.Action1;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegratePresenter extends BaseTask {

    /**
     * Set once by the constructor. It is the only receiver of every result and fallback.
     */
    private IntegrateShopView view;
    // next page to request; reset to 1 when not loading more
    private int page = 2;

    public IntegratePresenter(IntegrateShopView view) {
        this.view = view;
    }

    @Override
    public void execute() {
        // Removes the entry that every request of this class is added to.
        ListenerRegistry.INSTANCE.remove(13);
    }

    /**
     * The caller supplies the token. When response.isSuccessful() is false or the request fails, the view
     * gets showIntegrateCount(0) in place of a detail.
     */
    public void loadIntegrateInfo(String accessToken) {
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().getPoints(accessToken)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<IntegrateBean>>() {
                            @Override
                            public void call(Response<IntegrateBean> response) {
                                if (response.isSuccessful()) {
                                    // response.body() is passed on without a null check.
                                    view.showIntegrateDetail(response.body());
                                } else {
                                    view.showIntegrateCount(0);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showIntegrateCount(0);
                            }
                        }));
    }

    /**
     * The outcome is reported through showLoadMore. It is true only when response.isSuccessful() holds, and
     * an error also gives false.
     */
    public void submitOrder(String id, String userName, String phone, String address) {
        // Reads the token from preferences on each call. loadIntegrateInfo instead takes it from
        // its caller.
        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().createConsumePointOrder(id, accessToken, userName, phone, address)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> normalInfoModelResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(@NonNull Response<String> response) {
                                if (response.isSuccessful()) {
                                    view.showLoadMore(true);
                                } else {
                                    view.showLoadMore(false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoadMore(false);
                            }
                        }));
    }

    /**
     * Builds the request as a map. token and task_type are always present, and a zero id is left
     * out. Example: completeTask(t, "checkin", 0, 0) sends only token and task_type.
     * completeTask(t, "review_app", 5, 0) also sends post_id 5, boxed as an Integer.
     */
    public void completeTask(String token, final String type, int postId, int ifTalkId) {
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
                .add(ApiManager.INSTANCE.getMainService().postPoints(map)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {
                                if (response.isSuccessful()) {
                                    try {
                                        // The success body must be a JSON object with a string
                                        // "message". If the body cannot be parsed or the key is
                                        // missing, a JSONException is thrown, only a stack trace
                                        // is printed, and the view gets no call.
                                        String string = new JSONObject(response.body()).getString("message");
                                        view.showMessage(type, string);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Maps the task type to a fixed count code. A type other than
                                    // these three gets no view call on failure.
                                    if (type.equals("checkin")) {
                                        view.showIntegrateCount(11);
                                    } else if (type.equals("complete_profile")) {
                                        view.showIntegrateCount(12);
                                    } else if (type.equals("review_app")) {
                                        view.showIntegrateCount(13);
                                    }
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Repeats the non-success mapping, so an HTTP error and a thrown
                                // error look the same to the view.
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
     * Paged with the shared page field and a caller-supplied token. Example: a reset call asks for
     * page 1 and, on success, leaves page at 2 for the next load-more.
     */
    public void loadIntegrateRecords(final boolean isLoadMore, String token) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().getRewardPointDetails(token, page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<IntegrateGetBean>>() {
                            @Override
                            public void call(Response<IntegrateGetBean> tIntegrateRecordsModelResponse) {
                                if (tIntegrateRecordsModelResponse.isSuccessful()) {
                                    // page is set before the view call, and only on a successful
                                    // HTTP status. A body that is null or empty still advances it.
                                    page = requested + 1;
                                    view.showIntegrateGet(tIntegrateRecordsModelResponse.body(), isLoadMore);
                                } else {
                                    view.showIntegrateCount(2);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showIntegrateCount(2);
                            }
                        }));
    }

    /**
     * Same paging rule as loadIntegrateRecords: page advances only when response.isSuccessful() holds.
     */
    public void loadIntegratePayments(final boolean isLoadMore, String token) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().getPointDetails(token, page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<IntegratePayBean>>() {
                            @Override
                            public void call(Response<IntegratePayBean> tIntegratePaymentsModelResponse) {
                                if (tIntegratePaymentsModelResponse.isSuccessful()) {
                                    page = requested + 1;
                                    view.showIntegratePay(tIntegratePaymentsModelResponse.body(), isLoadMore);
                                } else {
                                    // Uses the same code 2 as loadIntegrateRecords for a
                                    // non-success or an error.
                                    view.showIntegrateCount(2);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showIntegrateCount(2);
                            }
                        }));
    }

    /**
     * Paged like the record loaders, but success is judged by getProducts() being non-null rather
     * than by the HTTP status. A null product list and an error both end in
     * showRefresh(isLoadMore) and leave page unchanged.
     */
    public void loadGoods(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;

        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().getProducts(accessToken, page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<InterateGoods>() {
                            @Override
                            public void call(InterateGoods interateShopModelResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InterateGoods>() {
                            @Override
                            public void call(@NonNull InterateGoods interateShopModelResponse) {
                                if (interateShopModelResponse.getProducts() != null) {
                                    page = requested + 1;
                                    view.showGoods(interateShopModelResponse.getProducts(), isLoadMore);
                                } else {
                                    view.showRefresh(isLoadMore);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showRefresh(isLoadMore);
                            }
                        }));
    }

    /**
     * The token is read from preferences on each call. A detail with a null product makes no view
     * call, while an error passes null to showGoodsDetail.
     */
    public void loadGoodsDetail(String id) {
        String accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ListenerRegistry.INSTANCE.getOrCreate(13)
                .add(ApiManager.INSTANCE.getMainService().getProductDetail(id, accessToken)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<InterateGoodsDetail>() {
                            @Override
                            public void call(InterateGoodsDetail interateGoodsDetailModelResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<InterateGoodsDetail>() {
                            @Override
                            public void call(@NonNull InterateGoodsDetail interateGoodsDetailModelResponse) {
                                if (interateGoodsDetailModelResponse.getProduct() != null) {
                                    view.showGoodsDetail(interateGoodsDetailModelResponse.getProduct());
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showGoodsDetail(null);
                            }
                        }));
    }
}
