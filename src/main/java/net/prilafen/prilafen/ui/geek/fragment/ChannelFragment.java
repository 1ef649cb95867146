/*
 * Discovery screen whose layout holds fixed tabs, each of which opens another screen on click. Two
 * tabs open their own list screens. The six column tabs all open the same column screen, each
 * passing a fixed column id in the "id" extra. ChannelFragment_ViewBinding wires the click methods
 * through the @OnClick annotations, and nothing is loaded here, so the loading and init hooks stay
 * empty.
 */
package net.prilafen.prilafen.ui.geek.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.ui.geek.activity.PostColumnActivity;
import net.prilafen.prilafen.ui.geek.activity.PostGeekChoiceActivity;
import net.prilafen.prilafen.utils.IntentHelper;

/**
 * Des:发现页面
 */
public class ChannelFragment extends BaseLazyFragment {

    /**
     * Column ids are sent as the int "id" extra to PostColumnActivity; changing one changes which
     * column its tab opens.
     */
    public static final int NEWS_COLUMN_ID = 177;
    public static final int GO_COLUMN_ID = 250;
    public static final int MUST_READ_COLUMN_ID = 86;
    public static final int PRODUCT_LOOK_COLUMN_ID = 85;
    public static final int GEEK_XC_COLUMN_ID = 12;
    public static final int TOTAL_TALK_COLUMN_ID = 179;

    @Override
    protected void loadData() {

    }


    /** 子组件的初始化 */
    @Override
    public void initView(View rootView) {
    }

    @Override
    public void initData() {
    }



    @Override
    public int getLayoutId() {
        // This layout must contain every view id named in the @OnClick annotations below, because
        // the binding looks up each one as a required view.
        return R.layout.fragment_channel;
    }


   @OnClick(R.id.tab_iftalk)
    public void skipIFTalk() {
       // Unlike the column tabs, these two tabs go through IntentHelper and pass no extras.
       IntentHelper.startActivity(getActivity(), IFTalkListActivity.class);
    }

    @OnClick(R.id.tab_choice)
    public void skipChoice() {
        IntentHelper.startActivity(getActivity(), PostGeekChoiceActivity.class);
    }

    @OnClick(R.id.tab_news)
    public void skipNews() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", NEWS_COLUMN_ID);
        startActivity(intent);
    }

    @OnClick(R.id.tab_go)
    public void skipGo() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", GO_COLUMN_ID);
        startActivity(intent);
    }

    @OnClick(R.id.must_read)
    public void skipMustRead() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", MUST_READ_COLUMN_ID);
        startActivity(intent);
    }

    @OnClick(R.id.product_look)
    public void skipProductLook() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", PRODUCT_LOOK_COLUMN_ID);
        startActivity(intent);
    }

    @OnClick(R.id.geek_xc)
    public void skipGeekXC() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", GEEK_XC_COLUMN_ID);
        startActivity(intent);
    }


    @OnClick(R.id.total_talk)
    public void skipTotalTalk() {
        Intent intent = new Intent(getActivity(), PostColumnActivity.class);
        intent.putExtra("id", TOTAL_TALK_COLUMN_ID);
        startActivity(intent);
    }


}
