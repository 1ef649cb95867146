package base.recycler.adapter;

import me.drakeet.multitype.ItemViewBinder;

/**
 * Base of the untyped item binders (RightsAdapter, QuickNewsViewHolder, QuickNewsDetailViewHolder,
 * MsgReplyViewHolder, PostBigViewHolder, PurchasedViewHolder). It leaves ItemViewBinder raw, like
 * the binders that extend ItemViewBinder directly: a subclass overrides
 * onCreateViewHolder(LayoutInflater, ViewGroup) and onBindViewHolder(RecyclerView.ViewHolder,
 * Object), casts the holder and the item itself, and can be registered with MultiTypeAdapter for
 * any item class, also beside typed binders in one register(..).to(..) group.
 */
public abstract class BaseRecyclerAdapter extends ItemViewBinder {
}
