/*
 * Renders the search bar at the top of a multitype list as a layout_fragment_title row whose
 * search icon opens PostSearchActivity when tapped. onCreateViewHolder builds a MyViewHolder,
 * whose constructor binds the icon with ButterKnife, and onBindViewHolder sets the click handler.
 * The TitleBean item carries nothing the row displays.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.TitleBean;
import net.prilafen.prilafen.ui.geek.activity.PostSearchActivity;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * 搜索栏
 */

public class TitleViewHolder extends me.drakeet.multitype.ItemViewBinder {

    private Context context;

    public TitleViewHolder(Context contex) {
        this.context = contex;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createMyViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The binder is declared without type arguments, so the item is cast here and must be a
        // TitleBean or the cast throws.
        bindMyViewHolder((MyViewHolder) holder, (TitleBean) item);
    }

    @NonNull
    protected MyViewHolder createMyViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated from the stored context rather than from the inflater passed in.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_fragment_title, parent, false);
        return new MyViewHolder(view);
    }

    protected void bindMyViewHolder(@NonNull MyViewHolder holder, @NonNull TitleBean item) {
        holder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentHelper.startActivity(context, PostSearchActivity.class);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_first)
        ImageView mImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
