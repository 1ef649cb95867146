/*
 * Shows a refreshable, paged list of messages for one talk, plus a button for posting a new one.
 * The talk id comes from the "id" extra. AudioPresenter loads each page and hands the result back
 * through showIFTalkMessage, which fills the inherited items list and adapter. The activity is
 * kept in ActivityStack from the initial load until onDestroy.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.IFTalkDetailView;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.IFTalkDetail;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.ui.geek.adapter.IFTalkMessageViewHolder;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class IFTalkMessageActivity extends RefreshBaseActivity implements IFTalkDetailView {

    @BindView(R.id.tv_post_msg)
    TextView mMsg;

    private AudioPresenter presenter;
    private int talkId = 0;

    @SuppressWarnings("unused")
    @OnClick(R.id.tv_post_msg)
    public void toMsg() {
        // A missing access token is treated as logged out, so the user is sent to the login screen
        // instead of the compose screen.
        if (PreferenceUtils.getString(this, "access_token", null) == null) {
            IntentHelper.startActivity(this, LoginActivity.class);
        } else {
            Bundle bundle = new Bundle();
            // IFTalkMsgCommitActivity reads the talk id back from this same "id" key.
            bundle.putInt("id", talkId);
            IntentHelper.startActivityWithBundle(this, IFTalkMsgCommitActivity.class, bundle);
        }
    }

    @Override
    void loadInitialData() {
        ActivityStack.getInstance().addActivity(this);
        presenter = new AudioPresenter(this, this);
        if (getIntent() != null) {
            talkId = getIntent().getExtras().getInt("id");
            // Initial load, refresh and load-more all make this same call; the only difference is
            // the inherited loadingMore flag the presenter receives.
            presenter.loadMessages(loadingMore, talkId);
        }
        // Rows of type IFTalkMessage.MessagesBean are drawn by IFTalkMessageViewHolder.
        adapter.register(IFTalkMessage.MessagesBean.class, new IFTalkMessageViewHolder(this));
        mMsg.setVisibility(View.VISIBLE);
    }

    @Override
    void loadMoreData() {
        presenter.loadMessages(loadingMore, talkId);
    }

    @Override
    void refreshData() {
        presenter.loadMessages(loadingMore, talkId);
    }

    @Override
    String getTitleText() {
        return "精选留言";
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showIFTalkDetail(IFTalkDetail iftalkDetail) {

    }

    @Override
    public void showMessages(List<IFTalkBean> iftalkBeanList) {

    }

    @Override
    public void showIFTalkMessage(IFTalkMessage iftalkMessage, boolean loadingMore) {
        pageTracker.hideLoading();
        // A non-empty page replaces the list on refresh and is appended on load-more. For example,
        // with 10 items shown and 5 arriving, refresh leaves 5 and load-more leaves 15.
        if (iftalkMessage.getMessages().size() > 0) {
            if (!loadingMore) {
                items.clear();
            }
            items.addAll(iftalkMessage.getMessages());
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        } else if (iftalkMessage.getMessages().size() == 0 && loadingMore) {
            addItem();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

}
