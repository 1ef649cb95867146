/*
 * Binds a title-only row of the multi-type list. It inflates a fixed layout and binding sets
 * nothing, so the RecomBean item only selects this row type.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.data4.RecomBean;

/**
 * 只有一个标题的时候的item
 */
public class RecomTitleAdapter  extends me.drakeet.multitype.ItemViewBinder<RecomBean,RecomTitleAdapter.RecomTitleViewHolder>{

    public class RecomTitleViewHolder extends RecyclerView.ViewHolder {


        public RecomTitleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private Context context;

    public RecomTitleAdapter(Context context) {
        this.context =context;
    }

    @NonNull
    @Override
    protected RecomTitleViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                     @NonNull ViewGroup parent) {
        // Inflates through the stored context rather than the inflater argument. Passing the
        // parent with attachToRoot false gives the view the parent's layout params without adding
        // it to the parent.
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_recom_title, parent, false);
        return new RecomTitleViewHolder(itemView);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecomTitleViewHolder holder, @NonNull RecomBean recom) {
    }


}
