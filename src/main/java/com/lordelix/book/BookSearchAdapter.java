package com.lordelix.book;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.activity.books.BookDetailActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.book.BookBean;

import java.util.ArrayList;

import app.ui.DensityUtil;

/**
 * Book rows of the book search results and of the book history: cover, title, lowest price and
 * the number of malls compared. A row opens the book's price comparison; the screen set with
 * setFromSearch is passed on as "isFormSearch".
 */
public class BookSearchAdapter extends BaseListAdapter {

    private final Activity activity;
    private final boolean isHistory;
    private final ImageLoader imageLoader;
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
        if (view == null) {
            holder = new ViewHolder();
            view = holder.build();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BookBean book = (BookBean) items.get(position);
        imageLoader.display(holder.cover, book.img);
        holder.title.setText(book.title);
        holder.price.setText(TextUtils.isEmpty(book.price) ? "" : "¥" + book.price);
        holder.sites.setText(TextUtils.isEmpty(book.site_count) ? "" : book.site_count + "家比价");
        view.setOnClickListener(v -> {
            Intent intent = new Intent(activity, BookDetailActivity.class);
            intent.putExtra("id", book.id);
            intent.putExtra("isFormSearch", fromSearch);
            activity.startActivity(intent);
        });
        // History rows show no entrance animation, since they are revisited books.
        if (!isHistory) {
            book.isFirstShow = animateAlpha(book.isFirstShow, view, 0.2f);
        }
        return view;
    }

    class ViewHolder {
        ImageView cover;
        TextView title, price, sites;

        View build() {
            int pad = DensityUtil.dipToPx(activity, 10);
            LinearLayout row = new LinearLayout(activity);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            cover = new ImageView(activity);
            cover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            row.addView(cover, new LinearLayout.LayoutParams(DensityUtil.dipToPx(activity, 60), DensityUtil.dipToPx(activity, 80)));
            LinearLayout texts = new LinearLayout(activity);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            title = new TextView(activity);
            title.setMaxLines(2);
            price = new TextView(activity);
            price.setTextColor(0xFFF7913F);
            sites = new TextView(activity);
            sites.setTextColor(0xFF999999);
            texts.addView(title);
            texts.addView(price);
            texts.addView(sites);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            return row;
        }
    }
}
