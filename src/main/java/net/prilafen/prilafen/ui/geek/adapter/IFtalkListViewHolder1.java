/*
 * Renders a section row that holds a nested list of IFTalkBean items and a link to the full list.
 * The outer binder inflates the section layout. On bind, if the AllIFTalkBean has any talks, it
 * gives the inner RecyclerView a vertical LinearLayoutManager and the one shared MultiTypeAdapter.
 * In that adapter, the IFtalkListViewHolder passed to the constructor renders each talk and keeps
 * the countdown timers of those inner rows.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.data4.AllIFTalkBean;
import net.prilafen.prilafen.ui.geek.activity.IFTalkListActivity;
import net.prilafen.prilafen.utils.IntentHelper;

public class IFtalkListViewHolder1 extends ItemViewBinder {

    private Activity activity;
    /**
     * One MultiTypeAdapter instance is created per IFtalkListViewHolder1 and reused by every bind.
     */
    private MultiTypeAdapter adapter;
    /**
     * Row binder registered for IFTalkBean in the inner adapter on every bind.
     */
    private IFtalkListViewHolder talkHolder;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup viewgrou) {
        return createHolder(inflater, viewgrou);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindIFTalks((IFTalkViewHolder) viewHolder, (AllIFTalkBean) o);
    }

    static class IFTalkViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iftalk_list) RecyclerView iftalkList;
        @BindView(R.id.iftalk_more) LinearLayout iftalk_more;

        IFTalkViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public IFtalkListViewHolder1(Activity activity, IFtalkListViewHolder talkHolder) {
        this.activity = activity;
        adapter = new MultiTypeAdapter();
        this.talkHolder = talkHolder;
    }

    @NonNull
    protected IFTalkViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View iftalkView = inflater.inflate(R.layout.layout_first_iftalk, parent, false);
        return new IFTalkViewHolder(iftalkView);
    }

    protected void bindIFTalks(@NonNull IFTalkViewHolder viewHolder, @NonNull AllIFTalkBean iftalks) {
        // An empty talk list skips everything, leaving the nested list and the more link as the
        // layout or an earlier bind left them; getIf_talks must not be null.
        if (iftalks.getIf_talks().size() > 0) {
            viewHolder.iftalkList.setLayoutManager(new LinearLayoutManager(activity));
            // register and setItems run on every bind against the same shared adapter, so the
            // inner list shows the talks of the latest bound section.
            adapter.register(IFTalkBean.class, talkHolder);
            adapter.setItems(iftalks.getIf_talks());
            viewHolder.iftalkList.setAdapter(adapter);

            viewHolder.iftalk_more.setVisibility(View.VISIBLE);
            // The more link opens IFTalkListActivity with no extras.
            viewHolder.iftalk_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentHelper.startActivity(activity, IFTalkListActivity.class);
                }
            });
        }
    }
}
