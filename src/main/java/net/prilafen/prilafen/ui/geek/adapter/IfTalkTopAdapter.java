/*
 * Binds a single header row of the multi-type list. The row's layout is static and the bound Long
 * value is never read. Binding only attaches a click handler, which sends the user to the login
 * screen when no access token is stored and to the member screen otherwise.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.MyMemberActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

/**
 * 第一个item
 */
public class IfTalkTopAdapter extends me.drakeet.multitype.ItemViewBinder<Long, IfTalkTopAdapter.IfTalkTopViewHolder> {

    static class IfTalkTopViewHolder extends RecyclerView.ViewHolder {

        private View rootView;

        IfTalkTopViewHolder(@NonNull View itemView) {
            super(itemView);
            this.rootView = itemView;
        }

    }
    /**
     * Context used both to read the stored token and as the source for starting the next screen.
     */
    private Context context;

    public IfTalkTopAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    protected IfTalkTopViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_iftalk_top, parent, false);
        return new IfTalkTopViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull IfTalkTopViewHolder holder, @NonNull Long test) {
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is read at click time, not bind time, so a login or logout after the
                // row was bound still routes the click correctly.
                if (PreferenceUtils.getString(context, "access_token") == null) {
                    IntentHelper.startActivity(context, LoginActivity.class);
                }else {
                    IntentHelper.startActivity(context, MyMemberActivity.class);
                }
            }
        });
    }


}
