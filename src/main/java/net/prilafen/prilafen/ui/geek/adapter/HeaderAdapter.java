/*
 * Item binder that turns a String item into a title row by inflating item_geek_out_head and
 * writing the string into its tv_title view.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prilafen.prilafen.R;

public class HeaderAdapter extends me.drakeet.multitype.ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The binder is raw, so items sent here must be Strings or the cast throws
        // ClassCastException.
        bindTitle((HeaderHolder) holder, (String) data);
    }

    /**
     * Inflates without attaching to parent, because RecyclerView adds the holder's view itself.
     */
    @NonNull
    protected HeaderHolder createHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_geek_out_head, parent, false);
        return new HeaderHolder(rootView);
    }

    protected void bindTitle(@NonNull HeaderHolder holder, @NonNull String headerTitle) {
        holder.titleView.setText(headerTitle);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @NonNull
        private final TextView titleView;

        /**
         * Finds the title view once per holder, so each bind only sets its text.
         */
        HeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}
