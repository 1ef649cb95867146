/*
 * Shows the member card and a buy button whose action depends on stored membership data. initView
 * subscribes to AuthEvent on the main thread and draws the card once. A successful auth event
 * (code 0) asks the UserPresenter to reload the member with the stored access token. buy() sends
 * users without a stored mobile to BindPhoneActivity; otherwise it opens a PayPopupWindow in a
 * mode chosen from mBuy's tag. The PayCallback methods show and hide the progress bar around a
 * payment, and onDestroy ends the subscription and any timer.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.presenter2.UserPresenter;
import net.prilafen.prilafen.event.AuthEvent;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.callback.ResultView;
import net.prilafen.prilafen.ui.geek.widget.PayPopupWindow;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.view.LogoutView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.UserDetailView;

import rx.Subscription;

/**
 * Membership card screen. Its state is read from stored preferences (is_buy, is_vip, price,
 * valid_time, created_time, vip_id) and redrawn on onMemberLoaded.
 */
public class MyMemberActivity extends BaseAudioActivity implements UserDetailView, ResultView, PayPopupWindow.PayCallback, LogoutView {

    @BindView(R.id.tv_buy_known)
    TextView mBuyKnow;
    @BindView(R.id.feed_back)
    TextView mFeedBack;
    @BindView(R.id.tv_open)
    ImageButton mBuy;
    @BindView(R.id.tv_shop_before)
    TextView mTvPrice_before;
    @BindView(R.id.tv_shop1)
    TextView mTvPricefirst;
    @BindView(R.id.tv_name)
    TextView mName;
    @BindView(R.id.tv_discount)
    TextView mDiscountPrice;
    @BindView(R.id.tv_title_time)
    TextView mTitletime;
    @BindView(R.id.tv_title_number)
    TextView mTitleNumber;
    @BindView(R.id.iv_avator)
    CircleImageView mAvator;
    @BindView(R.id.rl_card_bg)
    RelativeLayout mCardbg;
    @BindView(R.id.tv_shop)
    TextView mTvPrice;
    @BindView(R.id.tv_shop3)
    TextView mDiscount;
    @BindView(R.id.main)
    View mMain;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;

    UserPresenter presenter;

    @OnClick(R.id.btn_back)
    void back() {
        finish();
    }

    @OnClick(R.id.tv_open)
    void buy() {
        // A null stored mobile means no bound phone, so the user must bind one before any payment
        // popup opens.
        String mobile = PreferenceUtils.getString( MyMemberActivity.this, "mobile", null );
        if (mobile == null) {
            IntentHelper.startActivity( MyMemberActivity.this, BindPhoneActivity.class );
        } else {
            PayPopupWindow payPopup = new PayPopupWindow( MyMemberActivity.this );
            payPopup.setCallback( MyMemberActivity.this );

            // The tag on mBuy selects the action: the first tag string opens "renew", the third
            // opens "overdue", and the fourth opens MyRightsActivity without a popup.
            // refreshMemberInfo sets only that fourth tag. A tag matching none of the four leaves
            // the popup built but never shown.
            if (mBuy.getTag().toString().equals( "\u4f18\u60e0\u7eed\u8d39" )) {
                payPopup.showMemberPay( "renew" );
                payPopup.showAtLocation( mMain, Gravity.BOTTOM, 0, 0 );
            } else if (mBuy.getTag().toString().equals( "\u5f00\u901a\u4f1a\u5458" )) {
                // Under the second tag the mode is "discount" only when mDiscount is visible and
                // shows the fixed discount label; otherwise it is "first_time". refreshMemberInfo
                // hides mDiscount in every branch, so after that redraw alone this yields
                // "first_time".
                if (mDiscount.getVisibility() == View.VISIBLE && mDiscount.getText().toString().equals( "\u9650\u65f6\u6298\u6263" )) {
                    payPopup.showMemberPay( "discount" );
                } else {
                    payPopup.showMemberPay( "first_time" );
                }
                payPopup.showAtLocation( mMain, Gravity.BOTTOM, 0, 0 );
            } else if (mBuy.getTag().toString().equals( "\u8fc7\u671f\u7eed\u8d39" )) {
                payPopup.showMemberPay( "overdue" );
                payPopup.showAtLocation( mMain, Gravity.BOTTOM, 0, 0 );
            } else if (mBuy.getTag().toString().equals( "\u6211\u7684\u6743\u76ca" )) {
                IntentHelper.startActivity( MyMemberActivity.this, MyRightsActivity.class );
            }
        }

    }

    @OnClick(R.id.tv_buy_known)
    void tv_buy_known() {
        IntentHelper.startActivity( MyMemberActivity.this, BuyKnownActivity.class );
    }

    @OnClick(R.id.feed_back)
    void feed_back() {
        IntentHelper.startActivity( MyMemberActivity.this, FeedBackActivity.class );
    }

    private CountDownTimer countDownTimer;

