/*
 * Confirms an order that trades points for a goods item. initView reads the product ID from the
 * intent and asks the presenter for the goods detail. showGoods fills the page, and if an earlier
 * exchange exists it pre-fills the contact form and locks it. pick checks the form and submits the
 * exchange. showRefresh reports the outcome; on success it locks the form, posts an ExchangeEvent
 * so the points screen reloads, and sets result 2.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.InterateGoodsBean;
import net.prilafen.prilafen.event.ExchangeEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.IntegratePresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.widget.ClearableEditText;
import net.prilafen.prilafen.ui.geek.widget.MultiLineEditText;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.utils.AddressPickerTask;
import net.prilafen.prilafen.utils.ValidateUtils;
import net.prilafen.prilafen.view.GoodsView;

public class IntegratAdsActivity extends BaseAudioActivity implements GoodsView {

    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.interate_num)
    TextView interate_num;
    @BindView(R.id.person_name)
    ClearableEditText person_name;
    @BindView(R.id.person_phone)
    ClearableEditText person_phone;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.tv_des)
    TextView tv_des;
    @BindView(R.id.tv_point)
    TextView tv_point;
    @BindView(R.id.tv_mak)
    TextView tv_mak;
    @BindView(R.id.address_detail)
    MultiLineEditText address_detail;
    @BindView(R.id.include_title)
    TextView title;
    @BindView(R.id.btn_pick)
    Button btn_pick;
    @BindView(R.id.address_choice)
    LinearLayout adsChoice;

    /**
     * Created only when the intent is non-null; pick and onDestroy depend on it.
     */
    private IntegratePresenter presenter;
    /**
     * Stays 0 until initView reads the extra. getInt also returns 0 when the key is absent.
     */
    private int productId = 0;

    @OnClick(R.id.btn_back)
    void btn_back() {
        finish();
    }

    @OnClick(R.id.btn_pick)
    void pick() {
        // The checks run in order and stop at the first failure, whose toast is shown: name
        // non-empty, phone valid by ValidateUtils, area chosen, detail non-empty.
        if (person_name.getText().length() <= 0) {
            ToastUtils.show("请填联系人姓名");
        } else if (!ValidateUtils.isMobileNumber(person_phone.getText().toString())) {
            ToastUtils.show("请输入正确的手机号");
        } else if (address.getText().length() <= 0) {
            ToastUtils.show("请选择地址");
        } else if (address_detail.getText().length() <= 0) {
            ToastUtils.show("请填详细地址");
        } else {
            pageTracker.showLoading();
            // Area and detail are joined with "-" into one string, so area "A" and detail "B" send
            // "A-B". showGoods splits the stored address at that same dash.
            presenter.exchangeGoodsWithInfo(productId, address.getText().toString() + "-" + address_detail.getText().toString(), person_name.getText().toString(), person_phone.getText().toString());
        }
    }

    @OnClick(R.id.address_choice)
    void choiceArea() {
        // The picker has one column per level, as setTwoColumns(false) gives, and no title. The
        // callback writes the chosen names into the address view.
        AddressPickerTask task = new AddressPickerTask(this);
        task.setShowTitle(false);
        task.setTwoColumns(false);
        task.setListener(new AddressPickerTask.AddressCallback() {
            @Override
            public void onEmpty() {

            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The names are joined with no separator. Without a county only province and city
                // are used, so "P" and "C" give "PC".
                if (county == null) {
                    address.setText(province.getAreaName() + city.getAreaName());
                } else {
                    address.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
                }
            }
        });
        task.execute("北京", "北京", "朝阳");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_ads;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title.setText("确认订单");
        // The presenter is created and the detail loaded only when an intent exists; otherwise
        // productId stays 0 and presenter stays null.
        if (getIntent() != null) {
            productId = getIntent().getExtras().getInt("product_id");
            presenter = new IntegratePresenter(this, this);
            presenter.loadGoodsDetail(productId);
        }
    }

    @Override
    public void showGoods(InterateGoodsBean bean) {
        pageTracker.hideLoading();
        if (bean != null) {
            // Price appears twice: as the bare number and in the points label.
            Glide.with(this).load(bean.getCover_url()).into(iv_cover);
            tv_title.setText(bean.getName());
            interate_num.setText(String.valueOf(bean.getPrice()));
            tv_des.setText(bean.getAbstractX());
            tv_point.setText(bean.getPrice() + "积分");
            tv_mak.setText(bean.getMarket_price() + "元");
            // The strike-through flag is OR-ed onto the current paint flags, so the other flags
            // stay set.
            tv_mak.setPaintFlags(tv_mak.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The button text is set before the prior-exchange check, so lockAfterExchange below
            // can still replace it.
            btn_pick.setText("兑换");
            // A previous exchange already holds the contact details
            if (bean.getConsume_point_detail() != null && !bean.getConsume_point_detail().isEmpty()
                    && bean.getConsume_point_detail().get(0) != null) {
                person_name.setText(bean.getConsume_point_detail().get(0).getName());
                person_phone.setText(bean.getConsume_point_detail().get(0).getContact());
                String re = bean.getConsume_point_detail().get(0).getAddress();
                // Stored as "<area>-<detail>"
                if (re.contains("-")) {
                    // The split is at the first dash, so "A-B-C" gives area "A" and detail "B-C".
                    // An address with no dash leaves both views unset but still locks the form.
                    String first = re.substring(0, re.indexOf("-"));
                    String end = re.substring(re.indexOf("-") + 1, re.length());
                    address.setText(first);
                    address_detail.setText(end);
                }
                lockAfterExchange();
            }
        }
    }

    @Override
    public void showRefresh(boolean refresh) {
        pageTracker.hideLoading();
        if (refresh) {
            // On success: lock the form, notify listeners on the bus, then set result 2 for the
            // caller.
            ToastUtils.show("兑换成功，礼品将在一周内寄出");
            lockAfterExchange();
            RxBus.getInstance().post(new ExchangeEvent());
            setResult(2);
        } else {
            ToastUtils.show("兑换失败");
        }
    }

    /**
     * Shared by the pre-filled case in showGoods and a successful exchange. The fields turn dark
     * and stop taking focus, so they cannot be edited. The button is disabled, the points label is
     * removed, and the address chooser is hidden but keeps its space.
     */
    private void lockAfterExchange() {
        address_detail.setTextColor(getResources().getColor(R.color.text_read_black));
        person_name.setTextColor(getResources().getColor(R.color.text_read_black));
        person_phone.setTextColor(getResources().getColor(R.color.text_read_black));
        address.setTextColor(getResources().getColor(R.color.text_read_black));
        address_detail.setFocusable(false);
        address_detail.setFocusableInTouchMode(false);
        person_name.setFocusable(false);
        person_name.setFocusableInTouchMode(false);
        person_phone.setFocusable(false);
        person_phone.setFocusableInTouchMode(false);
        btn_pick.setBackgroundResource(R.color.text_color_hint);
        btn_pick.setText("已兑换");
        btn_pick.setEnabled(false);
        tv_point.setVisibility(View.GONE);
        adsChoice.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null when initView saw no intent.
        if (presenter != null) presenter.detach();
    }
}
