/*
 * Adapts a list of PostsEntity search results to rows, with an optional header and footer that
 * both display the adapter's title string. setKeyword turns the header on or off and setTitle
 * turns the footer on or off, and each calls notifyDataSetChanged so the list is rebuilt. addPosts
 * replaces or appends results. Row titles are highlighted with the keyword given to the
 * constructor, and HeadHolder reads the shared title field each time it binds.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.HighlightUtils;

/**
 * Search result list. TYPE_HEADER and TYPE_FOOTER both inflate the header layout, TYPE_ITEM
 * inflates a topic row, and any other type returns null.
 */
public class PostSearchAdapter extends BaseGeekAdapter<PostsEntity> {
    /**
     * 高亮的关键字
     */
    private String highlightKeyword;
    // 关键字
    private String keyword;
    /**
     * Text shown by every HeadHolder, header or footer alike; null or empty also removes the
     * footer in setTitle.
     */
    private String title;
    private HeadHolder header;
    /**
     * 绑定的HeadHolder
     */
    private HeadHolder boundHeader;

    @Nullable
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * The keyword passed here is the only value ever used for highlighting; later setKeyword calls
     * change header visibility but not highlightKeyword.
     */
    public PostSearchAdapter(Context context, String keyword) {
        super(context);
        this.highlightKeyword = keyword;
    }

    @Nullable
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        BaseViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER:
            case TYPE_FOOTER:
                view = inflater.inflate(R.layout.layout_search_header, parent, false);
                // TYPE_HEADER and TYPE_FOOTER share this holder, so the header field always ends up
                // pointing at the last one created.
                header = new HeadHolder(view);
                holder = header;
                break;
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.item_search_topic, parent, false);
                holder = new TopicViewHolder(view);
                break;
        }
        return holder;
    }

    /**
     * 全部更新
     *
     * @param list
     * @param isLoadMore
     */
    public void addPosts(List<PostsEntity> list, boolean isLoadMore) {
        // With isLoadMore false the old results are dropped first: 20 shown plus 10 new gives 10
        // on a fresh search and 30 on load-more.
        if (!isLoadMore) {
            items.clear();
        }
        items.addAll(list);
        // A full refresh rebinds every row, including the header and footer.
        notifyDataSetChanged();
    }

    /**
     * 设置关键字
     *
     * @param str
     */
    public void setKeyword(String str) {
        this.keyword = str;
        // Null and empty both count as no keyword: the header is removed and boundHeader cleared,
        // so the title update below is skipped.
        if (this.keyword == null || this.keyword.isEmpty()) {
            setHasHeader(false);
            boundHeader = null;
        } else {
            setHasHeader(true);
        }
        notifyDataSetChanged();
        // header已经绑定成功
        if (boundHeader != null)
            boundHeader.updateTitle();
    }

    /**
     * 设置标题
     */
    public void setTitle(String str) {
        this.title = str;
        // Same rule for the footer: a null or empty title removes it; otherwise the footer appears
        // and shows this title.
        if (this.title == null || this.title.isEmpty()) {
            setHasFooter(false);
            boundHeader = null;
        } else {
            setHasFooter(true);
        }
        notifyDataSetChanged();
        // footer已经绑定成功
        if (boundHeader != null)
            boundHeader.updateTitle();
    }

    /**
     * Row holder for TYPE_ITEM; its views come from item_search_topic.
     */
    public class TopicViewHolder extends BaseGeekAdapter<PostsEntity>.BaseViewHolder {
        @BindView(R.id.tv_title)
        TextView mTitle;
        @BindView(R.id.tv_content)
        TextView mDescription;
        @BindView(R.id.tv_time)
        TextView mTime;
        @BindView(R.id.tv_auther_username)
        TextView mAutherUsername;

        public TopicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(int position) {
            // getItem can return null, in which case the recycled row keeps whatever text it
            // showed before.
            PostsEntity item = getItem(position);
            if (item == null) return;
            // highlightBlue builds a styled title from the post title and highlightKeyword, and
            // mTitle receives that styled text.
            SpannableStringBuilder ssb = HighlightUtils.highlightBlue(item.getTitle(), highlightKeyword);
            mTitle.setText(ssb);
            // The column title fills the author field; a post without a column shows blank.
            mAutherUsername.setText(item.getColumn() != null ? item.getColumn().getTitle() : "");
            // The content view is hidden for every search row.
            mDescription.setVisibility(View.GONE);
            // The timestamp is scaled by 1000 before formatting; the long literal keeps a value
            // like 1,500,000,000 from wrapping, as int multiplication would.
            mTime.setText(DateUtils2.formatTimeAgo(item.getPublished_timestamp() * 1000L));
        }
    }

    /**
     * 头部信息
     */
    public class HeadHolder extends BaseGeekAdapter<PostsEntity>.BaseViewHolder {
        @BindView(R.id.tv_head_title)
        TextView mTitle;

        public HeadHolder(View itemView) {
            super(itemView);
            // Setting the title here means a newly created header or footer shows the current
            // title even before bindData runs.
            updateTitle();
        }

        @Override
        public void bindData(int position) {
            mTitle.setText(title);

        }

        /**
         * 更新头部标题
         */
        public void updateTitle() {
            mTitle.setText(title);
        }
    }
}
