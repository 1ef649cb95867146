/*
 * Adapter for a RecyclerView list with an optional header row, the data rows from items and an
 * optional footer row, which sends row clicks to a listener and to overridable hooks. When a
 * header is shown, adapter positions become list indexes by subtracting one. getItemCount,
 * getItemViewType, getItem, setItem and the click routing in bindItemView all use that mapping, so
 * setHasHeader and setHasFooter should be set before rows are bound. Subclass holders must extend
 * BaseViewHolder because onBindViewHolder casts every holder to it. Header, footer and item clicks
 * are each throttled on their own timestamp.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGeekAdapter<T> extends RecyclerView.Adapter {

    /**
     * Minimum gap in milliseconds between two accepted clicks of the same kind, applied only while
     * that kind is marked clickable in config.
     */
    private static final int CLICK_INTERVAL_MS = 500;

    protected static final int TYPE_HEADER = 101;
    protected static final int TYPE_ITEM   = 102;
    protected static final int TYPE_FOOTER = 103;

    /**
     * Holds data rows only, with no entries for the header or footer; setItems replaces it with a
     * copy, so later edits to the caller's list don't reach the adapter.
     */
    protected List<T> items = new ArrayList<>();

    private boolean hasHeader, hasFooter;

    protected ItemFlags config = new ItemFlags();

    protected LayoutInflater inflater;
    protected AdapterClickListener listener;
    protected Activity activity;
    protected Context  context;

    /**
     * Time of the last accepted click of each kind; because they start at zero, the first click of
     * each kind always passes the interval check.
     */
    private long lastHeaderClickTime, lastFooterClickTime, lastItemClickTime;

    /**
     * When a flag is true, clicks of that kind are throttled by CLICK_INTERVAL_MS; when it is
     * false, the time check is skipped and every click goes through.
     */
    protected static class ItemFlags {
        boolean headerClickable = true;
        boolean footerClickable = true;
        boolean itemClickable = true;
    }

    /**
     * Each constructor sets only the field for the argument it gets, so one of activity and
     * context stays null.
     */
    public BaseGeekAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }
    public BaseGeekAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public boolean hasHeader() { return hasHeader; }

    public boolean hasFooter() { return hasFooter; }

    protected void setHasHeader(boolean need) { hasHeader = need; }

    protected void setHasFooter(boolean need) { hasFooter = need; }

    protected void onHeaderClicked() {}

    protected void onItemClicked(int position) {}

    protected void onFooterClicked() {}

    /**
     * Null or empty input clears the current list in place, other input replaces it with a copy,
     * and either way the whole list is redrawn.
     */
    public void setItems(List<T> items) {
        if (items == null || items.isEmpty()) {
           this.items.clear();
        } else {
            this.items = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public void setListener(AdapterClickListener listener) {
        this.listener = listener;
    }

    /**
     * Converts the adapter position to a list index and ignores header and footer positions. With
     * both shown and three items, getItemCount is 5, so positions 1 to 3 write indexes 0 to 2 and
     * positions 0 and 4 do nothing. With neither shown there is no range check, and List.set
     * throws for an out-of-range position.
     */
    public void setItem(int position, T item) {
        if (hasHeader && hasFooter) {
            if (position > 0 && position < getItemCount() - 1) {
                items.set(position - 1, item);
            }
        } else if (hasHeader) {
            if (position > 0 && position < getItemCount()) {
                items.set(position - 1, item);
            }
        } else if (hasFooter) {
            if (position >= 0 && position < getItemCount() - 1) {
                items.set(position, item);
            }
        } else {
            items.set(position, item);
        }
    }

    /**
     * Uses the same mapping as setItem and returns null for the header, the footer and
     * out-of-range positions while either is shown.
     */
    @Nullable
    public T getItem(int position) {
        T t = null;
        if (hasHeader && hasFooter) {
            if (position > 0 && position < getItemCount() - 1) {
                t = items.get(position - 1);
            }
        } else if (hasHeader) {
            if (position > 0 && position < getItemCount()) {
                t = items.get(position - 1);
            }
        } else if (hasFooter) {
            if (position >= 0 && position < getItemCount() - 1) {
                t = items.get(position);
            }
        } else {
            t = items.get(position);
        }
        return t;
    }

    private void handleHeaderClick() {
        // The listener runs before the subclass hook, and the timestamp is taken after both, so
        // the interval counts from when the handlers finish.
        if (!config.headerClickable || System.currentTimeMillis() - lastHeaderClickTime > CLICK_INTERVAL_MS) {
            if (listener != null) listener.onHeaderClick();
            onHeaderClicked();
            lastHeaderClickTime = System.currentTimeMillis();
        }
    }

    private void handleItemClick(int position) {
        // Passes the adapter position, not the list index: with a header, the first data row
        // arrives as 1.
        if (!config.itemClickable || System.currentTimeMillis() - lastItemClickTime > CLICK_INTERVAL_MS) {
            if (listener != null) listener.onItemClick(position);
            onItemClicked(position);
            lastItemClickTime = System.currentTimeMillis();
        }
    }

    private void handleFooterClick() {
        if (!config.footerClickable || System.currentTimeMillis() - lastFooterClickTime > CLICK_INTERVAL_MS) {
            if (listener != null) listener.onFooterClick();
            onFooterClicked();
            lastFooterClickTime = System.currentTimeMillis();
        }
    }

    /**
     * The header test comes first, so with a header, a footer and no items there are two rows:
     * position 0 is the header and position 1 the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) {
            return TYPE_HEADER;
        } else if (hasFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    public int getDataCount() {
        return items.size();
    }

    /**
     * Adds one row each for the header and the footer, so three items with both shown give 5.
     */
    @Override
    public int getItemCount() {
        int i = items.size();
        if (hasHeader) {
            if (hasFooter) {
                i += 2;
            } else {
                i += 1;
            }
        } else if (hasFooter) {
            i += 1;
        }
        return i;
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its adapter; ButterKnife.bind
     * fills the subclass's annotated view fields from itemView during construction.
     */
    protected abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public abstract void bindData(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((BaseViewHolder)holder, position);
    }
    /**
     * Sets a new click listener on each bind, replacing the one from the holder's previous row,
     * then lets the holder fill its views. The position is fixed at bind time, while the header
     * and footer checks read getItemCount() when the click happens.
     */
    public void bindItemView(BaseViewHolder holder,final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean skip = false;
                if (hasHeader && hasFooter) {
                    if (position == 0) {
                        skip = true;
                        handleHeaderClick();
                    } else if (position == getItemCount() - 1) {
                        skip = true;
                        handleFooterClick();
                    }
                } else if (hasHeader) {
                    if (position == 0) {
                        skip = true;
                        handleHeaderClick();
                    }
                } else if (hasFooter) {
                    if (position == getItemCount() - 1) {
                        skip = true;
                        handleFooterClick();
                    }
                }
                if (!skip) {
                    handleItemClick(position);
                }
            }
        });
        holder.bindData(position);
    }

    /**
     * Receives only clicks that passed throttling, each one before the matching onHeaderClicked,
     * onFooterClicked or onItemClicked hook.
     */
    public interface AdapterClickListener {

        void onHeaderClick();

        void onFooterClick();

        void onItemClick(int position);
    }
}
