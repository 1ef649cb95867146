/*
 * Shows one news item fetched by id. initView creates an ArticlePresenter and asks it for the item
 * named by the direct_id extra. The presenter answers through showNewsDetail, which stores the
 * entity and fills the text views. The share and read handlers work from that stored entity and do
 * nothing until it has arrived. Closing first starts MainActivity when the screen was opened with
 * the isAd flag.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.NewsDetail;
import net.prilafen.prilafen.bean.NewsEntity;
import net.prilafen.prilafen.presenter2.ArticlePresenter;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.view.NewsDetailView;

public class NewsDetailActivity extends BaseActivity implements NewsDetailView {

  @BindView(R.id.tv_topic_title)
  TextView mTitle;

  @BindView(R.id.tv_detail)
  TextView mDetail;

  @BindView(R.id.tv_time)
  TextView mTime;

  @BindView(R.id.tv_read)
  TextView mRead;

  private ArticlePresenter presenter;
  /**
   * Null until showNewsDetail receives a non-null detail. The click handlers test it before use.
   */
  private NewsEntity news;

  @OnClick(R.id.btn_back)
  void close() {
    // With the isAd extra true, MainActivity is started before this screen finishes. Without it,
    // finishing simply returns to the caller.
    if (getIntent().getBooleanExtra("isAd", false)) {
      IntentHelper.startActivity(NewsDetailActivity.this, MainActivity.class);
    }
    finish();
  }

  @OnClick(R.id.btn_share)
  void share() {
    // Taps that arrive before the detail has loaded are ignored.
    if (news == null) return;
    Bundle bundle = new Bundle();
    bundle.putString("title", news.getTitle());
    bundle.putString("content", news.getSummary());
    // NewsShareCardActivity reads "time" as epoch seconds.
    bundle.putString("time", String.valueOf(DateUtils2.parseToMillis(news.getPublished_at()) / 1000));
    bundle.putString("url", news.getSource_link());
    IntentHelper.startActivityWithBundle(NewsDetailActivity.this, NewsShareCardActivity.class, bundle);
  }

  @OnClick(R.id.tv_read)
  void read() {
    if (news == null) return;
    Bundle bundle = new Bundle();
    bundle.putString("url", news.getSource_link());
    IntentHelper.startActivityWithBundle(NewsDetailActivity.this, ComWebViewActivity.class, bundle);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_news_detail;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    presenter = new ArticlePresenter(this, this);
    if (getIntent() != null) {
      // A missing direct_id extra falls back to 0, and that value is still passed to the
      // presenter.
      int id = getIntent().getIntExtra("direct_id", 0);
      presenter.loadNewsDetail(id);
    }
  }

  @Override
  public void showNewsDetail(NewsDetail detail) {
    if (detail != null) {
      news = detail.getNewX();
      mTitle.setText(news.getTitle());
      mDetail.setText(news.getSummary());
      mTime.setText(DateUtils2.formatTimeAgo(news.getPublished_at()));
      // Hides the read link when the source link is null or empty. Nothing here makes it visible
      // again.
      if ((news.getSource_link() == null) || news.getSource_link().equals("")) {
        mRead.setVisibility(View.GONE);
      }
    }
  }
}
