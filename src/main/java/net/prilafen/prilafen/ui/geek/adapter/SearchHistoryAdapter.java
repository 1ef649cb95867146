/*
 * Shows search history strings as rows of item_search, each with the key text and a close icon.
 * Tapping the icon reports the row index to the OnDeleteListener given at construction, which
 * decides what to remove. setData adds the strings to the inherited items list, and bindData reads
 * each row back through getItem.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;

/**
 * 搜索历史Adapter
 */
public class SearchHistoryAdapter extends BaseGeekAdapter {


    private OnDeleteListener listener3;

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SearchHistoryAdapter(Context c, OnDeleteListener moreListener) {
        super(c);
        listener3 = moreListener;
    }

    /**
     * With shouldNotify false the list is replaced, and with true the new strings are appended;
     * either way every row is redrawn. Example: items [a] and data [b] give [b] or [a, b].
     */
    public void setData(List<String> data, boolean shouldNotify) {
        if (!shouldNotify) items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }
    @NonNull
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view = inflater.inflate(R.layout.item_search, parent, false);
        holder = new SearchViewHolder(view);
        return holder;
    }

    public class SearchViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_close)
        ImageView ivClose;
        @BindView(R.id.tv_key)
        TextView tvKey;

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(final int position) {
            String value = (String) getItem(position);
            tvKey.setText(value);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is fixed when the row is bound, so the listener receives the index
                    // the row had at its last bind.
                    listener3.onDelete(position);
                }
            });

        }
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
