/*
 * Shows the comments of one item, identified by direct_id, and lets a signed-in user post comments
 * and replies and like comments. initView reads the intent extras, sets up the title, adapter and
 * FeedbackPresenter, and starts a load. The presenter answers through showComments,
 * showCommentDetail, showMessage, showLikeResult and showUnlikeResult. In detail mode (is_detail)
 * the screen holds one parent comment with its replies, which arrives either as a parcel or
 * through loadCommentDetail. parentId and hint hold the current reply target and its placeholder,
 * and replyTo, resetInput, submit and the result callbacks all read or change them.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.presenter2.FeedbackPresenter;
import net.prilafen.prilafen.view.CommentDetailView;
import net.prilafen.prilafen.view.DoubleToggleView;
import net.prilafen.prilafen.bean.CommentDetail;
import net.prilafen.prilafen.bean.Commenter;
import net.prilafen.prilafen.bean.CommentsEntity;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.CommentsAdapter;
import net.prilafen.prilafen.ui.geek.adapter.CommentsReplyAdapter;
import net.prilafen.prilafen.ui.geek.widget.ActionEditText;
import net.prilafen.prilafen.ui.geek.widget.TitleView;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity
extends BaseAudioActivity
implements TextWatcher,
View.OnKeyListener,
CommentDetailView,
BaseGeekAdapter.AdapterClickListener {
    @BindView(R.id.iv_empty)
    ImageView mEmptyIcon;
    @BindView(R.id.ll_empty)
    LinearLayout mEmptyPage;
    @BindView(R.id.tv_empty)
    TextView mEmptyText;
    @BindView(R.id.et_comments)
    ActionEditText mInputComments;
    @BindView(R.id.masking)
    View mMasking;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_send)
    TextView mSubmit;
    @BindView(R.id.title_view)
    TitleView mTitle;
    private CommentsAdapter adapter;
    /**
     * List handed to the adapter. initView and showCommentDetail put the single parent comment in
     * it for detail mode, and showComments may replace it with the presenter's list.
     */
    private List<CommentsEntity> comments;
    /**
     * Defaults to 0 when the extra is missing, and is passed to the load, post, like and unlike
     * calls.
     */
    private int directId;
    private boolean isDetail;
    /**
     * Reply target sent by submit. replyTo sets it to the tapped id, resetInput sets it to null in
     * list mode, and showComments turns null back into "".
     */
    private String parentId = "";
    /**
     * Toggle waiting on a like or unlike result. showLikeResult and showUnlikeResult dereference
     * it, so they must only arrive after onLikeClick has set it.
     */
    private DoubleToggleView pendingItem;
    private FeedbackPresenter presenter;
    /**
     * Comes only from the comment_id extra in detail mode. When it is non-empty, resetInput uses
     * it as the reply target.
     */
    private String commentId = "";
    /**
     * Kept alongside the view's hint so that showCommentDetail can tell whether a hint has already
     * been chosen.
     */
    private String hint = "";

    @OnClick(value={2131755264})
    void back() {
        this.resetInput();
        this.finish();
    }

    @OnClick(value={2131755312})
    void comment() {
        // Without a stored access token, the user is sent to LoginActivity instead of the input
        // opening.
        if (PreferenceUtils.getString(this, "access_token") == null) {
            this.resetInput();
            IntentHelper.startActivity(this, LoginActivity.class);
            return;
        }
        // The visible mask catches taps outside the input, and the listener set in initView closes
        // the input on such a tap.
        this.mMasking.setVisibility(View.VISIBLE);
        this.showKeyboard(this.mInputComments);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comments;
    }

    @Override
    protected void initView(Bundle bundle) {
        this.mTitle.init();
        this.comments = new ArrayList<>();
        bundle = this.getIntent().getExtras();
        this.directId = bundle.getInt("direct_id", 0);
        this.isDetail = bundle.getBoolean("is_detail", false);
        if (this.isDetail) {
            this.commentId = bundle.getString("comment_id");
            this.parentId = bundle.getString("parent_id");
            CommentsEntity commentsEntity = bundle.getParcelable("comment");
            // A comment passed as a parcel (from onMoreChildrenClick) is shown at once. Otherwise
            // only comment_id and comment_user are given, the comment id becomes the reply target,
            // and the comment is fetched later through the presenter.
            if (commentsEntity != null) {
                this.comments.add(commentsEntity);
                // Assumes commenter_info has at least one entry and takes the first nickname for
                // the hint.
                this.hint = "@" + commentsEntity.getCommenter_info().get(0).getNickname();
            } else {
                this.parentId = this.commentId;
                this.hint = "@" + bundle.getString("comment_user");
            }
            this.mInputComments.setHint(this.hint);
        }
        int commentCount = bundle.getInt("comment_count", 0);
        // With a count of 0 the title has no number. Otherwise the count, for example 12, is
        // appended between the bracket characters.
        if (commentCount == 0) {
            this.mTitle.setTitle("\u8bc4\u8bba");
        } else {
            this.mTitle.setTitle("\u8bc4\u8bba\uff08" + commentCount + "\uff09");
        }
        // The right button appears only when is_show is true and opens PostDetailActivity for the
        // same directId.
        if (bundle.getBoolean("is_show", false)) {
            this.mTitle.setRightButton("\u67e5\u770b\u539f\u6587", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(CommentsActivity.this, PostDetailActivity.class);
                    intent.putExtra("direct_id", CommentsActivity.this.directId);
                    CommentsActivity.this.startActivity(intent);
                    CommentsActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            });
        }
        // Both arguments are this activity, which implements CommentDetailView.
        this.presenter = new FeedbackPresenter(this, this);
        // Taps on a comment's reply and on a nested reply both go to replyTo, so they change the
        // same parentId and hint.
        this.adapter = new CommentsAdapter(this, new CommentsAdapter.OnCommentReplyClickListener(){

            @Override
            public void onCommentReplyClick(@Nullable Commenter commenter, int id) {
                CommentsActivity.this.replyTo(commenter, id);
            }
        }, new CommentsReplyAdapter.OnChildReplyClickListener(){

            @Override
            public void onChildReplyClick(@Nullable Commenter commenter, int id) {
                CommentsActivity.this.replyTo(commenter, id);
            }
        }, new CommentsAdapter.OnMoreChildrenClickListener(){

            @Override
            public void onMoreChildrenClick(CommentsEntity commentsEntity, int id) {
                // Opens a new CommentsActivity in detail mode. The comment goes in as a parcel so
                // no request is needed, and no comment_id is passed, so the new screen's commentId
                // is null.
                Bundle bundle = new Bundle();
                bundle.putString("parent_id", String.valueOf(id));
                bundle.putBoolean("is_detail", true);
                bundle.putInt("direct_id", CommentsActivity.this.directId);
                bundle.putParcelable("comment", commentsEntity);
                IntentHelper.startActivityWithBundle(CommentsActivity.this, CommentsActivity.class, bundle);
            }
        }, new CommentsAdapter.OnLikeClickListener(){

            @Override
            public void onLikeClick(int id, DoubleToggleView toggle, boolean liked) {
                // Stored before the request so that the result callbacks can update this toggle.
                CommentsActivity.this.pendingItem = toggle;
                // liked is the current liked state: true sends unlike, false sends like.
                if (liked) {
                    CommentsActivity.this.presenter.unlikeComment(CommentsActivity.this.directId, id);
                    return;
                }
                CommentsActivity.this.presenter.likeComment(CommentsActivity.this.directId, id);
            }
        });
        // The header, footer and item callbacks registered here are empty below.
        this.adapter.setListener(this);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.mRecyclerView.setAdapter(this.adapter);
        this.mInputComments.setFocusable(true);
        this.mInputComments.requestFocus();
        this.mInputComments.addTextChangedListener(this);
        // The mask starts hidden. comment and replyTo show it while typing, and a tap on it hides
        // it and the keyboard.
        this.mMasking.setVisibility(View.INVISIBLE);
        this.mMasking.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                CommentsActivity.this.mMasking.setVisibility(View.INVISIBLE);
                CommentsActivity.this.resetInput();
            }
        });
        // In detail mode with a parcelled comment, no request is made and the loading dialog is
        // dismissed here. In every other case the list is loaded first, and showComments decides
        // whether to go on to loadCommentDetail.
        if (this.isDetail) {
            if (this.comments.size() == 1) {
                this.adapter.setComments(this.comments, this.isDetail);
                this.loadingDialog.dismiss();
                return;
            }
            this.presenter.loadComments(this.directId);
            return;
        }
        this.presenter.loadComments(this.directId);
    }

    /**
     * Header, footer and item clicks are ignored on this screen.
     */
    @Override
    public void onFooterClick() {
    }

    @Override
    public void onHeaderClick() {
    }

    @Override
    public void onItemClick(int position) {
    }

    private void replyTo(Commenter commenter, int id) {
        // Anonymous commenters arrive as null and cannot be replied to. A login check comes next,
        // and only then are the hint and target changed and the keyboard shown.
        if (commenter == null) {
            ToastUtils.show("\u65e0\u6cd5\u56de\u590d\u533f\u540d\u7528\u6237");
            return;
        }
        if (PreferenceUtils.getString(this, "access_token") == null) {
            this.resetInput();
            IntentHelper.startActivity(this, LoginActivity.class);
            return;
        }
        this.hint = "@" + commenter.getNickname();
        this.mInputComments.setHint(this.hint);
        this.mMasking.setVisibility(View.VISIBLE);
        this.showKeyboard(this.mInputComments);
        // id is the id of the tapped comment or reply and becomes the reply parent.
        this.parentId = String.valueOf(id);
    }

    @Override
    public void showComments(List<CommentsEntity> list, boolean noContent) {
        // The shown list is emptied before the response is examined, whichever case follows.
        this.comments.clear();
        // A null list with noContent true hides the list, input, send button and right button.
        if (list == null && noContent) {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mEmptyPage.setVisibility(View.VISIBLE);
            this.mEmptyIcon.setVisibility(View.GONE);
            this.mEmptyText.setText("\u62b1\u6b49\uff0c\u8be5\u5185\u5bb9\u5df2\u4e0b\u7ebf\uff0c\u65e0\u6cd5\u67e5\u770b\u8bc4\u8bba");
            this.mInputComments.setVisibility(View.INVISIBLE);
            this.mSubmit.setVisibility(View.INVISIBLE);
            this.mTitle.setRightButton("", null);
            this.loadingDialog.dismiss();
            return;
        }
        // An empty list only swaps in the empty page, and the input and send button stay usable.
        if (list != null && list.size() == 0) {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mEmptyPage.setVisibility(View.VISIBLE);
            this.loadingDialog.dismiss();
            return;
        }
        if (this.isDetail) {
            if (this.comments.size() == 1) {
                this.adapter.setComments(this.comments, this.isDetail);
                this.loadingDialog.dismiss();
                return;
            }
            // A null parentId comes from resetInput. It is normalised to "" and
            // presenter.loadComments is called again with the same directId.
            if (this.parentId == null) {
                this.parentId = "";
                this.presenter.loadComments(this.directId);
                return;
            }
            // When a reply target is set, the list response is not shown. The parent comment is
            // fetched instead, using the parent_id extra rather than the field.
            if (!this.parentId.equals("")) {
                this.presenter.loadCommentDetail(Integer.parseInt(this.getIntent().getExtras().getString("parent_id")));
                return;
            }
            // Reached in detail mode only when parentId is "", and then the full list is shown.
            this.comments = list;
            this.mRecyclerView.setVisibility(View.VISIBLE);
            this.mEmptyPage.setVisibility(View.GONE);
            this.adapter.setComments(this.comments, this.isDetail);
            this.loadingDialog.dismiss();
            return;
        }
        // In list mode, the number in the title becomes the size of the received list, replacing
        // the comment_count extra. For example, 5 entries show 5.
        this.comments = list;
        this.mRecyclerView.setVisibility(View.VISIBLE);
        this.mEmptyPage.setVisibility(View.GONE);
        this.mTitle.setTitle("\u8bc4\u8bba\uff08" + this.comments.size() + "\uff09");
        this.adapter.setComments(this.comments, this.isDetail);
        this.loadingDialog.dismiss();
    }

    @Override
    public void showCommentDetail(CommentDetail commentDetail) {
        // The dialog is dismissed first because every path below ends the request.
        this.loadingDialog.dismiss();
        // A null detail is treated as a missing comment: the list, input and send button are
        // hidden so no reply can be posted.
        if (commentDetail == null) {
            this.mRecyclerView.setVisibility(View.GONE);
            this.mEmptyPage.setVisibility(View.VISIBLE);
            this.mEmptyIcon.setVisibility(View.GONE);
            this.mEmptyText.setText("\u62b1\u6b49\uff0c\u8be5\u8bc4\u8bba\u5df2\u88ab\u5220\u9664");
            this.mInputComments.setVisibility(View.INVISIBLE);
            this.mSubmit.setVisibility(View.INVISIBLE);
            return;
        }
        CommentsEntity commentsEntity = commentDetail.getComment();
        // The commenter's nickname is used only when no hint was chosen yet, so a hint set by
        // initView or replyTo is kept.
        if (this.hint.equals("")) {
            this.mInputComments.setHint("@" + commentsEntity.getCommenter_info().get(0).getNickname());
        }
        // Replaces whatever is shown with the single fetched parent comment.
        this.comments.clear();
        this.comments.add(commentsEntity);
        this.adapter.setComments(this.comments, this.isDetail);
    }

    @Override
    public void showUnlikeResult(boolean success) {
        this.loadingDialog.dismiss();
        // Both this and showLikeResult pass the result to pendingItem. The second argument tells the
        // two callbacks apart: false here, true there.
        this.pendingItem.showToggles(success, false);
    }

    @Override
    public void showMessage(String response) {
        this.loadingDialog.dismiss();
        // Re-enables the send button that submit disabled, whatever the outcome.
        this.mSubmit.setEnabled(true);
        this.resetInput();
        try {
            JSONObject json = new JSONObject(response);
            // A null or missing id means the post failed. The error value "banned" gets its own
            // toast, and every other failure gets the generic one.
            if (json.isNull("id")) {
                if (json.optString("error").equals("banned")) {
                    ToastUtils.showWithIcon("\u56e0\u4e3a\u6d89\u53ca\u4e0d\u5f53\u5185\u5bb9\uff0c\u4f60\u5df2\u88ab\u7981\u8a00", R.mipmap.ic_error);
                    return;
                }
                ToastUtils.showWithIcon("\u8bc4\u8bba\u5931\u8d25", R.mipmap.ic_error);
                return;
            }
            // On success, the list is requested again, or in detail mode presenter.loadCommentDetail
            // is called with parent_id. Then text is cleared and the default hint restored.
            if (!this.isDetail) {
                this.presenter.loadComments(this.directId);
                // resetInput above ran while the text was still present, so it returned early and
                // left parentId alone. It is nulled here so the next post in list mode starts with
                // no target.
                this.parentId = null;
            } else {
                this.presenter.loadCommentDetail(Integer.parseInt(this.getIntent().getExtras().getString("parent_id")));
            }
            ToastUtils.show("\u63d0\u4ea4\u6210\u529f");
            // Clearing the text fires afterTextChanged, which disables and greys the send button
            // again.
            this.mInputComments.setText("");
            this.hint = "\u4f60\u6709\u4ec0\u4e48\u770b\u6cd5\u2026\u2026";
            this.mInputComments.setHint(this.hint);
            return;
        }
        catch (JSONException e) {
            // Malformed JSON is printed and reported as a failed comment.
            e.printStackTrace();
            ToastUtils.showWithIcon("\u8bc4\u8bba\u5931\u8d25", R.mipmap.ic_error);
            return;
        }
    }

    @Override
    public void showLikeResult(boolean success) {
        this.loadingDialog.dismiss();
        this.pendingItem.showToggles(success, true);
    }

    private void showKeyboard(@Nullable EditText editText) {
        // Does nothing for null. SHOW_FORCED asks the input method to show even without an
        // explicit user request, and the cursor is always made visible on mInputComments.
        if (editText != null) {
            editText.requestFocus();
            ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            this.mInputComments.setCursorVisible(true);
        }
    }

    @OnClick(value={2131755313})
    void submit() {
        // Disabled first to stop double posts. When the text is empty it stays disabled until
        // afterTextChanged sees text.
        this.mSubmit.setEnabled(false);
        if (this.mInputComments.getText().toString().isEmpty()) {
            ToastUtils.showWithIcon("\u5185\u5bb9\u4e0d\u80fd\u4e3a\u7a7a", R.mipmap.ic_error);
            return;
        }
        this.loadingDialog.show();
        // parentId can be null, "" or an id string here, and it is passed through unchanged.
        this.presenter.postComment(this.directId, this.mInputComments.getText().toString(), this.parentId);
    }

    // Hides the keyboard and, when nothing was typed, restores the default reply target and hint.
    private void resetInput() {
        ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.mInputComments.getWindowToken(), 0);
        // Hides the cursor in every case, even when the target and hint are kept below.
        this.mInputComments.setCursorVisible(false);
        // Typed text keeps the current target and hint, so a half-written reply survives closing
        // the keyboard.
        if (!this.mInputComments.getText().toString().isEmpty()) {
            return;
        }
        if (!this.isDetail) {
            this.hint = "\u4f60\u6709\u4ec0\u4e48\u770b\u6cd5\u2026\u2026";
            this.mInputComments.setHint(this.hint);
            this.parentId = null;
            return;
        }
        Bundle bundle = this.getIntent().getExtras();
        // In detail mode the target returns to commentId when one was given. Otherwise it returns
        // to the parent_id extra, taking the hint from the first comment's first commenter. When
        // no comment is loaded, the previous hint stays.
        if (this.commentId != null && !this.commentId.equals("")) {
            this.parentId = this.commentId;
            this.hint = "@" + bundle.getString("comment_user");
        } else {
            this.parentId = bundle.getString("parent_id");
            if (this.comments.size() > 0) {
                this.hint = "@" + this.comments.get(0).getCommenter_info().get(0).getNickname();
            }
        }
        this.mInputComments.setHint(this.hint);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Returning false lets default key handling continue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Finishes without calling resetInput, unlike back.
            this.finish();
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Send is enabled and blue only while the input holds at least one character.
        if (editable.length() > 0) {
            this.mSubmit.setEnabled(true);
            this.mSubmit.setTextColor(this.getResources().getColor(R.color.text_color_blue));
            return;
        }
        this.mSubmit.setEnabled(false);
        this.mSubmit.setTextColor(this.getResources().getColor(R.color.text_color_black_alpha80));
    }

    @Override
    protected void onDestroy() {
        // Guarded because the presenter is only created in initView.
        if (this.presenter != null) {
            this.presenter.detach();
        }
        super.onDestroy();
    }

}
