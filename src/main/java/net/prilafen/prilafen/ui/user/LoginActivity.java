/*
 * Hosts the sign-in screen: a two-page ViewPager of RegisterFragment and LoginFragment, plus
 * WeChat and Weibo sign-in buttons. WeChat sends an auth request and gets its code back as a
 * WeChatAuthEvent on RxBus; Weibo goes through UMShareAPI and authListener. Both paths call
 * loginPresenter.loginWithCode, then run through the view callbacks to finishLogin, which returns
 * the token as the activity result, posts a LoginEvent and closes the screen. A layout listener
 * lifts the form while the soft keyboard covers more than a third of the screen.
 */
package net.prilafen.prilafen.ui.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.view.UserDetailView;
import net.prilafen.prilafen.bean.User;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.event.WeChatAuthEvent;
import net.prilafen.prilafen.presenter2.HomePresenter;
import net.prilafen.prilafen.ui.geek.activity.BaseActivity;
import net.prilafen.prilafen.ui.geek.activity.MainActivity;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.view.LogoutView;
import net.prilafen.prilafen.ui.user.view.NicknameView;
import net.prilafen.prilafen.utils.ActivityStack;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements UserDetailView, NicknameView, LogoutView {

  /**
   * Social login runs in this order: loginWithCode, onNicknameUpdated stores the token, showUser,
   * onMemberLoaded, and finishLogin.
   */
  private UserPresenter loginPresenter;
  /**
   * Set by onNicknameUpdated and read by showUser and finishLogin, so it is null until that login
   * callback arrives.
   */
  private String token;

  /**
   * The presenter2 UserPresenter, built with this activity in all three of its view roles, loads
   * the user and the member after login.
   */
  private net.prilafen.prilafen.presenter2.UserPresenter verifyPresenter;

  @BindView(R.id.view_pager)
  ViewPager mViewPager;
  @BindView(R.id.btn_change)
  TextView btnChange;
  @BindView(R.id.bottom)
  LinearLayout bottom;
  @BindView(R.id.bottom1)
  LinearLayout bottom1;

  private LoginFragment loginFragment;
  private RegisterFragment registerFragment;
  @BindView(R.id.progressBar)
  ProgressBar mProgressBar;
  @BindView(R.id.login_main)
  RelativeLayout mRootView;

  @OnClick(R.id.btn_close)
  void setClose() {
    // When MainActivity is not on ActivityStack it is started before finishing, so closing still
    // leads to the main screen.
    if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
      finish();
    } else {
      IntentHelper.startActivity(LoginActivity.this, MainActivity.class);
      finish();
    }
  }

  /**
   * Returns true for Back only; other keys reach the default handling.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (ActivityStack.getInstance().hasActivity(MainActivity.class)) {
        finish();
      } else {
        IntentHelper.startActivity(LoginActivity.this, MainActivity.class);
        finish();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @OnClick(R.id.btn_change)
  void setChangeLogin() {
    // Page 0 holds registerFragment and page 1 loginFragment; the label set here matches the one
    // onPageSelected sets after a swipe.
    if (mViewPager.getCurrentItem() == 0) {
      mViewPager.setCurrentItem(1);
      btnChange.setText("使用手机号登录");
    } else if (mViewPager.getCurrentItem() == 1) {
      mViewPager.setCurrentItem(0);
      btnChange.setText("使用邮箱登录");
    }
  }

  @BindView(R.id.btn_wechat)
  ImageButton btnWx;
  @BindView(R.id.btn_sina)
  ImageButton btnSina;

  @OnClick(R.id.btn_wechat) void setWxLogin() {

    // Without the WeChat app installed the tap does nothing, not even showing the progress bar.
    if (wxApi.isWXAppInstalled()){
      mProgressBar.setVisibility(View.VISIBLE);
      SendAuth.Req req = new SendAuth.Req();
      req.scope = "snsapi_userinfo";
      req.state = "none";
      // The reply comes back as a WeChatAuthEvent, handled by the subscription made in initView.
      wxApi.sendReq(req);
    }
  }

  @OnClick(R.id.btn_sina) void setSinaLogin() {
      // The result reaches authListener once onActivityResult forwards the platform's reply to
      // UMShareAPI.
      shareApi.doOauthVerify(this, SHARE_MEDIA.SINA, authListener);
      mProgressBar.setVisibility(View.VISIBLE);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_login;
  }

  @BindView(R.id.move) LinearLayout move;

  @Override protected void initView(Bundle savedInstanceState) {
    setupViewPager();
    layoutHelper.init();

    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");

    shareApi = UMShareAPI.get(this);
    // Both presenters are created before the RxBus subscription, whose handler calls
    // loginPresenter.
    verifyPresenter = new net.prilafen.prilafen.presenter2.UserPresenter(this, this, this);
    loginPresenter = new UserPresenter(this, this);

    ActivityStack.getInstance().addActivity(this);

    // Events are delivered on the main thread, so the presenter and views are driven from there;
    // the subscription is kept for onDestroy.
    subscription = RxBus.getInstance().toObservable(WeChatAuthEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventSubscriber() {
      @Override public void onEvent(@NonNull Object o) {
        handleLogin((WeChatAuthEvent) o);
      }

      public void handleLogin(@NonNull WeChatAuthEvent loginEvent) {
        // An unsuccessful event is ignored here, leaving the progress bar to be hidden by onStop
        // or setLightStatusBar.
        if (loginEvent.success) {
          loginPresenter.loginWithCode("wechat", loginEvent.code, null);
        }
      }

    });

    // keyboardListener is a field initializer, so it already exists when it is registered here.
    mRootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);


  }

  /**
   * 键盘监听器
   */
  ViewTreeObserver.OnGlobalLayoutListener keyboardListener =
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override public void onGlobalLayout() {

          WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics outMetrics = new DisplayMetrics();
          wm.getDefaultDisplay().getMetrics(outMetrics);
          Rect r = new Rect();
          getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
          // Screen height minus the visible frame height: with heightPixels 1920 and a frame from
          // 0 to 1100 this gives 820.
          int keyboardHeight = outMetrics.heightPixels - (r.bottom - r.top);
          // A third of the screen is the cut-off: 820 > 640 counts as shown, while a 60-pixel gap
          // does not.
          boolean isShown = keyboardHeight > outMetrics.heightPixels / 3;
          if (isShown) {
            // The block moves up by half the gap at once (duration 0), so 820 gives -410; once the
            // keyboard is hidden it animates back to 0.
            move.animate()
                .translationY(-keyboardHeight / 2)
                .setDuration(0)
                .start();
          }else {
            move.animate().translationY(0).start();
          }
        }
      };

  @Override public void onNicknameUpdated(String token) {
    // The token must be stored before the user and member loads, since showUser and finishLogin
    // read it.
    this.token = token;
    verifyPresenter.loadUserInfo(token);
  }

  @Override public void showUser(User user) {
    // The loaded user itself is unused; only the token and the "login" tag go to loadMember.
    verifyPresenter.loadMember(token, "login");
  }

  @Override public void onMemberLoaded() {
    finishLogin();
  }

  private void finishLogin() {

    mProgressBar.setVisibility(View.GONE);

    ToastUtils.show("登录成功");

    // The token is returned to a caller that started this activity for a result.
    Intent data = new Intent();
    data.putExtra("token", token);
    setResult(RESULT_OK, data);

    // After the result is set, push registration runs, other RxBus subscribers get
    // LoginEvent(true), and login_type is cleared to an empty string.
    new HomePresenter(this).registerPush();
    RxBus.getInstance().post(new LoginEvent(true));
    PreferenceUtils.put(LoginActivity.this, "login_type", "");

    // MainActivity is started only when it is not already on ActivityStack.
    if (!ActivityStack.getInstance().hasActivity(MainActivity.class)) {
      IntentHelper.startActivity(LoginActivity.this, MainActivity.class);
    }
    finish();
  }

  @Override public void onNicknameSaved() {

  }

  @Override public void showPayError() {

  }

  @Override protected void onStop() {
    // Hides the progress bar whenever the activity stops, for example while another app covers it
    // during auth.
    mProgressBar.setVisibility(View.GONE);
    super.onStop();
  }

  @Override public void setLightStatusBar() {
    mProgressBar.setVisibility(View.GONE);
  }

  private void setupViewPager() {
    // A limit of 2 keeps both pages alive, so neither fragment's view is rebuilt when switching.
    mViewPager.setOffscreenPageLimit(2);
    loginFragment = LoginFragment.newInstance();
    registerFragment = RegisterFragment.newInstance();

    mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
      // Its length sets getCount, so this array fixes the pager at two pages.
      @NonNull private String[] titles = new String[] { "", "" };

      @Override public Fragment getItem(int position) {
        // The same two instances are returned every time; any position other than 0 gives
        // loginFragment.
        return (position == 0) ? registerFragment : loginFragment;
      }

      @Override public int getCount() {
        return titles.length;
      }

      @Override public CharSequence getPageTitle(int position) {
        return titles[position];
      }
    });

    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {

        if (position == 0) {
          btnChange.setText("使用邮箱登录");
        } else if (position == 1) {
          btnChange.setText("使用手机号登录");
        }

      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwarding the result lets UMShareAPI finish the Weibo auth and call authListener.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    // Releases WeChat and UMShareAPI, detaches the presenters if they were created, and ends the
    // RxBus subscription so no event reaches a destroyed activity.
    wxApi.unregisterApp();
    UMShareAPI.get(this).release();

    if (null != loginPresenter) loginPresenter.detach();
    if(null != verifyPresenter) verifyPresenter.detach();
    if (!subscription.isUnsubscribed()) subscription.unsubscribe();
  }

  @NonNull @Override protected int getStatusBarMode() {
    return 1;
  }


  private IWXAPI wxApi;
  private UMShareAPI shareApi;
  private Subscription subscription;

  @NonNull
  private UMAuthListener authListener = new UMAuthListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(@NonNull SHARE_MEDIA share_media, int i, @NonNull Map<String, String> map) {
      // Only Weibo results are handled; accessToken and uid are sent as the code and openid, while
      // the WeChat path passes null for openid.
      if (share_media.equals(SHARE_MEDIA.SINA)) {
        String accessToken = map.get("accessToken");
        String openid = map.get("uid");

        loginPresenter.loginWithCode("weibo", accessToken, openid);
      }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, @NonNull Throwable throwable) {
      // Every error hides the progress bar; a message containing "2008" selects the other toast.
      mProgressBar.setVisibility(View.GONE);

      if (throwable.getLocalizedMessage().contains("2008")) {
        ToastUtils.show("登录失败,请安装微信客户端");
      }else {
        ToastUtils.show("登录失败");
      }

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
      // Cancelling only hides the progress bar; no toast is shown.
      mProgressBar.setVisibility(View.GONE);
    }
  };

}
