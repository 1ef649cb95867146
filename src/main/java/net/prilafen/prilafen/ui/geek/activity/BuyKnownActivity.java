/*
 * Shows a fixed page of purchase notes: initView sets the title bar text, fills the content view
 * from the NOTES constant and makes the back button finish the activity.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.prilafen.prilafen.R;

/**
 * 购买须知. Static notes on buying the membership, opened from MyMemberActivity.
 */
public class BuyKnownActivity extends BaseActivity {

    /**
     * The numbered notes are joined with double newlines so that each one reads as its own
     * paragraph in the single content TextView.
     */
    private static final String NOTES =
            "1. 会员开通后立即生效，有效期自开通之日起计算，到期后可续费。\n\n"
            + "2. 会员期间可免费收听全部鹏友说节目，并享有会员专属权益。\n\n"
            + "3. 会员属于虚拟商品，开通后不支持退款，请确认后再购买。\n\n"
            + "4. 购买前请先登录并绑定手机号，会员权益与账号绑定，不可转让。\n\n"
            + "5. 如支付成功后会员未生效，请在“吐槽反馈”中联系我们。";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_known;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("购买须知");
        ((TextView) findViewById(R.id.tv_content)).setText(NOTES);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
