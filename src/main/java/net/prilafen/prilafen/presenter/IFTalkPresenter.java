/*
 * Loads and posts talk data for one IFTalkView. Each method sends one request on the RxJava IO
 * scheduler and hands the result, or a fallback, to the view on the Android main thread. The paged
 * list methods share the single page field. A call with isLoadMore false resets it to 1, and each
 * success sets it to one past the page that was requested, so load-more calls continue from there.
 * Every subscription is added under registry key 9, the key execute() removes. Requests read the
 * access token from preferences when they are called, except postMessage, which uses the token
 * cached at construction.
 */
package net.prilafen.prilafen.presenter;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.ListenerRegistry;
import net.prilafen.prilafen.api.ApiManager;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkList;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IFTalkView;

import rx.functions.Action1;

public class IFTalkPresenter extends BaseTask {

    /**
     * Set once by the constructor. Each success and error handler below calls into it, always
     * after observeOn, so the view is only touched on the main thread.
     */
    private IFTalkView view;
    // next page to request; reset to 1 when not loading more
    private int page = 2;
    /**
     * Read once, in the constructor. Only postMessage uses this copy, so a token saved after
     * construction is not seen there. The other methods read the preference again on each call.
     */
    private final String accessToken;

    public IFTalkPresenter(IFTalkView view) {
        this.view = view;
        this.accessToken = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
    }

    @Override
    public void execute() {
        // Removes the entry that every method of this class adds its subscription to. Requests
        // made after this call go through getOrCreate(9) again.
        ListenerRegistry.INSTANCE.remove(9);
    }

