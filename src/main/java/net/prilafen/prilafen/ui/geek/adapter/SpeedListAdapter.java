/*
 * Lists playback speeds as rows of item_speed_list, reading each row's speed string through
 * getItem and marking the row whose index equals PrilaFenApp.position in blue with the right icon
 * shown. A tap passes the row and its index to the listener set through setListener, then marks
 * that row at once. setData replaces or appends the speed strings and redraws every row.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.PrilaFenApp;
import net.prilafen.prilafen.R;

/**
 * 倍速选择列表
 */
public class SpeedListAdapter extends BaseGeekAdapter {

    private OnItemClickListener listener4;
    boolean editable;

    /**
     * Returns null for any view type other than TYPE_ITEM.
     */
    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SpeedListAdapter(Activity c, boolean moreEditable) {
        super(c);
        activity = c;
        editable = moreEditable;
    }

    @Nullable
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;

        // Only TYPE_ITEM gets a holder, so the adapter must report TYPE_ITEM for every row.
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.item_speed_list, parent, false);
            holder = new AudioListHolder(view);
        }
        return holder;
    }

    public void setListener(OnItemClickListener listener){
        this.listener4 = listener;
    }

    /**
     * shouldNotify false replaces the list and true appends to it; for example, [1] plus [1.5, 2]
     * gives [1.5, 2] or [1, 1.5, 2].
     */
    public void setData(List<String> data, boolean shouldNotify) {
        if (!shouldNotify) items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    public class AudioListHolder extends BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.iv_right)
        ImageView mRight;
        View itemView;
        /**
         * Layout defaults are saved on the first bind so that rows losing the highlight can get
         * their original look back when the holder is reused.
         */
        private ColorStateList defaultTitleColors;
        private int defaultRightVisibility;

        private AudioListHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }

        @Override
        public void bindData(final int position) {
            String speed = (String) getItem(position);
            if (defaultTitleColors == null) {
                defaultTitleColors = mTitle.getTextColors();
                defaultRightVisibility = mRight.getVisibility();
            }

            // A null entry hides the row instead of showing a label.
            if (speed == null) {
                itemView.setVisibility(View.GONE);
            } else {
                // Speed '1' is labelled 正常倍速; any other string gets 倍速 appended, so '1.5' becomes
                // '1.5倍速'.
                if(speed.equals("1")){
                    mTitle.setText("正常倍速");
                }else {
                    mTitle.setText(speed+"倍速");
                }
                // 高亮当前选中的倍速
                if(PrilaFenApp.position==position) {
                    mTitle.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
                    mRight.setVisibility(View.VISIBLE);
                } else {
                    mTitle.setTextColor(defaultTitleColors);
                    mRight.setVisibility(defaultRightVisibility);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before the row is highlighted; other rows keep their
                        // current look until they are bound again.
                        listener4.onItemClick(v,position);

                        mTitle.setTextColor(activity.getResources().getColor(R.color.text_color_blue));
                        mRight.setVisibility(View.VISIBLE);
                    }
                });
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
