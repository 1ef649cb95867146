/*
 * Search screen for posts that keeps a local search history in SQLite, shows a tag cloud of fixed
 * hot terms, and sends queries to PostListPresenter, which answers through showPosts. A search can
 * start from the keyboard Enter key, a tap on a history row or a tap on a hot tag. Each of these
 * paths sets keyword, calls searchPosts(false, ...) and then showResults, which builds a fresh
 * results adapter. When scrolling stops on the last result, SwipeToLoadLayout's load-more fires,
 * and onLoadMore requests the next page using the current search box text. History is queried
 * again on every text change, and back or the clear icon switch from results to the history view.
 */
package net.prilafen.prilafen.ui.geek.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.ArrayList;
import java.util.List;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.PostsEntity;
import net.prilafen.prilafen.presenter2.PostListPresenter;
import net.prilafen.prilafen.ui.geek.adapter.BaseGeekAdapter;
import net.prilafen.prilafen.ui.geek.adapter.PostSearchAdapter;
import net.prilafen.prilafen.ui.geek.adapter.SearchHistoryAdapter;
import net.prilafen.prilafen.ui.geek.widget.ToastUtils;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.FlowLayout;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagAdapter;
import net.prilafen.prilafen.ui.geek.widget.flowLayout.TagFlowLayout;
import net.prilafen.prilafen.utils.SearchDatabaseHelper;
import net.prilafen.prilafen.view.PostsPagedView;

/**
 * Serves as its own load-more listener, as the paged-results view for the presenter, and as the
 * click listener for the results adapter.
 */
public class PostSearchActivity extends BaseActivity implements OnLoadMoreListener, PostsPagedView, BaseGeekAdapter.AdapterClickListener {

