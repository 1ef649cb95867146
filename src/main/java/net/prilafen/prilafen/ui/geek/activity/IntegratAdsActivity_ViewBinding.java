/*
 * Binds the views of an IntegratAdsActivity to its fields and attaches its click handlers, and
 * unbind undoes all of it. The one-argument constructor searches the activity's whole window,
 * while the two-argument constructor looks up every id under the given root view. Each lookup is
 * required, so a missing id or a view of the wrong type throws at once. The three clickable views
 * are also kept in this object so unbind can detach their listeners. unbind may run only once per
 * binding.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.MultiLineEditText;

public class IntegratAdsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here means the bindings were already cleared.
   */
  private IntegratAdsActivity target;

  /**
   * Clicked views are kept here only so unbind can remove their listeners; btn_back has no
   * activity field, so backView is its only reference.
   */
  private View pickView;

  private View areaChoiceView;

  private View backView;

  @UiThread
  public IntegratAdsActivity_ViewBinding(IntegratAdsActivity target) {
    // The window's decor view is the root, so ids anywhere in the activity's layout are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegratAdsActivity_ViewBinding(final IntegratAdsActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'title'", TextView.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.interate_num = Utils.findRequiredViewAsType(source, R.id.interate_num, "field 'interate_num'", TextView.class);
    target.person_name = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'person_name'", ClearableEditText.class);
    target.person_phone = Utils.findRequiredViewAsType(source, R.id.person_phone, "field 'person_phone'", ClearableEditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.address_detail = Utils.findRequiredViewAsType(source, R.id.address_detail, "field 'address_detail'", MultiLineEditText.class);
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.tv_mak = Utils.findRequiredViewAsType(source, R.id.tv_mak, "field 'tv_mak'", TextView.class);
    // The view is looked up once and then cast, so the same view fills btn_pick and receives the
    // pick click; the description names both uses for the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_pick, "field 'btn_pick' and method 'pick'");
    target.btn_pick = Utils.castView(view, R.id.btn_pick, "field 'btn_pick'", Button.class);
    pickView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before they reach pick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pick();
      }
    });
    // address_choice fills the adsChoice field and routes clicks to choiceArea, following the same
    // lookup-then-cast pattern as btn_pick.
    view = Utils.findRequiredView(source, R.id.address_choice, "field 'adsChoice' and method 'choiceArea'");
    target.adsChoice = Utils.castView(view, R.id.address_choice, "field 'adsChoice'", LinearLayout.class);
    areaChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceArea();
      }
    });
    // btn_back binds no field; only its click is forwarded, to btn_back().
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btn_back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegratAdsActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.iv_cover = null;
    target.tv_title = null;
    target.tv_des = null;
    target.interate_num = null;
    target.person_name = null;
    target.person_phone = null;
    target.address = null;
    target.address_detail = null;
    target.tv_point = null;
    target.tv_mak = null;
    target.btn_pick = null;
    target.adsChoice = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // listeners that capture the activity.
    pickView.setOnClickListener(null);
    pickView = null;
    areaChoiceView.setOnClickListener(null);
    areaChoiceView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
