/*
 * Binds the profile activity's views to its fields and wires their click handlers, then undoes
 * both on unbind. The one-argument constructor passes the window's decor view to the two-argument
 * one. That constructor looks up each view by id, casts it and stores it on the target. For
 * clickable views it also keeps a private reference so unbind can remove the listener later.
 * unbind may run only once, because a second call finds target already null and throws.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;

public class PersonalProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null is the marker that the bindings are gone.
   */
  private PersonalProfileActivity target;

  /**
   * Held only so unbind can detach the listener set in the constructor; each of the other private
   * View fields below serves the same purpose.
   */
  private View viewChangeHeadImg;

  private View viewDate;

  private View viewSex;

  private View viewEducation;

  private View viewIndustry;

  private View viewProfession;

  private View viewBack;

  private View viewSave;

  @UiThread
  public PersonalProfileActivity_ViewBinding(PersonalProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalProfileActivity_ViewBinding(final PersonalProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing, so the layout must
    // contain every id looked up here.
    view = Utils.findRequiredView(source, R.id.change_headImg, "field 'changeHeadImg' and method 'setChangeHeadImg'");
    target.changeHeadImg = Utils.castView(view, R.id.change_headImg, "field 'changeHeadImg'", LinearLayout.class);
    viewChangeHeadImg = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so rapid taps
    // reach setChangeHeadImg once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setChangeHeadImg();
      }
    });
    // Views without a click handler are fetched and cast in one call and need no private
    // reference.
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.cirImg, "field 'mHeadImg'", CircleImageView.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    // The same view serves as a field and a click target, so it is cast into tvSex and also kept
    // in viewSex.
    view = Utils.findRequiredView(source, R.id.sex, "field 'tvSex' and method 'choiceSex'");
    target.tvSex = Utils.castView(view, R.id.sex, "field 'tvSex'", TextView.class);
    viewSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tv_date' and method 'choiceDate'");
    target.tv_date = Utils.castView(view, R.id.tv_date, "field 'tv_date'", TextView.class);
    viewDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.education, "field 'education' and method 'choiceEducation'");
    target.education = Utils.castView(view, R.id.education, "field 'education'", TextView.class);
    viewEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceEducation();
      }
    });
    view = Utils.findRequiredView(source, R.id.industry, "field 'industry' and method 'choiceIndustry'");
    target.industry = Utils.castView(view, R.id.industry, "field 'industry'", TextView.class);
    viewIndustry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceIndustry();
      }
    });
    view = Utils.findRequiredView(source, R.id.profession, "field 'profession' and method 'choiceProfession'");
    target.profession = Utils.castView(view, R.id.profession, "field 'profession'", TextView.class);
    viewProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choiceProfession();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'title'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.integrate_top, "field 'topView'", TextView.class);
    // The back and save buttons are only click targets and no target field is assigned, so
    // viewBack and viewSave are the only references to them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'setBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'setSave'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalProfileActivity target = this.target;
    // Guards against a second unbind: target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it stops holding views after teardown.
    target.changeHeadImg = null;
    target.mHeadImg = null;
    target.edit_name = null;
    target.tvSex = null;
    target.tv_date = null;
    target.education = null;
    target.industry = null;
    target.profession = null;
    target.mProgressBar = null;
    target.title = null;
    target.topView = null;

    // Each listener is removed before its reference is dropped; the anonymous listeners capture
    // target, so leaving them attached would keep the activity reachable from its views.
    viewChangeHeadImg.setOnClickListener(null);
    viewChangeHeadImg = null;
    viewSex.setOnClickListener(null);
    viewSex = null;
    viewDate.setOnClickListener(null);
    viewDate = null;
    viewEducation.setOnClickListener(null);
    viewEducation = null;
    viewIndustry.setOnClickListener(null);
    viewIndustry = null;
    viewProfession.setOnClickListener(null);
    viewProfession = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