    @BindView(R.id.swipe_target)
    RecyclerView mRecycleView;
    @BindView(R.id.swipe_refresh)
    SwipeToLoadLayout mSwipeRefresh;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.iv_clear)
    ImageView iv_clear;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.listView)
    RecyclerView listView;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.tv_hot_tip)
    TextView tv_hot_tip;
    @BindView(R.id.btn_cancell)
    Button btn_cancell;
    @BindView(R.id.flowlayout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_top)
    LinearLayout ll_top;
    @BindView(R.id.rl_recycler_view)
    RelativeLayout rl_recycler_view;

    /**
     * Holds the last writable handle opened by a write method. Each write reopens and closes it,
     * and onDestroy closes it if it is still set.
     */
    private SQLiteDatabase db;
    /**
     * Created during field initialisation with the activity as context. Every history query and
     * write goes through this helper.
     */
    private SearchDatabaseHelper dbHelper = new SearchDatabaseHelper(this);
    private SearchHistoryAdapter historyAdapter;
    /**
     * Replaced on each new search by showResults. showPosts and onItemClick read it, so it must be
     * set before any results arrive.
     */
    private PostSearchAdapter postAdapter;
    private PostListPresenter presenter;
    /**
     * The last search term, handed to the results adapter when showResults builds it.
     */
    private String keyword;
    /**
     * Terms shown in the hot-tag cloud. A tag's click position indexes this array directly.
     */
    private String[] hotTags={"iPhone","苹果","AI","锤子","自动驾驶","无人机","共享单车","Google","智能音箱"};
    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        PageTracker.stop();
        mSwipeRefresh.setOnLoadMoreListener(this);
        // The results container stays hidden until showPosts makes it visible when the first page
        // arrives.
        mSwipeRefresh.setVisibility(View.GONE);
        presenter = new PostListPresenter(this);
        showHotTags();
        // Deletes every row, then reloads with no filter. With no rows left, loadHistory hides the
        // tip, the list and this button.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRecord("all");
                loadHistory("");
            }
        });
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, @NonNull KeyEvent keyEvent) {
                // Only the ACTION_DOWN half of an Enter press acts, so the matching up event does
                // not start a second search. Returning false lets the EditText still handle the
                // key.
                if (keyCode==KeyEvent.KEYCODE_ENTER&&keyEvent.getAction()==KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if(et_search.getText().toString().trim().length()==0){
                        ToastUtils.showWithIcon("搜索要输入关键词的哦!",R.mipmap.ic_error);
                    }else {
                        // A term is saved only when no equal row exists, so searches from here add
                        // no duplicates. Hot-tag searches use the same check.
                        if(!hasRecord(et_search.getText().toString().trim())) {
                            saveRecord(et_search.getText().toString().trim());
                        }
                      presenter.searchPosts(false,et_search.getText().toString().trim());
                        // keyword must be set before showResults, which builds the results
                        // adapter with it.
                        keyword=et_search.getText().toString().trim();
                        showResults();
                    }
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                // An empty box resets the tip text and hides the clear icon. Every edit, including
                // setText from history and tag taps, reruns loadHistory with the raw, untrimmed
                // text as a substring filter.
                if (editable.toString().trim().length() == 0) {
                    tv_tip.setText("搜索历史");
                    iv_clear.setVisibility(View.INVISIBLE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                }
                String temp = et_search.getText().toString();
                loadHistory(temp);
            }
        });
        loadHistory("");
    }

    /**
     * Hides the top area and shows the results region with the spinner, which stays up until
     * showPosts hides it. Because a new adapter is built on each call, the previous search's
     * results are dropped.
     */
    private void showResults() {
        ll_top.setVisibility(View.GONE);
        rl_recycler_view.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        mSwipeRefresh.setLoadMoreEnabled(true);
        postAdapter = new PostSearchAdapter(this,keyword);
        postAdapter.setListener(this);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.setAdapter(postAdapter);
        // When scrolling comes to rest on the last item, this sets the layout to loading-more,
        // which leads to onLoadMore. For example, with 20 items a last visible position of 19
        // equals 20 - 1 and triggers it.
        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Stays -1 if the layout manager matches none of the three types. With an
                    // empty list, itemCount - 1 is also -1, so the comparison below matches.
                    int lastVisibleItem = -1;
                    // GridLayoutManager is tested before LinearLayoutManager because it is a
                    // subclass of it and would otherwise take the linear branch.
                    if (layoutManager instanceof GridLayoutManager) {
                        //通过LayoutManager找到当前显示的最后的item的position
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                        //因为StaggeredGridLayoutManager的特殊性可能导致最后显示的item存在多个，所以这里取到的是一个数组
                        //得到这个数组后再取到数组中position值最大的那个就是最后显示的position值了
                        int[] lastPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                        ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastPositions);
                        lastVisibleItem = maxPosition(lastPositions);
                    }
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1) {
                        // Posting defers the call to the view's message queue, so it runs after
                        // the current scroll callback returns.
                        mSwipeRefresh.post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeRefresh.setLoadingMore(true);
                            }
                        });
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            }
        });
    }


    /**
     * Reads nums[0] first, so the array needs at least one element. For {7, 9, 4} the result is 9.
     */
    private int maxPosition(@NonNull int nums[]) {
        int max = nums[0];
        for (int i : nums) {
            max = (i > max) ? i : max;
        }
        return max;
    }

    /**
     * The term is passed as a bound argument rather than spliced into the SQL. New rows get higher
     * ids, which loadHistory uses to list the newest first.
     */
    private void saveRecord(String record) {
        db = dbHelper.getWritableDatabase();
        db.execSQL("insert into records(name) values(?)", new Object[]{record});
        db.close();
    }

    /**
     * An empty name lists every row, newest first by id. Any other name is wrapped in % for a
     * substring match, so "AI" matches any stored term containing it.
     */
    private void loadHistory(@NonNull String name) {
        Cursor cursor;
        if (name.equals("")) {
            cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records  order by id desc ", null);
        } else {
            cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records where name like ? order by id desc ",
                    new String[]{"%" + name + "%"});
        }
        final List<String> records = new ArrayList<>(cursor.getCount());
        // Collects the name column of each row in cursor order, so records keeps the newest-first
        // order.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String listName = cursor.getString(cursor.getColumnIndex("name"));
                records.add(listName);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // With no matches, the tip, list and clear-all button are hidden instead of showing an
        // empty list.
        if (records.size() == 0) {
            tv_tip.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            tv_clear.setVisibility(View.GONE);
        } else {
            // Removes every row with that name from the table, then removes the same position from
            // the local list and re-sets the adapter so the list and the table stay in step.
            historyAdapter = new SearchHistoryAdapter(this, new SearchHistoryAdapter.OnDeleteListener() {
                @Override
                public void onDelete(int position) {
                    String key = records.get(position);
                    db = dbHelper.getWritableDatabase();
                    db.execSQL("delete from records where name = ?", new Object[]{key});
                    db.close();
                    records.remove(position);
                    historyAdapter.setData(records,false);
                }
            });
            listView.setLayoutManager(new LinearLayoutManager(this));
            listView.setAdapter(historyAdapter);
            historyAdapter.setData(records,false);
            // setText fires afterTextChanged, which filters the history by the tapped term before
            // the search starts. Nothing is saved here because the term is already a stored row.
            historyAdapter.setListener(new BaseGeekAdapter.AdapterClickListener() {
                @Override
                public void onItemClick(int position) {
                    et_search.setText(records.get(position));
                    presenter.searchPosts(false,records.get(position));
                    keyword=records.get(position);
                    showResults();
                }

                @Override
                public void onHeaderClick() {

                }

                @Override
                public void onFooterClick() {

                }
            });
        }
    }

    /**
     * Exact equality match. Returns true when at least one row holds the term.
     */
    private boolean hasRecord(String record) {
        boolean hasRecord;
        Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select id as _id,name from records where name = ?", new String[]{record});
        hasRecord = cursor.moveToNext();
        cursor.close();
        return hasRecord;
    }

    // "all" clears the whole history
    private void deleteRecord(@NonNull String record) {
        // Any other value removes only rows equal to it.
        db = dbHelper.getWritableDatabase();
        if (record.equals("all")) {
            db.execSQL("delete from records");
        } else {
            db.execSQL("delete from records where name = ?", new Object[]{record});
        }
        db.close();
    }

    /**
     * Hides the spinner, the history and the tags, shows the results list, and puts the total
     * count in the tip. isContinue is passed on to the adapter along with the page.
     */
    @Override
    public void showPosts(int total, @NonNull List<PostsEntity> postsEntities, boolean isContinue) {
        tv_hot_tip.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        mSwipeRefresh.setVisibility(View.VISIBLE);
        ll_top.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        tv_clear.setVisibility(View.GONE);
        mFlowLayout.setVisibility(View.GONE);
        mRecycleView.setVisibility(View.VISIBLE);
        tv_tip.setText("共找到" + total + "篇文章");
        // An empty continuation page turns load-more off. A new search turns it back on.
        if (isContinue && postsEntities.size() == 0) {
            ToastUtils.show("没有更多啦");
            mSwipeRefresh.setLoadingMore(false);
            mSwipeRefresh.setLoadMoreEnabled(false);
        }
        postAdapter.addPosts(postsEntities, isContinue);
    }

    @Override
    public void hideEmpty() {

    }

    @Override
    public void onItemClick(int position) {
        // The detail screen gets the item's id under "direct_id".
        PostsEntity postsEntity = postAdapter.getItem(position);
        Intent intent = new Intent(PostSearchActivity.this, PostDetailActivity.class);
        intent.putExtra("direct_id", postsEntity.getId());
        startActivity(intent);
        // Replaces the default transition with the push-left animations. It must follow
        // startActivity directly.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onHeaderClick() {

    }

    @Override
    public void onFooterClick() {

    }

    /**
     * Closes the screen whether or not a search ran.
     */
    @OnClick(R.id.btn_cancell)
    void setBtnCancell() {
        finish();
    }

    /**
     * Acts only when the box holds non-blank text. setText("") fires afterTextChanged, which
     * reloads the full history. The same view reset is done by onBackPressed.
     */
    @OnClick(R.id.iv_clear)
    void iv_clear() {
        if (!et_search.getText().toString().trim().isEmpty()) {
            et_search.setText("");
            tv_hot_tip.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            mSwipeRefresh.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            tv_tip.setText("搜索历史");
        }

    }

    /**
     * Closes the last writable handle if one is still referenced, and detaches the presenter from
     * this view before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (db != null) {
            db.close();
        }
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
    /**
     * Each tag is inflated with the flow layout as parent and attach set to false, so it gets the
     * flow layout's layout params without being added twice.
     */
    private void showHotTags() {
        mFlowLayout.setAdapter(new TagAdapter<String>(hotTags) {
            @Override
            @NonNull
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(PostSearchActivity.this).inflate(R.layout.layout_search_hot_tv,mFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        });
        // Follows the same sequence as the Enter key: save the term if new, search, set keyword,
        // show results. Returning true marks the tap as handled.
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                et_search.setText(hotTags[position]);
                if(!hasRecord(hotTags[position])) {
                    saveRecord(hotTags[position]);
                }
                presenter.searchPosts(false,hotTags[position]);
                keyword=hotTags[position];
               showResults();
                return true;
            }
        });

    }

    /**
     * Uses the trimmed box text rather than keyword. These match after each search because every
     * entry point puts the term into the box. The loading indicator is stopped after 1000 ms
     * regardless of the reply.
     */
    @Override
    public void onLoadMore() {
        presenter.searchPosts(true,et_search.getText().toString().trim());
        mSwipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefresh.setLoadingMore(false);
            }
        }, 1000);
    }

    /**
     * While the results container is visible, back returns to the history view. Only when it is
     * gone does the activity close.
     */
    @Override
    public void onBackPressed() {
        if(mSwipeRefresh.getVisibility()==View.GONE) {
            super.onBackPressed();
        }else {
            et_search.setText("");
            tv_hot_tip.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            mSwipeRefresh.setVisibility(View.GONE);
            ll_top.setVisibility(View.VISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            tv_clear.setVisibility(View.VISIBLE);
            mFlowLayout.setVisibility(View.VISIBLE);
            tv_tip.setText("搜索历史");
        }

    }
}
