/*
 * Shows a form for claiming a periodical. It preloads any earlier claim and lets the user submit a
 * name, phone number and address. initView creates the presenter and requests the stored record
 * with the saved access token, and the presenter answers through showPickTicket, showLoading,
 * hideLoading or showPickError. Both a loaded record and a completed submit lock the form through
 * disableEditing. onRetry repeats the load, and onDestroy detaches the presenter.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.PickTicketDetailView;
import net.prilafen.prilafen.bean.PickTicketBean;
import net.prilafen.prilafen.presenter2.PickTicketPresenter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.ValidateUtils;
import net.prilafen.prilafen.utils.AddressPickerTask;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class PickTicketActivity extends BaseActivity
        implements PickTicketDetailView {

    @BindView(R.id.include_title)
    TextView title;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.address_choice)
    LinearLayout adsChoice;
    @BindView(R.id.address_detail)
    EditText address_detail;
    @BindView(R.id.person_name)
    EditText editText_name;
    @BindView(R.id.person_phone)
    EditText editText_phone;
    @BindView(R.id.btn_pick)
    Button btnPick;
    @BindView(R.id.scroll_main)
    NestedScrollView main;

    /**
     * Created in initView and null before then, which is why onDestroy checks it.
     */
    private PickTicketPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pick_ticket;
    }

    @OnClick(R.id.address_choice)
    void choiceArea() {
        // The picker reports through the callback; onEmpty does nothing, so an empty result leaves
        // the address text unchanged.
        AddressPickerTask picker = new AddressPickerTask(this);
        picker.setShowTitle(false);
        picker.setTwoColumns(false);
        picker.setListener(new AddressPickerTask.AddressCallback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // Without a county only the province and city names are joined; in both cases the
                // names are concatenated with no separator.
                if (county == null) {
                    address.setText(province.getAreaName() + city.getAreaName());
                } else {
                    address.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
            }

            @Override
            public void onEmpty() {

            }
        });
        // Starts the picker with three fixed place names as its arguments; the chosen result
        // arrives in the callback above.
        picker.execute("北京", "北京", "朝阳");
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @Override
    protected void onRetry() {
        super.onRetry();
        // The reload uses the same stored token as initView.
        presenter.loadTicket(PreferenceUtils.getString(this, "access_token"));
    }

    @OnClick(R.id.btn_pick)
    void pickTicket() {
        // Checks run in order and stop at the first failure, so only one toast shows. The name is
        // not trimmed but both address fields are, so an address of only spaces counts as empty.
        if (TextUtils.isEmpty(editText_name.getText().toString())) {
            ToastUtils.show("请输入收货人姓名");
        } else if (!ValidateUtils.isChineseOrEnglish(editText_name.getText().toString())) {
            ToastUtils.show("收货人姓名支持中文和英文");
        } else if (!ValidateUtils.isMobileNumber(editText_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
        } else if (TextUtils.isEmpty(address.getText().toString().trim())
                || TextUtils.isEmpty(address_detail.getText().toString().trim())) {
            ToastUtils.show("请输入详细的收货地址");
        } else {
            // Region and detail are sent joined by a dash, the same form showPickTicket splits
            // when the record is loaded again.
            presenter.submitTicket(PreferenceUtils.getString(this, "access_token"), editText_name.getText().toString(),
                    address.getText().toString() + "-" +
                            address_detail.getText().toString(),
                    editText_phone.getText().toString());
            pageTracker.showLoading();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        layoutHelper.init();
        title.setText("年刊领取");
        presenter = new PickTicketPresenter(this, this);
        presenter.loadTicket(PreferenceUtils.getString(this, "access_token"));
        bindScrollView(main);
    }

    @Override
    public void showPickTicket(PickTicketBean data) {
        pageTracker.hideLoading();
        // Only the first periodical is used; null data or an empty list leaves the form editable
        // and unchanged.
        if (data != null && data.getPeriodicals() != null && data.getPeriodicals().size() > 0) {
            editText_name.setText(data.getPeriodicals().get(0).getName());
            editText_phone.setText(data.getPeriodicals().get(0).getContact());
            String addressText = data.getPeriodicals().get(0).getAddress();

            // The stored address is "region-detail"
            if (addressText.contains("-")) {
                // Splits at the first dash: "A-B-C" gives region "A" and detail "B-C", so dashes
                // inside the detail survive. Without any dash, neither address field is filled.
                String ads = addressText.substring(0, addressText.indexOf("-"));
                String ads_ = addressText.substring(addressText.indexOf("-") + 1, addressText.length());
                address.setText(ads);
                address_detail.setText(ads_);
            }

            // A loaded record locks the fields whatever its subscription state; the branch below
            // then restyles the button.
            disableEditing();

            // A subscribed record keeps the button gray and disabled. Otherwise the button is
            // re-enabled after disableEditing turned it off.
            if (data.getPeriodicals().get(0).isIs_subscribe() == true) {
                btnPick.setBackground(getResources().getDrawable(R.drawable.btn_pick_gray));
                btnPick.setEnabled(false);
            } else {
                btnPick.setBackground(getResources().getDrawable(R.drawable.btn_pick));
                btnPick.setEnabled(true);
            }
        }
    }

    @Override
    public void showLoading() {
        pageTracker.showLoading();
    }

    /**
     * Besides hiding the loader, this locks the form and shows the submit-success toast, so any
     * call to it reports success to the user.
     */
    @Override
    public void hideLoading() {
        pageTracker.hideLoading();
        disableEditing();
        ToastUtils.show("领取申请提交成功");
    }

    /**
     * Makes the form read-only. The four fields get the read color, the three edit fields lose
     * focus, the button is grayed and disabled, and the region chooser is hidden with INVISIBLE,
     * which keeps its space in the layout.
     */
    private void disableEditing() {
        address_detail.setTextColor(getResources().getColor(R.color.text_read_black));
        editText_name.setTextColor(getResources().getColor(R.color.text_read_black));
        editText_phone.setTextColor(getResources().getColor(R.color.text_read_black));
        address.setTextColor(getResources().getColor(R.color.text_read_black));

        address_detail.setFocusable(false);
        address_detail.setFocusableInTouchMode(false);

        editText_name.setFocusable(false);
        editText_name.setFocusableInTouchMode(false);

        editText_phone.setFocusable(false);
        editText_phone.setFocusableInTouchMode(false);

        btnPick.setBackground(getResources().getDrawable(R.drawable.btn_pick_gray));
        btnPick.setEnabled(false);
        adsChoice.setVisibility(View.INVISIBLE);
    }

    /**
     * Only hides the loader; the form keeps its state and stays editable, so the user can correct
     * it and submit again.
     */
    @Override
    public void showPickError() {
        pageTracker.hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is set in initView, so it is checked before detaching.
        if (presenter != null) {
            presenter.detach();
        }
    }
}
