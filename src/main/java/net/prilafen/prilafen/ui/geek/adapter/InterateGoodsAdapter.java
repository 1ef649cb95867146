/*
 * Renders goods that can be redeemed with points as rows of a multitype RecyclerView list.
 * onCreateViewHolder inflates the row into a MyViewHolder, and onBindViewHolder casts the item to
 * InterateGoodsBean for bindItem. bindItem fills the cover, name and price, then picks the button
 * state: already owned, out of stock, or exchangeable. Both paths that lead on call exchangeGoods,
 * which starts IntegratAdsActivity for a result with the product id.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.InterateGoodsBean;
import net.prilafen.prilafen.ui.geek.activity.IntegratAdsActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.IntentHelper;

public class InterateGoodsAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Serves as Glide's context, the source of colors, and the caller of startActivityForResult.
     */
    private Activity activity;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater,parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts assume this binder is registered only for InterateGoodsBean items; any other
        // item type throws ClassCastException here.
        bindItem((MyViewHolder) holder , (InterateGoodsBean) item);
    }

    public InterateGoodsAdapter(Activity activity) {
        this.activity = activity;
    }

    @NonNull
    protected MyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.adapter_interate_goods, parent, false);
        return new MyViewHolder(itemView);
    }

    protected void bindItem(@NonNull MyViewHolder holder, @NonNull final InterateGoodsBean bean) {
        Glide.with(activity)
                .load(bean.getCover_url())
                .into(holder.iv_cover);
        holder.tv_title.setText(bean.getName());
        holder.interate_num.setText(String.valueOf(bean.getPrice()));
        // Text color and background are reset to the blue default before branching, because a
        // recycled holder may still carry the gray or cleared style of an earlier row.
        holder.btn_exchange.setTextColor(activity.getResources().getColor(R.color.white));
        holder.btn_exchange.setBackgroundResource(R.drawable.btn_blue);

        // Removes a row listener left by an earlier owned item; only the owned branch sets one
        // again.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setClickable(false);
        // Owned items get a gray, non-clickable button, but a tap on the row itself still opens
        // the exchange screen.
        if(bean.isIs_own()){
            holder.btn_exchange.setText("已兑换");
            holder.btn_exchange.setBackgroundResource(R.drawable.btn_gray);
            holder.btn_exchange.setOnClickListener(null);
            holder.btn_exchange.setClickable(false);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchangeGoods(bean);

                }
            });
        }else {
            // Only an inventory of exactly 0 counts as out of stock; any other value takes the
            // exchange branch.
            if (bean.getInventory() == 0){
                holder.btn_exchange.setText("已兑完");
                holder.btn_exchange.setTextColor(activity.getResources().getColor(R.color.text_color_black_alpha80));
                holder.btn_exchange.setBackground(null);
                holder.btn_exchange.setClickable(false);
            }else{
                holder.btn_exchange.setText("兑换");
                holder.btn_exchange.setClickable(true);
                holder.btn_exchange.setBackgroundResource(R.drawable.btn_blue);
                holder.btn_exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When isIs_exchange is false, tapping only shows a toast with the quoted
                        // text and opens no screen.
                        if(!bean.isIs_exchange()){
                            ToastUtils.show("积分不足");
                        }else{
                            exchangeGoods(bean);
                        }
                    }
                });
            }

        }
    }





    private void exchangeGoods(@NonNull InterateGoodsBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", bean.getId());
        // Request code 2 tags the result sent back to the activity, and the product id is passed
        // under the key product_id.
        IntentHelper.startActivityForResultWithBundle(activity, IntegratAdsActivity.class,2,bundle);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.btn_exchange)
        Button btn_exchange;
        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.interate_num)
        TextView interate_num;
        View itemView;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }
}
