/*
 * Shows one MemberTicketBean image per row from adapter_rights, with the image loaded through
 * Glide. A tap depends on memberLevel, which is fixed when the binder is constructed. A value
 * above 0 opens the ticket's URL in ComWebViewActivity, and any other value opens
 * MyMemberActivity. A change in membership therefore takes effect only with a new binder instance.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;
import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.MyMemberActivity;
import net.prilafen.prilafen.utils.IntentHelper;

public class RightsAdapter extends ItemViewBinder {
    private Context context;
    /**
     * Values above 0 count as a member. Zero and negative values send taps to the membership
     * screen.
     */
    private int memberLevel;

    public RightsAdapter(Context context, int memberLevel) {
        this.context = context;
        this.memberLevel = memberLevel;
    }

    @NonNull
    protected MyViewHolder createMyViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.adapter_rights, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createMyViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Only MemberTicketBean items may be registered for this binder. Any other item type fails
        // the cast.
        bindItem((MyViewHolder) holder, (RightsBean.MemberBean.MemberTicketBean) item);
    }

    protected void bindItem(@NonNull MyViewHolder holder, @NonNull final RightsBean.MemberBean.MemberTicketBean ticket) {
        // Glide loads the ticket image; a null image cancels the recycled view's earlier request
        // and clears it.
        Glide.with(context).load(ticket.getImg()).into(holder.imageView);
        // Members open the ticket page, others are sent to the membership screen
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberLevel > 0) {
                    // For a member, a null URL makes the tap do nothing. An empty string still
                    // passes and is sent to the web view.
                    if (ticket.getUrl() != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", ticket.getUrl());
                        IntentHelper.startActivityWithBundle(context, ComWebViewActivity.class, bundle);
                    }
                } else {
                    IntentHelper.startActivity(context, MyMemberActivity.class);
                }
            }
        });
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its enclosing RightsAdapter.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_zaoniao)
        ImageView imageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills imageView from img_zaoniao. The field is null until this call.
            ButterKnife.bind(this, itemView);
        }
    }
}
