/*
 * Binds each BookMallBean to a list row, reusing a recycled view's ViewHolder from its tag. Each
 * bind loads the mall logo, sets the name and the price, and attaches a click that opens the
 * mall's url in CustomWebViewActivity.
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
import com.lordelix.activity.CustomWebViewActivity;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.model.book.BookMallBean;

import java.util.ArrayList;

/**
 * The malls selling a book (site_info): mall logo, name and price. A row opens the mall's page
 * for the book in the web view screen.
 */
public class WebShopAdapter extends BaseListAdapter {

    private final Activity activity;
    private final ImageLoader imageLoader;

    public WebShopAdapter(Activity activity, ArrayList<BookMallBean> items) {
        super(activity, items);
        this.activity = activity;
        this.imageLoader = new ImageLoader(activity);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and given its holder; later binds read that holder from the
        // tag.
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.R4, null);
            holder = new ViewHolder();
            holder.logo = view.findViewById(R.id.logo);
            holder.name = view.findViewById(R.id.shopName);
            holder.price = view.findViewById(R.id.price);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final BookMallBean site = (BookMallBean) items.get(position);
        imageLoader.display(holder.logo, site.site_img);
        holder.name.setText(site.site_name);
        // A null or empty site_price leaves the field blank; "42" shows as "¥42".
        holder.price.setText(TextUtils.isEmpty(site.site_price) ? "" : "¥" + site.site_price);
        // Set on every bind so a recycled row opens the url of the mall it now shows.
        view.setOnClickListener(v -> {
            // With a null or empty site_url, the tap does nothing.
            if (!TextUtils.isEmpty(site.site_url)) {
                Intent intent = new Intent(activity, CustomWebViewActivity.class);
                intent.putExtra("url", site.site_url);
                activity.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder {
        ImageView logo;
        TextView name, price;
    }
}
