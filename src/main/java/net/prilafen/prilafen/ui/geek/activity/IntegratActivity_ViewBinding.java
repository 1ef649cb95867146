/*
 * Binds the points activity's views to its fields by resource ID and routes its clicks to the
 * activity. Four views (error page, check-in, profile, review) are both fields and click targets.
 * The back button goes to btnBack, and every other click view goes to btnClick, which switches on
 * the view's ID. unbind nulls the fields and removes all seven listeners, and it may run only
 * once.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;

public class IntegratActivity_ViewBinding implements Unbinder {
  private IntegratActivity target;

  /**
   * The seven click views are kept so unbind can remove their listeners. Three of them (back,
   * exchange, detail) have no field in the activity.
   */
  private View viewPageError;

  private View viewCheck;

  private View viewProfile;

  private View viewReview;

  private View viewBack;

  private View viewExchange;

  private View viewDetail;

  @UiThread
  public IntegratActivity_ViewBinding(IntegratActivity target) {
    // Lookups start from the window's decor view, so they cover the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegratActivity_ViewBinding(final IntegratActivity target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once with findRequiredView, then
    // cast with castView. The cast throws if the layout's view is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.page_error, "field 'pageError' and method 'btnClick'");
    target.pageError = Utils.castView(view, R.id.page_error, "field 'pageError'", RelativeLayout.class);
    viewPageError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so btnClick can switch on its ID.
        target.btnClick(v);
      }
    });
    target.score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'score'", TextView.class);
    // The check-in control is bound as a TextView, not a Button, to match the activity's field
    // type.
    view = Utils.findRequiredView(source, R.id.btn_check, "field 'checkBtn' and method 'btnClick'");
    target.checkBtn = Utils.castView(view, R.id.btn_check, "field 'checkBtn'", TextView.class);
    viewCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.readCount = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'readCount'", TextView.class);
    target.listenCount = Utils.findRequiredViewAsType(source, R.id.listen_count, "field 'listenCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_profile, "field 'profile' and method 'btnClick'");
    target.profile = Utils.castView(view, R.id.btn_profile, "field 'profile'", Button.class);
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_review, "field 'review' and method 'btnClick'");
    target.review = Utils.castView(view, R.id.btn_review, "field 'review'", Button.class);
    viewReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.integrate_scrollView, "field 'scrollView'", NestedScrollView.class);
    // Back is the only click routed to a handler other than btnClick.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btnBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.exchange_interate, "method 'btnClick'");
    viewExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_interate_detail, "method 'btnClick'");
    viewDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegratActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageError = null;
    target.score = null;
    target.checkBtn = null;
    target.readCount = null;
    target.listenCount = null;
    target.profile = null;
    target.review = null;
    target.topView = null;
    target.scrollView = null;

    // Each listener captured the activity, so removing them releases it along with the nulled
    // fields.
    viewPageError.setOnClickListener(null);
    viewPageError = null;
    viewCheck.setOnClickListener(null);
    viewCheck = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewReview.setOnClickListener(null);
    viewReview = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewExchange.setOnClickListener(null);
    viewExchange = null;
    viewDetail.setOnClickListener(null);
    viewDetail = null;
  }
}
