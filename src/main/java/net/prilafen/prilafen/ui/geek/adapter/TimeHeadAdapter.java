/*
 * Turns a Long timestamp in seconds into a header row that shows a day label, formatted by
 * DateUtils2, in the title text view.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.utils.DateUtils2;

/**
 * Des: 时间头部适配器
 */
public class TimeHeadAdapter extends me.drakeet.multitype.ItemViewBinder<Long, TimeHeadAdapter.TimeHeadViewHolder> {
    static class TimeHeadViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final TextView timeView;

        public TimeHeadViewHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    @NonNull
    @Override
    protected TimeHeadViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                   @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.layout_head, parent, false);
        return new TimeHeadViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull TimeHeadViewHolder holder, @NonNull Long time) {

        // The seconds value is multiplied by 1000L to get milliseconds, so 60 becomes 60000 ms
        // before formatting, and a leading space is put before the label.
        holder.timeView.setText(" " + DateUtils2.formatDayLabel(time * 1000L));
    }


}
