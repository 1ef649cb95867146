/*
 * Renders one conversation message as a RecyclerView row in a MultiType list. onCreateViewHolder
 * inflates the message layout with fixed margins and wraps it in an IFMessageHolder, whose views
 * ButterKnife fills. onBindViewHolder casts the item to IFTalkMessage.MessagesBean and fills in
 * the content, the first messager's avatar and nickname, and an optional reply block. The Context
 * given to the constructor is kept for Glide image loading.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class IFTalkMessageViewHolder extends ItemViewBinder {

    private Context context;

    public IFTalkMessageViewHolder(Context context) {
        this.context = context;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewGroup) {
        return createHolder(inflater, viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Both casts assume this binder is registered only for MessagesBean items; any other item
        // type fails here with ClassCastException.
        bindMessage((IFMessageHolder) viewHolder, (IFTalkMessage.MessagesBean) o);
    }

    /**
     * Holds the five views of one message row; ButterKnife fills the annotated fields through the
     * matching ViewBinding class, which assigns them directly, so they cannot be private.
     */
    static class IFMessageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avator) CircleImageView mAvator;
        @BindView(R.id.tv_observer) TextView mName;
        @BindView(R.id.rc_reply) TextView mReplyContent;
        @BindView(R.id.tv_content) TextView mContent;
        @BindView(R.id.rl_reply) RelativeLayout mReply;

        IFMessageHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @NonNull
    protected IFMessageHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View iftalkMessageView = inflater.inflate(R.layout.item_message_iftalk, parent, false);
        // These LinearLayout params replace the params of the inflated root, so the row fills the
        // parent width and wraps its height; setMargins takes raw pixels, not dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(50,40,50,50); //left, top, right, bottom
        iftalkMessageView.setLayoutParams(params);
        return new IFMessageHolder(iftalkMessageView);
    }

    protected void bindMessage(@NonNull IFMessageHolder viewHolder, @NonNull IFTalkMessage.MessagesBean data) {
        viewHolder.mContent.setText(data.getContent());
        // Only the first entry of the messager info list is read; if the list or that entry is
        // null, the avatar and name are left untouched.
        if (data.getMessager_info() != null && data.getMessager_info().get(0) != null) {
            Glide.with(context).load(data.getMessager_info().get(0).getAvatar_url()).into(viewHolder.mAvator);
            viewHolder.mName.setText(data.getMessager_info().get(0).getNickname());
        }
        // Visibility is set on both branches because holders are recycled: a row that showed a
        // reply must hide it again when reused for a message without children.
        if (data.getChildren() != null) {
            viewHolder.mReply.setVisibility(View.VISIBLE);
            viewHolder.mReplyContent.setText(data.getChildren().getContent());
        } else {
            viewHolder.mReply.setVisibility(View.GONE);
        }
    }
}
