/*
 * Footer shown by SwipeToLoadLayout during load-more: it looks up a status text and a progress bar
 * after inflation and changes them as the layout calls its hooks.
 */
package net.prilafen.prilafen.ui.geek.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;

import net.prilafen.prilafen.R;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {

    private int footerHeight;
    private TextView loadMoreText;
    private ProgressBar progressBar;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        footerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_footer_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so the lookups sit here rather than in
        // the constructor; every hook below uses them, so the footer's layout must contain
        // tvLoadMore and progressbar.
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }


    /**
     * onPrepare(), onLoadMore(), onRelease() and onReset() all show the loading text. Only onPrepare() and onLoadMore() also show the progress
     * bar.
     */
    @Override
    public void onPrepare() {
        loadMoreText.setText("加载中");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onMove(int offset, boolean complete, boolean automatic) {

    }

    @Override
    public void onLoadMore() {
        loadMoreText.setText("加载中");
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onRelease() {
        loadMoreText.setText("加载中");
    }

    @Override
    public void onComplete() {
        // onComplete() is the only method that shows the finished text and hides the progress bar.
        loadMoreText.setText("加载完成");
        progressBar.setVisibility(GONE);
    }

    @Override
    public void onReset() {
        // onRelease and onReset leave the progress bar as it was, so after onComplete hides it, a
        // reset keeps it hidden until the next onPrepare or onLoadMore.
        loadMoreText.setText("加载中");
    }

}
