/*
 * Connects talk screens to an IFTalkPresenter model: the public load and report methods forward to
 * the model, which calls back through the IFTalkView methods here. Each constructor stores at most
 * one screen view, and the one-argument constructor stores none, so a callback works only when the
 * view it uses was supplied. Empty or null results become loading, refresh or error states on the
 * view instead of being passed on. loadMyTalks is the only request that adds the stored access
 * token itself.
 */
package net.prilafen.prilafen.presenter2;

import android.app.Activity;

import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.bean.UserIFTalk;
import net.prilafen.prilafen.presenter.IFTalkPresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.IFTalkDetailView;
import net.prilafen.prilafen.view.IFTalkListView;
import net.prilafen.prilafen.view.IFTalkView;
import net.prilafen.prilafen.view.ImageView2;
import net.prilafen.prilafen.view.UserIFTalkView;

public class AudioPresenter extends BasePresenter implements IFTalkView {

    private Activity activity;

    private IFTalkListView listView;
    private IFTalkDetailView detailView;
    private UserIFTalkView audioView;
    private ImageView2 messageView;

    public AudioPresenter(Activity activity) {
        this.model = new IFTalkPresenter(this);
        this.activity = activity;
    }

    public AudioPresenter(Activity activity, ImageView2 messageView) {
        this.model = new IFTalkPresenter(this);
        this.activity = activity;
        this.messageView = messageView;
    }

    public AudioPresenter(Activity activity, IFTalkDetailView detailView) {
        this.model = new IFTalkPresenter(this);
        this.activity = activity;
        this.detailView = detailView;
    }

    public AudioPresenter(Activity activity, IFTalkListView listView) {
        this.model = new IFTalkPresenter(this);
        this.listView = listView;
        this.activity = activity;
    }

    public AudioPresenter(Activity activity, UserIFTalkView audioView) {
        this.model = new IFTalkPresenter(this);
        this.audioView = audioView;
        this.activity = activity;
    }

    @Override
    public void detach() {
        model.execute();
    }

    public void loadRelatedTalks(int id) {
        ((IFTalkPresenter) this.model).loadRelatedTalks(id);
    }

    public void loadTalks(boolean isLoadMore) {
        ((IFTalkPresenter) this.model).loadTalks(isLoadMore);
    }

    public void loadFreeTalks(boolean isLoadMore) {
        ((IFTalkPresenter) this.model).loadFreeTalks(isLoadMore);
    }

    public void loadDetail(int id) {
        ((IFTalkPresenter) this.model).loadDetail(id);
    }

    public void postMessage(int id, String content) {
        ((IFTalkPresenter) this.model).postMessage(id, content);
    }

    public void loadMessages(boolean flag, int id) {
        ((IFTalkPresenter) this.model).loadMessages(flag, id);
    }

    public void reportClick(int id) {
        ((IFTalkPresenter) this.model).reportClick(id);
    }

    public void reportListen(int id) {
        ((IFTalkPresenter) this.model).reportListen(id);
    }

    public void loadMyTalks(boolean isLoadMore) {
        // The token is read from preferences on every call, so a token saved after construction is
        // picked up.
        String token = PreferenceUtils.getString(PrilaFenApp.getContext(), "access_token");
        ((IFTalkPresenter) this.model).loadMyTalks(isLoadMore, token);
    }

    public void loadImage(String url) {
        ((IFTalkPresenter) this.model).loadImage(url);
    }

    /**
     * Left empty, so refresh notices from the model are ignored.
     */
    @Override
    public void showRefresh(boolean loadMore) {

    }

    @Override
    public void showIFTalkDetail(IFTalkDetail bean) {
        // A null detail puts the detail view into its loading state instead of showing anything.
        if (bean != null) {
            detailView.showIFTalkDetail(bean);
        } else {
            detailView.showLoading();
        }
    }

    @Override
    public void showIFTalks(List<IFTalkBean> list, boolean refresh) {
        // The talk list goes to the detail view's message list; the refresh flag is not used.
        detailView.showMessages(list);
    }

    @Override
    public void showMoreIFTalks(List<IFTalkBean> list, boolean refresh) {
        // An empty or null page ends the spinner: with refresh true the list view hides loading,
        // otherwise it hides refresh.
        if (list == null || list.size() == 0) {
            if (refresh) {
                listView.hideLoading();
            } else {
                listView.hideRefresh();
            }
        } else {
            listView.showIFTalks(list, refresh);
        }
    }

    @Override
    public void showUserIFTalk(UserIFTalk bean, boolean refresh) {
        // bean itself must be non-null. An empty audio list shows loading when refreshing and the
        // pay error otherwise.
        if (bean.getUserAudios() == null || bean.getUserAudios().size() == 0) {
            if (refresh) {
                audioView.showLoading();
            } else {
                audioView.showPayError();
            }
        } else {
            audioView.showUserIFTalk(bean, refresh);
        }
    }

    @Override
    public void showLoadMore(boolean success) {
        // Only a failure reaches the view, as a pay error; success does nothing.
        if (!success) {
            audioView.showPayError();
        }
    }

    @Override
    public void showImage(byte[] bytes) {
        //保存图片
        if (bytes != null) {
            messageView.showImage(bytes);
        } else {
            // Null bytes mean the image was not saved, so a failure toast is shown instead.
            ToastUtils.show("保存失败");
        }
    }

    @Override
    public void showSendState(boolean success) {
        // On success the toast is shown and the activity is finished; on failure the activity
        // stays open.
        if (success) {
            ToastUtils.show("留言提交成功");
            activity.finish();
        } else {
            ToastUtils.show("留言提交失败");
        }
    }

    @Override
    public void showIFTalkMessage(IFTalkMessage message, boolean refresh) {
        // The call goes through only when both the wrapper and its message list are non-null;
        // otherwise it is dropped silently.
        if (message == null || message.getMessages() == null) {
            return;
        }
        detailView.showIFTalkMessage(message, refresh);
    }

    /**
     * Ignored: the editable state is not passed to any view.
     */
    @Override
    public void showEditable(boolean editable) {
    }

    @Override
    public void showLoading() {
        // Uses detailView, so this needs a presenter built with an IFTalkDetailView.
        detailView.showLoading();
    }

}
