/*
 * Binds an Author to a header row in a multitype list. The binder inflates the header layout and,
 * on bind, writes the nickname, a description, the avatar loaded through Glide, and the post
 * count. The framework calls onCreateViewHolder and then onBindViewHolder, which cast the holder
 * and item to Holder and Author, so this binder must only be registered for Author items.
 */
package net.prilafen.prilafen.ui.geek.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.prilafen.prilafen.R;
import net.prilafen.prilafen.bean.Author;

import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

public class AuthorHeadViewHolder extends ItemViewBinder {

    /**
     * Scopes the Glide load and supplies the post count format string.
     */
    private final Activity activity;

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return createHolder(layoutInflater,viewGroup);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        bindHeader((Holder) viewHolder, (Author) o);
    }

    public AuthorHeadViewHolder(Activity activity) {
        this.activity = activity;
    }


    protected   Holder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view =layoutInflater.inflate(R.layout.layout_author_head, viewGroup, false);
        return  new Holder(view);

    }

    protected void bindHeader(@NonNull Holder holder, @NonNull Author author) {
        holder.nav_header_name.setText(author.getNickname());
        // Only a null bio falls back to the email; an empty bio is shown as blank text.
        String des = author.getBio() == null ? author.getEmail() : author.getBio();
        holder.nav_header_des.setText(des);
        Glide.with(activity).load(author.getAvatar_url()).into(holder.iv_head);
        // String.format fills the post_author_count pattern with the author's post count.
        holder.tv_count.setText(String.format(activity.getString(R.string.post_author_count), author.getPostCount()));
    }

    /**
     * The constructor calls ButterKnife.bind, which fills the annotated fields from the inflated
     * view.
     */
    static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.nav_header_name)
        TextView nav_header_name;
        @BindView(R.id.nav_header_des)
        TextView nav_header_des;
        @BindView(R.id.iv_head)
        ImageView iv_head;
        @BindView(R.id.tv_count)
        TextView tv_count;

        private Holder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
