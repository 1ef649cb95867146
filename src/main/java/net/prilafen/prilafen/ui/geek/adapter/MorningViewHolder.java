/*
 * Binds a daily morning post as one row of a multitype RecyclerView list. bindMorning fills in the
 * reading time, a date-based title and up to four subtitles in a nested list. Tapping the row or
 * any subtitle opens PostDetailActivity. The play area queues the post's audio in AudioRepository
 * and starts it through the activity's MediaController, and the more button opens MorningActivity.
 * An int preference stored under the post id picks black or gray text, and the constructor flag
 * only shows or hides the more button.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.IFTalkBean;
import net.prilafen.prilafen.bean.data4.MorningPostBean;
import net.prilafen.prilafen.presenter2.HomePresenter2;
import net.prilafen.prilafen.ui.audio.repository.AudioRepository;
import net.prilafen.prilafen.ui.geek.activity.MorningActivity;
import net.prilafen.prilafen.ui.geek.activity.PostDetailActivity;
import net.prilafen.prilafen.ui.geek.widget.ChildListView;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;
import net.prilafen.prilafen.utils.PreferenceUtils;

public class MorningViewHolder extends me.drakeet.multitype.ItemViewBinder implements View.OnClickListener {

    /**
     * Used to inflate subtitle rows, read preferences, look up the MediaController and start
     * activities.
     */
    private Activity activity;
    private HomePresenter2 presenter;
    private boolean showMorningButton;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindMorning((VideoHolder) holder, (MorningPostBean) item);
    }


    public MorningViewHolder(Activity activity, boolean show) {
        this.activity = activity;
        this.showMorningButton = show;
        this.presenter = new HomePresenter2();
    }

    @NonNull
    protected VideoHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView;
        itemView = inflater.inflate(R.layout.layout_morning, parent, false);
        return new VideoHolder(itemView);
    }

    protected void bindMorning(@NonNull VideoHolder holder, @NonNull final MorningPostBean bean) {


        // The reading time gets a fixed ":00" suffix, so a value of 5 is shown as "5:00".
        holder.readTime.setText(bean.getReading_time() + ":00");
        if (showMorningButton) {
            holder.morningBtn.setVisibility(View.VISIBLE);
        } else {
            holder.morningBtn.setVisibility(View.GONE);
        }
        // The timestamp is multiplied by 1000L so DateUtils2 receives milliseconds, and the long
        // literal keeps the product in long arithmetic. For example, 1500000000 becomes
        // 1500000000000.
        holder.tv_title.setText(String.format("%s早知道", DateUtils2.formatMonthDay(bean.getPublished_timestamp() * 1000L)));

        //修改每日一推标题颜色
        final int viewState = PreferenceUtils.getInt(activity, String.valueOf(bean.getId()), 0);

        // Each subtitle is trimmed and stored under the key smallTitle, which the adapter maps to
        // tv_morning_small_title. Only the first four are kept, so six subtitles give four rows
        // and three give three.
        final ArrayList<Map<String, String>> smallTitleList = new ArrayList<Map<String, String>>();
        List<String> smallTitles = bean.getH2_list();
        int smallTitleLength = (smallTitles.size() > 4) ? 4 : smallTitles.size();
        for (int i = 0; i < smallTitleLength; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("smallTitle", smallTitles.get(i).trim());
            smallTitleList.add(map);
        }

        MorningSmallTitleAdapter smallTitleAdapter;
        // viewState 0, which is also the default when nothing is stored for this post id, keeps
        // the title black and the subtitles unhighlighted. Any other value turns both gray.
        if (viewState == 0) {
            smallTitleAdapter = new MorningSmallTitleAdapter(activity, smallTitleList, R.layout.item_morning,
                    new String[]{"smallTitle"},
                    new int[]{R.id.tv_morning_small_title}, false);
            holder.tv_title.setTextColor(Color.parseColor("#000000"));
        } else {
            smallTitleAdapter = new MorningSmallTitleAdapter(activity,
                    smallTitleList, R.layout.item_morning,
                    new String[]{"smallTitle"},
                    new int[]{R.id.tv_morning_small_title}, true);
            holder.tv_title.setTextColor(Color.parseColor("#5B5B5B"));
        }
        holder.lv_morning.setAdapter(smallTitleAdapter);
        // Every subtitle opens the same post detail; the clicked position is ignored.
        holder.lv_morning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetail(bean.getId());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showMorningButton) {
                }
                openDetail(bean.getId());
            }
        });

        //audio
        if (bean.getAudio() != null) {
            // The play area is visible only when the post has audio. INVISIBLE rather than GONE
            // keeps its space in the layout, and the listener below is attached either way.
            holder.play.setVisibility(View.VISIBLE);
        } else {
            holder.play.setVisibility(View.INVISIBLE);
        }
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is wrapped as a free talk flagged as morning audio and added to
                // AudioRepository before playFromMediaId is called with the same id as a string.
                IFTalkBean iftalkBean = new IFTalkBean();
                iftalkBean.setAudio(bean.getAudio());
                iftalkBean.setTitle(
                        String.format("%s极客早知道", DateUtils2.formatMonthDay(bean.getPublished_timestamp() * 1000L)));
                iftalkBean.setIsFree("true");
                iftalkBean.setId(bean.getId());
                iftalkBean.setCoverUrl(bean.getCover_url());
                iftalkBean.setAbstractX(bean.getAbstractX());
                iftalkBean.setMorning(true);
                AudioRepository.getInstance().addTalk(iftalkBean);
                Bundle bundle = new Bundle();
                bundle.putString("net.prilafen.prilafen.audio.PLAY_TYPE", "net.prilafen.prilafen.audio.MORNING_AUDIO");
                MediaControllerCompat.getMediaController(activity).getTransportControls().playFromMediaId(String.valueOf
                        (iftalkBean.getId()), bundle);
            }
        });

        holder.morningBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.startActivity(activity, MorningActivity.class);
            }
        });


    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static, so it holds no reference to the outer binder; ButterKnife.bind fills its annotated
     * fields through MorningViewHolder$VideoHolder_ViewBinding.
     */
    static class VideoHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.morning_more)
        RelativeLayout morningBtn;
        @BindView(R.id.tv_comment)
        TextView tv_comment;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.lv_morning)
        ChildListView lv_morning;
        @BindView(R.id.morning_play)
        RelativeLayout play;
        @BindView(R.id.read_time)
        TextView readTime;

        View itemView;


        public VideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Inner rather than static because getView inflates rows with the outer binder's activity; the
     * highlighted flag turns the subtitle text gray.
     */
    public class MorningSmallTitleAdapter extends SimpleAdapter {

        boolean highlighted = false;

        public MorningSmallTitleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[]
                from, int[] to, boolean highlighted) {
            super(context, data, resource, from, to);
            this.highlighted = highlighted;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflating here lets the title view be recolored before super.getView binds the text
            // into the same convertView.
            if (convertView == null) {
                convertView = View.inflate(MorningViewHolder.this.activity, R.layout.item_morning, null);
            }
            TextView tv_morning = (TextView) convertView.findViewById(R.id.tv_morning_small_title);
            if (highlighted) {
                tv_morning.setTextColor(Color.parseColor("#5B5B5B"));
            }

            return super.getView(position, convertView, parent);
        }

        /**
         * Changing the flag redraws every row through notifyDataSetChanged.
         */
        public void setHighlighted(boolean highlighted) {
            this.highlighted = highlighted;
            this.notifyDataSetChanged();
        }

    }

    /**
     * The id travels as the extra direct_id, and the slide animations are applied right after
     * startActivity, where overridePendingTransition takes effect.
     */
    private void openDetail(int definedId) {
        Intent i = new Intent(activity, PostDetailActivity.class);
        i.putExtra("direct_id", definedId);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
