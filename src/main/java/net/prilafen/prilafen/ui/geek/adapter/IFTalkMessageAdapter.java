/*
 * Shows the messages of an IFTalkMessage in a RecyclerView on top of BaseGeekAdapter, which holds
 * the items list, the inflater and getItem. setMessages replaces the whole list and redraws it.
 * Each row is an item_message_iftalk MessageHolder; its bindData shows the content, the first
 * messager's avatar and nickname, and a reply block when the message has one.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkMessage;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class IFTalkMessageAdapter extends BaseGeekAdapter<IFTalkMessage.MessagesBean> {

    /**
     * Keeps the last list passed to setMessages. Rows read from the base adapter's items, not from
     * this field.
     */
    private List<IFTalkMessage.MessagesBean> messages;
    /**
     * The same context passed to the base constructor, used here for Glide avatar loads.
     */
    private Context context2;

    public void setMessages(List<IFTalkMessage.MessagesBean> messages) {
        this.messages = messages;
        // The list is always cleared before adding, so there is no append mode here.
        items.clear();
        items.addAll(this.messages);
        IFTalkMessageAdapter.this.notifyDataSetChanged();
    }

    public IFTalkMessageAdapter(Context context) {
        super(context);
        this.context2 = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMessageHolder(parent, viewType);
    }


    public BaseViewHolder createMessageHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_message_iftalk, parent, false);
        return new MessageHolder(view);
    }


    public class MessageHolder extends BaseViewHolder {
        @BindView(R.id.iv_avator)
        CircleImageView mAvator;
        @BindView(R.id.tv_observer)
        TextView mName;
        @BindView(R.id.rc_reply)
        TextView mReplyContent;
        @BindView(R.id.tv_content)
        TextView mContent;
        @BindView(R.id.rl_reply)
        RelativeLayout mReply;

        public MessageHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            IFTalkMessage.MessagesBean messageBean = getItem(position);

            mContent.setText(messageBean.getContent());

            // Only the first messager_info entry is used. When it is absent, avatar and name are
            // left as they were, so a recycled row shows whatever it held before.
            if (messageBean.getMessager_info() == null || messageBean.getMessager_info().get(0) == null) {

            } else {
                com.bumptech.glide.Glide.with(context2).load(messageBean.getMessager_info().get(0).getAvatar_url()).into(mAvator);
                mName.setText(messageBean.getMessager_info().get(0).getNickname());
            }

            // The reply block is shown only when children is non-null. Hiding it otherwise keeps a
            // recycled row from showing an old reply.
            if (messageBean.getChildren() != null) {
                mReply.setVisibility(View.VISIBLE);
                mReplyContent.setText(messageBean.getChildren().getContent());
            } else {
                mReply.setVisibility(View.GONE);
            }

        }

    }
}
