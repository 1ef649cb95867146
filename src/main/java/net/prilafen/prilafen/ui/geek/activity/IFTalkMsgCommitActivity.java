/*
 * Lets the user type and submit a message for a talk whose id arrives in the "id" extra. commit
 * sends the trimmed text through AudioPresenter, and the back button simply finishes the screen.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.presenter2.AudioPresenter;
import net.prilafen.prilafen.ui.geek.widget.ActionEditText;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;

public class IFTalkMsgCommitActivity extends BaseActivity {

    @BindView(R.id.et_comments)
    ActionEditText mContent;

    private int talkId;
    private AudioPresenter presenter;

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_commit)
    void commit() {
        // Input is trimmed before both the check and the send, so whitespace-only text such as "
        // " shows the empty-input toast instead of posting.
        if (!mContent.getText().toString().trim().isEmpty()) {
            presenter.postMessage(talkId, mContent.getText().toString().trim());
        } else {
            ToastUtils.show("您还没输入留言呢");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_iftalk_msg_commit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        pageTracker.hideLoading();
        if (getIntent() != null) {
            // talkId keeps its default of 0 when there is no intent.
            talkId = getIntent().getExtras().getInt("id");
        }
        presenter = new AudioPresenter(this);
    }

}
