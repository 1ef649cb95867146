/*
 * Shows earned reward-point records in a multitype list. Each
 * IntegrateGetBean.RewardPointDetailsBean is bound into a row inflated from adapter_interate_get.
 * That layout is shared with InterateDetailPayAdapter, so this binder shows the name view, hides
 * the parent_pay block, and prints the score with a plus sign.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IntegrateGetBean;
import net.prilafen.prilafen.utils.DateUtils2;

public class InterateDetailAdapter extends ItemViewBinder {
  private Context context;

  public InterateDetailAdapter(Context context) {
    this.context = context;
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
    // The casts assume this binder is registered only for RewardPointDetailsBean items.
    bindRewardPoint((MyViewHolder) holder, (IntegrateGetBean.RewardPointDetailsBean) data);
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.name_pay)
    TextView namePay;
    @BindView(R.id.parent_pay)
    LinearLayout parnetPay;

    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @NonNull
  protected MyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.adapter_interate_get, parent, false);
    return new MyViewHolder(rootView);
  }


  protected void bindRewardPoint(@NonNull final MyViewHolder holder, @NonNull final IntegrateGetBean.RewardPointDetailsBean bean) {
    // Visibility is set on every bind because the same layout serves the spent-points list, which
    // sets the opposite visibility.
    holder.name.setVisibility(View.VISIBLE);
    holder.parnetPay.setVisibility(View.GONE);
    // With no creation time, the date is cleared.
    if (bean.getCreated_at() != null) {
      // The created_at string is parsed to epoch milliseconds and then formatted for display.
      holder.date.setText(DateUtils2.formatDateTime(DateUtils2.parseToMillis(bean.getCreated_at())));
    } else {
      holder.date.setText("");
    }
    // A null or unlisted task type sets no text, so a recycled row keeps the previous item's name.
    if (bean.getTask_type() != null) {
      if (bean.getTask_type().equals("checkin")) {
        holder.name.setText("登录极客公园APP");
      } else if (bean.getTask_type().equals("complete_profile")) {
        holder.name.setText("完善个人资料");
      } else if (bean.getTask_type().equals("review_app")) {
        holder.name.setText("给极客公园评价");
      } else if (bean.getTask_type().equals("read_post")) {
        holder.name.setText("每日阅读文章");
      } else if (bean.getTask_type().equals("listen_if_talk")) {
        holder.name.setText("收听鹏友说");
      }
    }
    // For example, a score of 5 shows "+5".
    holder.score.setText("+" + bean.getScore());

  }


}
