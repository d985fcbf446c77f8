/*
 * Binds each BookBean to a list row, reusing a recycled view and its ViewHolder when one is passed
 * in. Each bind fills in the cover, title, price and mall count, then sets a click that starts
 * BookDetailActivity with the book id and the current fromSearch value. fromSearch is read when
 * the row is tapped, so setFromSearch also affects rows already shown.
 */
package com.lordelix.book;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.books.BookDetailActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.book.BookBean;

import java.util.ArrayList;

/**
 * Book rows of the book search results and of the book history: cover, title, lowest price and
 * the number of malls compared. A row opens the book's price comparison; the screen set with
 * setFromSearch is passed on as "isFormSearch".
 */
public class BookSearchAdapter extends BaseListAdapter {

    private final Activity activity;
    private final boolean isHistory;
    private final ImageLoader imageLoader;
    /**
     * Stays null until setFromSearch is called; the extra then carries null.
     */
    private String fromSearch;

    public BookSearchAdapter(Activity activity, ArrayList<BookBean> items, boolean isHistory) {
        super(activity, items);
        this.activity = activity;
        this.isHistory = isHistory;
        this.imageLoader = new ImageLoader(activity);
    }

    public void setFromSearch(String fromSearch) {
        this.fromSearch = fromSearch;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view always carries the holder set by setTag below; without that tag the cast
        // would give null.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.O2, null);
            holder = new ViewHolder();
            holder.cover = view.findViewById(R.id.bookPic);
            holder.title = view.findViewById(R.id.bookName);
            holder.price = view.findViewById(R.id.bookPrice);
            holder.sites = view.findViewById(R.id.site_count);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BookBean book = (BookBean) items.get(position);
        imageLoader.display(holder.cover, book.img);
        holder.title.setText(book.title);
        // Null or empty price gives a blank field; "35.5" shows as "¥35.5".
        holder.price.setText(TextUtils.isEmpty(book.price) ? "" : "¥" + book.price);
        holder.sites.setText(TextUtils.isEmpty(book.site_count) ? "" : book.site_count + "家比价");
        // Replaced on every bind so a reused view opens its current book, not the one it showed
        // before.
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, BookDetailActivity.class);
            intent.putExtra("id", book.id);
            intent.putExtra("isFormSearch", fromSearch);
            activity.startActivity(intent);
        });
        // History rows show no entrance animation, since they are revisited books.
        if (!isHistory) {
            // The returned flag is stored back on the bean, so the next bind of this item passes
            // the updated value.
            book.isFirstShow = animateAlpha(book.isFirstShow, view, 0.2f);
        }
        return view;
    }

    class ViewHolder {
        ImageView cover;
        TextView title, price, sites;
    }
}
