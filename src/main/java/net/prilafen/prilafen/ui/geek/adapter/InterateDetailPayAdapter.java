/*
 * Shows spent-point records in a multitype list. Each IntegratePayBean.ConsumePointDetailsBean is
 * bound into an adapter_interate_get row, the same layout used by InterateDetailAdapter. Here the
 * parent_pay block with the product name is shown, the plain name view is hidden, and the product
 * score is printed with a minus sign.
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
import net.prilafen.prilafen.bean.IntegratePayBean;
import net.prilafen.prilafen.utils.DateUtils2;

public class InterateDetailPayAdapter extends ItemViewBinder {
  private Context context;

  public InterateDetailPayAdapter(Context context) {
    this.context = context;
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @Override
  protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
    // The casts assume this binder is registered only for ConsumePointDetailsBean items.
    bindConsumePoint((MyViewHolder) holder, (IntegratePayBean.ConsumePointDetailsBean) data);
  }

  class MyViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.name_pay)
    TextView name_pay;
    @BindView(R.id.parent_pay)
    LinearLayout parentPay;

    public MyViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @NonNull
  protected InterateDetailPayAdapter.MyViewHolder createViewHolder(@NonNull LayoutInflater inflater,
                                                                   @NonNull ViewGroup parent) {
    // Inflates the same layout as the earned-points binder; bindConsumePoint decides which block
    // is visible.
    View rootView = inflater.inflate(R.layout.adapter_interate_get, parent, false);
    return new InterateDetailPayAdapter.MyViewHolder(rootView);
  }

  protected void bindConsumePoint(@NonNull final InterateDetailPayAdapter.MyViewHolder holder, @NonNull final IntegratePayBean.ConsumePointDetailsBean bean) {
    // Set on every bind because recycled rows may have been laid out the other way.
    holder.parentPay.setVisibility(View.VISIBLE);
    holder.name.setVisibility(View.GONE);
    // With no creation time, the date is cleared.
    if (bean.getCreated_at() != null) {
      holder.date.setText(DateUtils2.formatDateTime(DateUtils2.parseToMillis(bean.getCreated_at())));
    } else {
      holder.date.setText("");
    }
    // A null product name leaves the text unchanged, so a recycled row keeps the previous product
    // name.
    if (bean.getProduct_name() != null) {
      holder.name_pay.setText(bean.getProduct_name());
    }
    // For example, a product score of 20 shows "-20".
    holder.score.setText("-" + bean.getProduct_score());
  }

}
