/*
 * Shows the member's benefits: a non-scrolling RecyclerView of ticket items inside a
 * NestedScrollView, filled when RightsPresenter delivers a RightsBean. initView starts the loading
 * state and the request, reads vip_day from preferences, and gives that value to RightsAdapter.
 * The ticket button routes by vipDay, a retry reloads the rights, and onDestroy detaches the
 * presenter.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.RightsBean;
import net.prilafen.prilafen.presenter2.RightsPresenter;
import net.prilafen.prilafen.ui.audio.ui.BaseAudioActivity;
import net.prilafen.prilafen.ui.geek.adapter.RightsAdapter;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;
import net.prilafen.prilafen.view.RightsDetailView;

public class MyRightsActivity extends BaseAudioActivity implements RightsDetailView {

    private RightsPresenter presenter;
    private MultiTypeAdapter presenterAdapter;
    private int vipDay;


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.include_title)
    TextView title;
    @BindView(R.id.scroll_main)
    NestedScrollView main;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rights;
    }

    @OnClick(R.id.ll_ticket)
    void pickTicket() {
        // Any positive vipDay opens PickTicketActivity. A value of 0 or any negative value sends
        // the user to MyMemberActivity instead.
        if (vipDay > 0) {
            IntentHelper.startActivity(this, PickTicketActivity.class);
        } else {
            IntentHelper.startActivity(this, MyMemberActivity.class);
        }
    }

    @OnClick(R.id.btn_integration)
    void pickIntegrate() {
        IntentHelper.startActivity(this, InterateListActivity.class);
    }

    @OnClick(R.id.btn_back)
    void btnBack() {
        finish();
    }

    @Override
    protected void initView( Bundle savedInstanceState ) {
        pageTracker.showLoading();
        title.setText("\u6211\u7684\u6743\u76ca");
        presenter = new RightsPresenter(this, this);
        presenter.loadRights();


        // The value is read once here. vipDay and the value handed to RightsAdapter stay fixed for
        // the life of the screen, even if the stored value changes.
        vipDay = PreferenceUtils.getInt(this, "vip_day");


        // With vertical scrolling turned off, the list does not scroll on its own; the outer
        // NestedScrollView scrolls the whole page.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;//禁止纵向滚动
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        presenterAdapter = new MultiTypeAdapter();
        presenterAdapter.register(RightsBean.MemberBean.MemberTicketBean.class, new RightsAdapter(this, vipDay));

        recyclerView.setAdapter(presenterAdapter);
        bindScrollView(main);
    }

    @Override
    public void showRights(RightsBean rights) {
        pageTracker.showContent();
        // Content is shown on every result, but items are replaced only when the ticket list is
        // non-null and non-empty. Otherwise the adapter keeps whatever it held before.
        if (rights.getMember().getMember_ticket() != null && rights.getMember().getMember_ticket().size() > 0) {
            presenterAdapter.setItems(rights.getMember().getMember_ticket());
            presenterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoading() {
        showErrorView();
    }

    @Override
    protected void onRetry() {
        // After the base retry handling, the rights are requested again with the same presenter.
        super.onRetry();
        presenter.loadRights();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }
}
