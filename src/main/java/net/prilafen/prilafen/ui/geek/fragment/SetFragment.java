package net.prilafen.prilafen.ui.geek.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Calendar;

import rx.Subscription;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.event.EventSubscriber;
import net.prilafen.prilafen.event.LoginEvent;
import net.prilafen.prilafen.event.RefreshEvent2;
import net.prilafen.prilafen.event.RxBus;
import net.prilafen.prilafen.presenter2.UserPresenter;
import net.prilafen.prilafen.ui.callback.StatusView;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.FeedBackActivity;
import net.prilafen.prilafen.ui.geek.activity.PersonalProfileActivity;
import net.prilafen.prilafen.ui.geek.activity.RedeemCodeActivity;
import net.prilafen.prilafen.ui.geek.widget.avatorView.CircleImageView;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.user.BindPhoneActivity;
import net.prilafen.prilafen.ui.user.LoginActivity;
import net.prilafen.prilafen.utils.CacheUtils;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class SetFragment extends BaseLazyFragment implements StatusView {
  /**
   * Created in initData and used only by the logout dialog, so a logout confirmed before initData
   * has run would find it null.
   */
  private UserPresenter presenter;
  @BindView(R.id.tv_cache_size) TextView tv_cache_size;
  @BindView(R.id.tv_version) TextView version;
  @BindView(R.id.btn_login) RelativeLayout btn_login;
  @BindView(R.id.btn_login_line) View btn_login_line;
  @BindView(R.id.exit) RelativeLayout exit;
  @BindView(R.id.no_login_parent) LinearLayout no_login_parent;
  @BindView(R.id.progress) ProgressBar mProgressBar;

  @BindView(R.id.bindText) TextView bindText;
  //用户协议 隐私政策
  @BindView(R.id.tvv_user) TextView tv_user;
  @BindView(R.id.tvv_secret) TextView tv_secret;
  @BindView(R.id.gp) TextView gp;

  @BindView(R.id.header) CircleImageView header;


  //分享
  @BindView(R.id.share_parent) LinearLayout mMainShare;
  /**
   * Built once in initView with its own inflated content; btn_share shows it, and each share
   * button dismisses it right after starting a share.
   */
  private PopupWindow sharePopup;
  @BindView(R.id.parent) RelativeLayout parent;

  @OnClick(R.id.tvv_user)
  void tv_user() {
    openWebPage("https://www.newsapp.example/privacy/service-agreement.html");
  }

  @OnClick(R.id.tvv_secret)
  void tv_secret() {
    openWebPage("https://www.newsapp.example/privacy/privacy-policy.html");
  }

  @OnClick(R.id.header)
  void btn_header() {
    // A null access_token preference counts as logged out, so the login screen opens instead of
    // the profile; the profile is started with request code 3.
    if (PreferenceUtils.getString(getActivity(), "access_token") == null) {
      IntentHelper.startActivity(getActivity(), LoginActivity.class);
    } else {
      IntentHelper.startActivityForResult(getActivity(), PersonalProfileActivity.class, 3);
    }
  }

  @OnClick(R.id.share)
  void btn_share(){
    // Shows the popup centred over the root layout with zero offset; sharePopup exists only after
    // initView, so this depends on initView having run.
    sharePopup.showAtLocation(parent, Gravity.CENTER, 0, 0);
  }

  /**
   * Both legal-text handlers pass their address through here, under the "url" key of a Bundle
   * given to ComWebViewActivity.
   */
  private void openWebPage(@NonNull String url) {
    Bundle bundle = new Bundle();
    bundle.putString("url", url);
    IntentHelper.startActivityWithBundle(getActivity(), ComWebViewActivity.class, bundle);
  }
  /**
   * Both share buttons send this bundled drawable as a plain image, so a share carries no link or
   * text.
   */
  private UMImage createShareImage() {
    UMImage image = new UMImage(getActivity(), R.drawable.bg_login);
    return image;
  }

  private UMWeb createShareMedia() {
    UMImage image = new UMImage(getActivity(), R.mipmap.ic_launcher);
    UMWeb web = new UMWeb("http://a.app.qq.com/o/simple.jsp?pkgname=net.prilafen.prilafen");
    web.setThumb(image);
    web.setTitle("我正在使用「Lumora」，用极客视角，追踪你最不可错过的科技圈！");
    web.setDescription("Lumora，汇聚前沿科技资讯");
    return web;
  }
  private void onShareFinished(SHARE_MEDIA platform) {
  }
  //分享回调
  @NonNull private UMShareListener shareListener = new UMShareListener() {
    @Override public void onStart(SHARE_MEDIA share_media) {

    }
    @Override public void onResult(SHARE_MEDIA share_media) {
      ToastUtils.show("分享成功");
      onShareFinished(share_media);
    }

    @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      // Only QQ failures show the permission hint; errors from other platforms go straight to
      // onShareFinished without a message.
      if (share_media == SHARE_MEDIA.QQ) {
        ToastUtils.showWithIcon("分享失败，请检查是否打开读写权限", R.mipmap.ic_error);
      }
      onShareFinished(share_media);
    }

    @Override public void onCancel(SHARE_MEDIA share_media) {
      onShareFinished(share_media);
    }
  };

  private int counter = 0;

  /**
   * Held so that onDestroyView can cancel them; they are non-null only between initView and
   * onDestroyView.
   */
  private Subscription refreshSubscription;
  private Subscription loginSubscription;

  @Override protected void loadData() {

  }

  /**
   * Passes this fragment as the StatusView, whose callbacks here are showPayError and onRetry.
   */
  @Override public void initData() {
    presenter = new UserPresenter(getActivity(), this);
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_set;
  }

  @Override public void initView(View view) {
    //版本号
    version.setText(getAppVersion(getActivity()));
    //Android 文字加上下划线
    tv_user.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    // setFlags replaces every existing paint flag with the underline flag alone, so anti-aliasing,
    // cleared by that call, has to be switched back on right after it.
    tv_user.getPaint().setAntiAlias(true);
    tv_secret.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tv_secret.getPaint().setAntiAlias(true);
    //著作权
    gp.setText("© " + Calendar.getInstance().get(Calendar.YEAR) + " Lumora");
    //缓存
    long cacheSize = CacheUtils.getInternalCacheSize(getActivity().getApplicationContext())
        + CacheUtils.getExternalCacheSize(getActivity().getApplicationContext());

    // The label shows the sum of internal and external cache sizes; goCache_clean later decides
    // from this label text, not from a new measurement.
    tv_cache_size.setText(CacheUtils.formatSize(cacheSize));

    int windW = getActivity().getWindowManager().getDefaultDisplay().getWidth();
    // Inflated with no parent, so the layout's root params are not applied; the popup's width and
    // height set below decide its size.
    View popview = LayoutInflater.from(getActivity()).inflate(R.layout.widget_share_layout1, null);
    sharePopup = new PopupWindow(getActivity());
    // The division runs first and drops the remainder: a 1080 px display gives 1080 / 5 = 216,
    // times 4 = 864 px, and a 1084 px display also gives 864.
    sharePopup.setWidth(windW / 5 * 4);
    sharePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    sharePopup.setContentView(popview);
    sharePopup.setOutsideTouchable(true);

    ImageButton wechat = (ImageButton) popview.findViewById(R.id.btn_wechat);
    //微信分享
    wechat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(createShareImage())
            .setCallback(shareListener)
            .share();
        // Dismissed as soon as share() starts; the outcome arrives later through shareListener,
        // not here.
        sharePopup.dismiss();
      }
    });

    //朋友圈分享
    popview.findViewById(R.id.btn_moments).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
            .withMedia(createShareImage())
            .setCallback(shareListener)
            .share();
        sharePopup.dismiss();
      }
    });

    //头像显示
    String header_img =
        PreferenceUtils.getString(getActivity(), "avatar_url");
    // A null avatar_url still goes through Glide, loading the default icon with the same
    // placeholder and error images as the URL branch.
    if (header_img != null) {
      Glide.with(this)
          .load(header_img)
          .error(R.mipmap.ic_no_login)
          .placeholder(R.mipmap.ic_no_login)
          .into(header);

    } else {
      Glide.with(this)
          .load(R.mipmap.ic_no_login)
          .error(R.mipmap.ic_no_login)
          .placeholder(R.mipmap.ic_no_login)
          .into(header);
    }
    // Events are observed on the scheduler given to observeOn(...). The avatar is reloaded from
    // preferences, not from the event.
    refreshSubscription = RxBus.getInstance()
        .toObservable(RefreshEvent2.class)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new EventSubscriber<RefreshEvent2>() {
          @Override public void onEvent(RefreshEvent2 event) {
            // Events with refresh false are ignored. Unlike the login handler, a null avatar_url
            // here leaves the current picture unchanged.
            if (!event.refresh) return;
            String header_img =
                PreferenceUtils.getString(getActivity(), "avatar_url");
            if (header_img != null) {
              Glide.with(getActivity())
                  .load(header_img)
                  .placeholder(R.mipmap.ic_no_login)
                  .error(R.mipmap.ic_no_login)
                  .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                      header.setImageDrawable(glideDrawable);
                    }
                  });
            }
          }
        });
    loginSubscription = RxBus.getInstance()
        .toObservable(LoginEvent.class)
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new EventSubscriber<LoginEvent>() {
          @Override public void onEvent(LoginEvent event) {
            // A logged-in event loads avatar_url, or the default icon when it is null; a
            // logged-out event loads the default icon. Every path sets the image through
            // onResourceReady.
            if (event.loggedIn) {
              String header_img =
                  PreferenceUtils.getString(getActivity(), "avatar_url");
              if (header_img != null) {
                Glide.with(getActivity())
                    .load(header_img)
                    .placeholder(R.mipmap.ic_no_login)
                    .error(R.mipmap.ic_no_login)
                    .into(new SimpleTarget<GlideDrawable>() {
                      @Override
                      public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        header.setImageDrawable(glideDrawable);
                      }
                    });
              } else {
                Glide.with(getActivity())
                    .load(R.mipmap.ic_no_login)
                    .placeholder(R.mipmap.ic_no_login)
                    .error(R.mipmap.ic_no_login)
                    .into(new SimpleTarget<GlideDrawable>() {
                      @Override
                      public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        header.setImageDrawable(glideDrawable);
                      }
                    });
              }
            } else {
              Glide.with(getActivity())
                  .load(R.mipmap.ic_no_login)
                  .placeholder(R.mipmap.ic_no_login)
                  .error(R.mipmap.ic_no_login)
                  .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                      header.setImageDrawable(glideDrawable);
                    }
                  });
            }
          }
        });
  }

  /**
   * Static, so any Context can call it; it returns the empty string set before the try when the
   * lookup throws NameNotFoundException, and otherwise the package's versionName.
   */
  public static String getAppVersion(Context context) {
    String version = "";
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
      version = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return version;
  }

  /**
   * Preferences are read again on every resume, so changes made in the login, profile or
   * phone-binding screens show on return. A null mobile shows 未绑定 (not bound), anything else 已绑定
   * (bound).
   */
  @Override public void onResume() {
    super.onResume();
    if (PreferenceUtils.getString(getActivity(), "mobile") == null) {
      bindText.setText("未绑定");
    } else {
      bindText.setText("已绑定");
    }
    // With a null token, the account rows and exit button are hidden and the login row and its
    // line view are shown; the else branch is the exact inverse.
    if (PreferenceUtils.getString(getActivity(), "access_token") == null) {
      no_login_parent.setVisibility(View.GONE);
      exit.setVisibility(View.GONE);
      btn_login.setVisibility(View.VISIBLE);
      btn_login_line.setVisibility(View.VISIBLE);
    } else {
      no_login_parent.setVisibility(View.VISIBLE);
      exit.setVisibility(View.VISIBLE);
      btn_login.setVisibility(View.GONE);
      btn_login_line.setVisibility(View.GONE);
    }
  }

  @OnClick(R.id.exchange_code) void setExchangeCode() {
    IntentHelper.startActivity(getActivity(), RedeemCodeActivity.class);
  }

  @OnClick(R.id.item_profile) void startProfile() {
    IntentHelper.startActivity(getActivity(), PersonalProfileActivity.class);
  }

  @OnClick(R.id.item_phone) void startPhone() {
    IntentHelper.startActivity(getActivity(), BindPhoneActivity.class);
  }

  @OnClick(R.id.cache_clean) void goCache_clean(View v) {
    // Decides from the label text alone. After a clear the label holds the literal 0.0MB, so a
    // second tap only shows the no-need toast; any other text runs clearAllCache and resets the
    // label.
    if (!tv_cache_size.getText().toString().equals("0.0MB")) {
      CacheUtils.clearAllCache(getActivity().getApplicationContext());
      tv_cache_size.setText("0.0MB");
      ToastUtils.show("缓存已清除");
    } else {
      ToastUtils.show("暂不需要清除缓存");
    }
  }

  @OnClick(R.id.rl_feedback) public void feedback() {
    IntentHelper.startActivity(getActivity(), FeedBackActivity.class);
  }

  @OnClick(R.id.favourable) void setFavorable() {
    try {
      // Opens the market details page for the package name taken from ContextUtil. If
      // startActivity throws because no app handles the URI, the catch shows a toast instead.
      Uri uri = Uri.parse("market://details?id=" + com.umeng.socialize.utils.ContextUtil.getPackageName());
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(getActivity(), "您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
      e.printStackTrace();
    }
  }

  @OnClick(R.id.exit) void goExit(View v) {
    showLogoutDialog();
  }


  public void showLogoutDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("温馨提示");
    builder.setMessage("确认退出登录？");
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // Confirming starts the logout and shows the progress bar, which stays visible until
    // showPayError or onRetry hides it; cancelling only dismisses the dialog.
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        presenter.logout();
        mProgressBar.setVisibility(View.VISIBLE);
        dialog.dismiss();
      }
    });
    builder.show();
  }

  @OnClick(R.id.btn_login) public void setLogin() {
    IntentHelper.startActivity(getActivity(), LoginActivity.class);
  }

  /**
   * Hides the logout progress bar and applies the logged-out layout, with the same visibilities as
   * onResume's null-token branch.
   */
  @Override public void showPayError() {
    mProgressBar.setVisibility(View.GONE);
    no_login_parent.setVisibility(View.GONE);
    exit.setVisibility(View.GONE);
    btn_login.setVisibility(View.VISIBLE);
    btn_login_line.setVisibility(View.VISIBLE);
  }

  /**
   * Hides the progress bar but leaves the account layout unchanged.
   */
  @Override public void onRetry() {
    mProgressBar.setVisibility(View.GONE);
  }

  /**
   * Cancelling both subscriptions before super stops bus events from reaching handlers that use
   * header and getActivity() after the view is gone; nulling them makes a repeated call do
   * nothing.
   */
  @Override public void onDestroyView() {
    if (refreshSubscription != null) {
      refreshSubscription.unsubscribe();
      refreshSubscription = null;
    }
    if (loginSubscription != null) {
      loginSubscription.unsubscribe();
      loginSubscription = null;
    }
    super.onDestroyView();
  }
}