    private Subscription authSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_member;
    }

    @Override
    protected void initView( Bundle savedInstanceState ) {
        pageTracker.showContent();
        presenter = new UserPresenter( this, this, this );
        // Events are observed on the main thread because the handler touches views. The
        // subscription is kept so that onDestroy can end it.
        authSubscription = RxBus.getInstance().toObservable( AuthEvent.class ).observeOn( rx.android.schedulers.AndroidSchedulers.mainThread() ).subscribe( new EventSubscriber() {
            @Override
            public void onEvent( Object event ) {
                onAuthEvent( (AuthEvent) event );
            }

            public void onAuthEvent( AuthEvent authEvent ) {
                // Any auth event ends the payment wait started by onPayClick. Only code 0 requests
                // a member reload, using the stored token and the "login" argument.
                mProgressBar.setVisibility( View.GONE );
                if (authEvent.code == 0) {
                    presenter.loadMember( PreferenceUtils.getString( MyMemberActivity.this, "access_token" ), "login" );
                }
            }
        } );

        refreshMemberInfo();
    }

    private void refreshMemberInfo() {

        mFeedBack.getPaint().setFlags( Paint.UNDERLINE_TEXT_FLAG ); //下划线
        // setFlags replaces every paint flag with the underline flag alone, so anti-aliasing has
        // to be switched back on afterwards.
        mFeedBack.getPaint().setAntiAlias( true );

        // The image is loaded with the application context, so the request follows the
        // application's lifecycle rather than this activity's.
        Glide.with( getApplicationContext() ).load( PreferenceUtils.getString( this, "avatar_url" ) ).into( mAvator );

        String nickName = PreferenceUtils.getString( this, "nick_name" );

        mName.setText( nickName );
        // The card has three states, read from preferences: bought and VIP, bought but not VIP,
        // and never bought. Only the first sets the tag that makes buy() open MyRightsActivity.
        // The other two show the sold-out image and make mBuy unclickable.
        if (PreferenceUtils.getBoolean( this, "is_buy" )) {
            mCardbg.setBackgroundResource( R.drawable.bg_card );
            if (PreferenceUtils.getBoolean( this, "is_vip" )) {
                mTvPrice_before.setPaintFlags( mTvPrice_before.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG );
                mBuy.setTag( "\u6211\u7684\u6743\u76ca" );
                mBuy.setImageResource( R.drawable.btn_my_equity );
                // INVISIBLE keeps the space of the hidden price views in the layout, unlike the
                // GONE used in the other branches.
                mTvPrice.setVisibility( View.INVISIBLE );
                mTvPricefirst.setVisibility( View.INVISIBLE );
                mTvPrice_before.setVisibility( View.INVISIBLE );
            } else {
                mCardbg.setBackgroundResource( R.drawable.ic_over_member_bg );
                // The float is concatenated as Java prints it, so a stored price of 198 gives
                // "198.0" between the fixed prefix and suffix. The price views are then hidden in
                // this branch.
                mTvPrice.setText( "\uffe5" + PreferenceUtils.getFloat( this, "price" ) + "/\u5e74" );
                mTvPrice_before.setTextColor( getResources().getColor( R.color.text_color_black_alpha60 ) );
                mTvPrice.setVisibility( View.GONE );
                mTvPrice_before.setVisibility( View.GONE );
                mTvPricefirst.setVisibility( View.GONE );
                mDiscount.setVisibility( View.GONE );
                mDiscountPrice.setVisibility( View.GONE );
                mBuy.setImageResource( R.drawable.vip_sold_out );
                mBuy.setClickable( false );
            }

            mDiscount.setVisibility( View.GONE );
            String validtime = PreferenceUtils.getString( this, "valid_time" );
            mTitletime.setText( "\u6709\u6548\u671f\u81f3  " + DateUtils2.formatSlashDate( validtime ) );
            // The number is "No.", the compact creation date, a space, and vip_id padded with
            // zeros to four digits. For example, vip_id 42 gives "0042", while 12345 keeps all
            // five digits because %04d never truncates.
            mTitleNumber.setText( "No." + DateUtils2.formatDateCompact( PreferenceUtils.getString( this, "created_time" ) ) + " " + String.format( "%04d", PreferenceUtils.getInt( this, "vip_id" ) ) );

        } else {
            mBuy.setClickable( false );
            mCardbg.setBackgroundResource( R.drawable.ic_no_member_bg );
            mTvPrice.setText( "\uffe5" + PreferenceUtils.getFloat( this, "price" ) + "/\u5e74" );
            mTvPrice_before.setTextColor( getResources().getColor( R.color.text_color_black_alpha60 ) );
            mTvPrice.setVisibility( View.GONE );
            mTvPrice_before.setVisibility( View.GONE );
            mTvPricefirst.setVisibility( View.GONE );
            mDiscount.setVisibility( View.GONE );
            mDiscountPrice.setVisibility( View.GONE );
            mBuy.setImageResource( R.drawable.vip_sold_out );
        }
    }

    @Override
    public void onResultReady( String msg ) {

    }

    @Override
    public void onResultError( String msg ) {

    }

    @Override
    public void showUser( User user ) {

    }

    @Override
    public void onMemberLoaded() {
        refreshMemberInfo();
    }

    @Override
    public void onPayClick() {
        // The progress bar stays visible until onPayResult or an auth event hides it.
        mProgressBar.setVisibility( View.VISIBLE );
    }

    @Override
    public void onPayResult() {
        mProgressBar.setVisibility( View.GONE );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer and the auth subscription are stopped so that no callback touches this
        // activity's views after it is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (authSubscription != null) {
            authSubscription.unsubscribe();
        }
    }
}
