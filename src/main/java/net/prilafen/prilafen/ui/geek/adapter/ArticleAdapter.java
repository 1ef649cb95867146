/*
 * Renders AllArticle items as news cards with a source icon, source name, relative publish time,
 * translated title and a summary with all whitespace removed. The extra views (the look-all
 * button, the summary and the share button) follow two flags. When the adapter-wide expanded flag
 * is set, every row shows them, and each article's isSelected is cleared. When it is not set, only
 * rows whose article has isSelected true show them. Tapping a collapsed row sets isSelected and
 * reveals the views in place. Because the flag lives on the article object, the row stays open
 * after it is recycled and rebound. The share button opens NewsShareCardActivity with the
 * article's fields, and the look-all button opens the article URL in ComWebViewActivity.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.AllArticle;
import net.prilafen.prilafen.bean.Source;
import net.prilafen.prilafen.ui.geek.activity.ComWebViewActivity;
import net.prilafen.prilafen.ui.geek.activity.NewsShareCardActivity;
import net.prilafen.prilafen.utils.DateUtils2;
import net.prilafen.prilafen.utils.IntentHelper;

public class ArticleAdapter extends me.drakeet.multitype.ItemViewBinder {

    /**
     * Scope for Glide loads and the context used to start the share and web activities.
     */
    private Context context;
    /**
     * Read on every bind, so a change made through setExpanded only shows on rows bound after it.
     */
    private boolean expanded = false;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createArticleHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The list must route only AllArticle items here, or the cast throws ClassCastException.
        bindArticle((ArticleHolder) holder, (AllArticle) item);
    }

    public ArticleAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    protected ArticleHolder createArticleHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.layout_geek_news, parent, false);
        ArticleHolder holder = new ArticleHolder(root);
        return holder;
    }

    protected void bindArticle(@NonNull final ArticleHolder holder, @NonNull final AllArticle article) {
        String icon = article.getIcon();
        String sourceImg = "";
        // A null or empty icon falls back to a URL built from a fixed icon host plus the source
        // key and ".png". For example, source "abc" becomes ".../abc.png".
        if (TextUtils.isEmpty(icon)) {
            sourceImg = "http://icons.example/app/icon/" + article.getSource() + ".png";
        } else {
            sourceImg = icon;
        }
        // The placeholder shows while the icon loads.
        com.bumptech.glide.Glide.with(context).load(sourceImg).placeholder(R.drawable.icon_defaule).into(holder.sourceImage);
        String dateStr = article.getUpdatedAt();
        String timeSince = DateUtils2.formatTimeSince(dateStr);
        // The time-since text from DateUtils2 is inserted into a fixed suffix format.
        holder.date.setText(String.format("%s前发布", timeSince));
        holder.content.setText(article.getTrans_title());
        if (!TextUtils.isEmpty(article.getSummary())) {
            // The regex removes carriage returns, newlines, tabs and any other whitespace. For
            // example, "a b\nc" becomes "abc".
            holder.summary.setText(article.getSummary().replaceAll("\r|\n|\\s|\t", ""));

        } else {
            // Cleared explicitly so a recycled holder does not keep the previous article's
            // summary.
            holder.summary.setText("");
        }
        // Shows the mapped display name when Source has one for this key; otherwise it shows the
        // raw source key.
        if (Source.getSource().get(article.getSource()) != null) {
            holder.sourceName.setText(Source.getSource().get(article.getSource()));
        } else {
            holder.sourceName.setText(article.getSource());
        }

        // In expanded mode the look-all button always shows, while the summary and share button
        // need a non-empty summary.
        if (expanded) {
            holder.lookAllButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(article.getSummary())) {
                holder.summary.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.VISIBLE);
            } else {
                holder.summary.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
            }
            // Clearing isSelected here means that once expanded is switched off, these articles
            // bind collapsed instead of staying open.
            article.isSelected = false;
        } else {
            // Collapsed mode: only articles the user tapped earlier show their extra views.
            if (article.isSelected) {
                holder.lookAllButton.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(article.getSummary())) {
                    holder.summary.setVisibility(View.VISIBLE);
                    holder.shareButton.setVisibility(View.VISIBLE);
                } else {
                    holder.summary.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                }
            } else {
                holder.lookAllButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(article.getSummary())) {
                    holder.summary.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                } else {
                    holder.summary.setVisibility(View.GONE);
                    holder.shareButton.setVisibility(View.GONE);
                }
            }
        }

        // The tap only expands. When the look-all button is already visible, the tap does nothing,
        // so a row cannot be collapsed this way.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (holder.lookAllButton.getVisibility() == View.GONE) {
                    article.isSelected = true;
                    holder.lookAllButton.setVisibility(View.VISIBLE);
                    // The summary and share button appear only for a non-empty summary, which
                    // matches the bind logic above.
                    if (!TextUtils.isEmpty(article.getSummary())) {
                        holder.summary.setVisibility(View.VISIBLE);
                        holder.shareButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        // The share button is only made visible when the summary is non-empty, so getSummary() is
        // non-null when this handler runs.
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Bundle bundle = new Bundle();
                bundle.putString("title", article.getTrans_title());
                // The same whitespace stripping as the summary shown on the card.
                bundle.putString("content", article.getSummary().replaceAll("\r|\n|\\s|\t", ""));
                bundle.putString("time", article.getUpdatedAt());
                bundle.putString("url", article.getUrl());
                bundle.putString("source", article.getSource());
                IntentHelper.startActivityWithBundle(context, NewsShareCardActivity.class, bundle);
            }
        });


        holder.lookAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the article URL unchanged to the in-app web view.
                openWebPage(article.getUrl());
            }
        });
    }

    /**
     * Sets the adapter-wide mode that bindArticle reads.
     */
    public void setExpanded(boolean expand) {
        expanded = expand;
    }

    /**
     * Wraps the URL in a bundle under the key "url" for ComWebViewActivity.
     */
    private void openWebPage(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        IntentHelper.startActivityWithBundle(context,ComWebViewActivity.class,bundle);
    }

    /**
     * Looks up the row's views once per inflated layout so that binds reuse them.
     */
    static class ArticleHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView summary;
        TextView lookAllButton;
        ImageButton shareButton;
        TextView date;
        ImageView hotIcon;
        ImageView orderIcon;
        ImageView normalIcon;
        ImageView sourceImage;
        LinearLayout imageLayout;
        LinearLayout imageLayout1;
        TextView sourceName;


        /**
         * Each cast must match the view type in layout_geek_news, or construction throws
         * ClassCastException.
         */
        ArticleHolder(@NonNull View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            summary = (TextView) itemView.findViewById(R.id.paperContent);
            lookAllButton = (TextView) itemView.findViewById(R.id.lookAllArtBtn);
            date = (TextView) itemView.findViewById(R.id.tv_date);
            hotIcon = (ImageView) itemView.findViewById(R.id.swipe_hot);
            sourceImage = (ImageView) itemView.findViewById(R.id.source_img);
            orderIcon = (ImageView) itemView.findViewById(R.id.swipe_order);
            normalIcon = (ImageView) itemView.findViewById(R.id.swipe_normal);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.linear_artImg);
            imageLayout1 = (LinearLayout) itemView.findViewById(R.id.linear_artImg1);
            shareButton = (ImageButton) itemView.findViewById(R.id.androidShareBtn);
            sourceName = (TextView) itemView.findViewById(R.id.source_tv);
        }
    }
}