    /**
     * Reads the token at call time, so a token saved after construction is used here. A success
     * passes the detail to showIFTalkDetail. A failed request gets no failure call: it ends in
     * view.showLoading().
     */
    public void loadDetail(final int id) {
        String access_token = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        // subscribeOn(io) moves the network call off the caller's thread, and
        // observeOn(mainThread) delivers both the value and the error to the handlers on the UI
        // thread. The same chain is used by every method in this class.
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getTalkDetail(id, access_token)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<IFTalkDetail>() {
                            @Override
                            public void call(IFTalkDetail iFTalkDetail) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkDetail>() {
                            @Override
                            public void call(@NonNull IFTalkDetail iFTalkDetail) {
                                view.showIFTalkDetail(iFTalkDetail);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoading();
                            }
                        }));
    }

    /**
     * Sends the token cached at construction. The view gets true only when response.isSuccessful() holds and
     * response.body() is non-null. Every other outcome, including a thrown error, reports false.
     */
    public void postMessage(int id, String content) {
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().postTalkMessage(id, accessToken, content)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(@NonNull Response<String> response) {
                                if (response.isSuccessful() && response.body() != null) {
                                    view.showSendState(true);
                                } else {
                                    view.showSendState(false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showSendState(false);
                            }
                        }));

    }

    /**
     * Sends no token, only the talk id and the shared page. Example on a new presenter (page 2):
     * loadMessages(false, id) sets page to 1 and asks for 1. Success sets page to 2.
     * loadMessages(true, id) then asks for 2, and success leaves page at 3.
     */
    public void loadMessages(final boolean isLoadMore, int id) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getTalkMessages(id, page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<IFTalkMessage>() {
                            @Override
                            public void call(IFTalkMessage messages) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkMessage>() {
                            @Override
                            public void call(IFTalkMessage messages) {
                                // A null result leaves page unchanged, so the next load-more asks
                                // for the same page again. The same holds after an error.
                                if (messages != null) {
                                    // Counting from the page asked for keeps the two page-1 loads
                                    // of an opening screen from skipping page 2.
                                    page = requested + 1;
                                    view.showIFTalkMessage(messages, isLoadMore);
                                } else {
                                    // Both a null result and an error end in showEditable with the
                                    // same isLoadMore flag, so the view gets one signal for either
                                    // outcome.
                                    view.showEditable(isLoadMore);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showEditable(isLoadMore);
                            }
                        }));
    }

    /**
     * Sends the id with the fixed source value "app". Both handlers are empty, so the response and
     * any error are discarded. Subscribing is still needed, because it is what starts the call.
     */
    public void reportClick(int id) {
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().clickTalk(id, "app")
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {

                            }
                        }));
    }

    /**
     * Works like reportClick but sends only the id. The outcome is ignored the same way.
     */
    public void reportListen(int id) {
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().listenTalk(id)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> stringResponse) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Response<String>>() {
                            @Override
                            public void call(Response<String> response) {

                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(@NonNull Throwable throwable) {

                            }
                        }));
    }

    /**
     * Not paged: it neither reads nor changes page, and it always passes false, so the view
     * replaces its list rather than appending.
     */
    public void loadRelatedTalks(int id) {
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getRelatedTalks(id)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .doOnNext(new Action1<IFTalkList>() {
                            @Override
                            public void call(IFTalkList iFTalkList) {

                            }
                        })
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkList>() {
                            @Override
                            public void call(@NonNull IFTalkList iFTalkList) {
                                // A null list makes no view call at all, while an error passes
                                // null to showIFTalks. The view therefore sees null only on a
                                // failure.
                                if (iFTalkList.getIFTalks() != null) {
                                    view.showIFTalks(iFTalkList.getIFTalks(), false);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showIFTalks(null, false);
                            }
                        }));
    }

    /**
     * Paged like loadMessages, but through getTalks with the token read from preferences on each
     * call.
     */
    public void loadTalks(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getTalks(PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token"), page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkList>() {
                            @Override
                            public void call(IFTalkList iFTalkList) {
                                if (iFTalkList != null) {
                                    view.showMoreIFTalks(iFTalkList.getIFTalks(), isLoadMore);
                                    // page advances only after showMoreIFTalks returns. A load
                                    // that the view starts from inside that call would still see
                                    // the old page.
                                    page = requested + 1;
                                } else {
                                    // A null result and an error both end in
                                    // showLoadMore(isLoadMore), and page stays where it was.
                                    view.showLoadMore(isLoadMore);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoadMore(isLoadMore);
                            }
                        }));
    }

    /**
     * Same paging as loadTalks, but through getFreeTalks. A null body makes no view call; only an
     * error reaches showLoadMore.
     */
    public void loadFreeTalks(final boolean isLoadMore) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getFreeTalks(PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token"), page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkList>() {
                            @Override
                            public void call(IFTalkList iFTalkList) {
                                if (iFTalkList != null) {
                                    view.showMoreIFTalks(iFTalkList.getIFTalks(), isLoadMore);
                                    // Unlike loadTalks, a null result here leaves the view without
                                    // any call.
                                    page = requested + 1;
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoadMore(isLoadMore);
                            }
                        }));
    }

    /**
     * Never resets page. It asks getFreeTalks for the current value and always shows the result
     * with true, so it appends. Example: after a successful loadFreeTalks(false), page is 2, so
     * refreshTalks asks for page 2 and then moves page to 3.
     */
    public void refreshTalks() {
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getFreeTalks(PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token"), page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<IFTalkList>() {
                            @Override
                            public void call(IFTalkList iFTalkList) {
                                // Increments from whatever page holds when the response arrives,
                                // not from the page that was sent. It runs before the null check,
                                // so page advances even when the body is null.
                                page++;
                                if (iFTalkList != null) {
                                    view.showMoreIFTalks(iFTalkList.getIFTalks(), true);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // On error the view gets an empty list, not null, and still in
                                // append mode.
                                view.showMoreIFTalks(new ArrayList(), true);
                            }
                        }));
    }

    /**
     * The page counter is one field shared by every list method of this instance. Mixing, for
     * example, loadTalks and loadMyTalks on one presenter moves the same counter.
     */
    public void loadMyTalks(final boolean isLoadMore, String token) {
        if (!isLoadMore) {
            page = 1;
        }
        final int requested = page;
        // Uses the token passed in by the caller, not the stored preference.
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().getMyTalks(token, page)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserIFTalk>() {
                            @Override
                            public void call(UserIFTalk iFTalkList) {
                                if (iFTalkList != null) {
                                    page = requested + 1;
                                    view.showUserIFTalk(iFTalkList, isLoadMore);
                                } else {
                                    view.showLoadMore(isLoadMore);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showLoadMore(isLoadMore);
                            }
                        }));
    }

    /**
     * If body.bytes() throws IOException, only a stack trace is printed and showImage is not called. A
     * request error calls showImage(null), so the view must accept null.
     */
    public void loadImage(String url) {
        // fetchUrl gets the whole url, so the address is not built from the talk service's own
        // paths.
        ListenerRegistry.INSTANCE.getOrCreate(9)
                .add(ApiManager.INSTANCE.getTalkService().fetchUrl(url)
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ResponseBody>() {
                            @Override
                            public void call(ResponseBody body) {
                                try {
                                    // bytes() reads the entire body into one array before the view
                                    // gets it.
                                    view.showImage(body.bytes());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                view.showImage(null);
                            }
                        }));
    }
}
