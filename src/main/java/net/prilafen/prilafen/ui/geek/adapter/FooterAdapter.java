/*
 * Item binder that shows a fixed footer row inflated from layout_footer; the data object passed
 * for that row is ignored.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilafen.prilafen.R;

public class FooterAdapter extends me.drakeet.multitype.ItemViewBinder {
    private Context context;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The cast holds because this adapter's own onCreateViewHolder(inflater, parent) always returns a
        // FooterHolder.
        bindHolder((FooterHolder) holder, data);
    }

    public FooterAdapter(Context context){
        this.context = context;

    }
    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the holder's view itself.
     */
    @NonNull
    protected FooterHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.layout_footer, parent, false);
        return new FooterHolder(rootView);
    }

    /**
     * Nothing is bound, so the footer always looks as inflated, whatever item is passed.
     */
    protected void bindHolder(@NonNull FooterHolder holder, @NonNull Object footData) {

    }

    /**
     * Keeps only the root view; unlike ChoiceFooterHolder, its constructor is public.
     */
    static class FooterHolder extends RecyclerView.ViewHolder {
        public FooterHolder(View view) {
            super(view);
        }
    }
}
