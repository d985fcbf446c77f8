/*
 * Shows one book's price details. onCreate reads the book id from the intent, records the visit in
 * BookHistoryCache with a seconds timestamp, and posts a books_show request. BookDetailCallback
 * then calls showBook to fill the cover, title, price range and shop list. With no id the activity
 * shows an error and closes without recording or requesting anything. The menu offers back, home
 * and customer service.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.book.WebShopAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.util.DebugLog;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.base.view.ListViewInScrollView;
import com.lordelix.common2.BookHistoryCache;
import com.lordelix.model.book.BookDetailBean;
import com.lordelix.model.book.BookHistoryRecordBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;
import com.lordelix.base.common.Constant;

public class BookDetailActivity extends NetBaseActivity {

    @ViewInject(R.id.pic)
    private ImageView picView;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.price)
    private TextView priceView;

    @ViewInject(R.id.listView)
    private ListViewInScrollView listView;

    @ViewInject(R.id.emptyView)
    private LinearLayout emptyView;

    private ImageLoader imageLoader;

    private WebShopAdapter siteAdapter;

    private String bookId;

    private String isFromSearch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title field is assigned before super.onCreate, so it already holds this text when
        // the base class's onCreate runs.
        title = getString(R.string.bookPrice);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail);
        ViewUtils.inject(this);
        listView.setFocusable(false);
        bookId = getIntent().getStringExtra("id");

        isFromSearch=getIntent().getStringExtra("isFormSearch");
        // A missing or empty id ends here, before any history record is written or request is
        // sent.
        if (TextUtils.isEmpty(bookId)) {
            show(R.string.error);
            finish();
        } else {
            imageLoader = new ImageLoader(this);
            // 保存现在浏览的历史记录纪录

            BookHistoryRecordBean recordBean = new BookHistoryRecordBean();
            recordBean.id = bookId;
            // Milliseconds are divided down to whole seconds and cast to int. For example,
            // 1700000000123 ms gives the string "1700000000". BooksMainActivity later sends this
            // value in id_time pairs.
            recordBean.time = String.valueOf((int)(System.currentTimeMillis() / 1000));


            // The visit is stored before the detail request, so it stays in history even if
            // loading the details fails.
            BookHistoryCache.addRecord(recordBean);
            DebugLog.error("bookId", "bookId==" + bookId.toString());
            loadBookDetail();
        }
    }

    private void loadBookDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", bookId);
        String path = Constant.getPublicServiceUrl() + "books_show";
        // The activity serves twice: as the callback's target and as the DialogView that
        // JsonCallback is built with.
        NetRequest.post(this, path, new BookDetailCallback(this, this), params);
    }

    /**
     * Called by BookDetailCallback with a non-null parsed bean. The price format takes min_price
     * then max_price, in that order. The empty view is attached after the adapter, so an empty
     * site_info list shows emptyView instead of blank space.
     */
    final void showBook(BookDetailBean bookDetailBean) {
        imageLoader.display(picView, bookDetailBean.img);
        titleView.setText(bookDetailBean.title);
        String priceStr = String.format(getResources().getString(R.string.bookPriceInDetailPage), bookDetailBean.min_price, bookDetailBean.max_price);
        priceView.setText(priceStr);

        siteAdapter = new WebShopAdapter(this, bookDetailBean.site_info);
        listView.setAdapter(siteAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, including ids not listed here, reports the selection as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                jumpActivity(MainActivityGroup.class, false);
                break;
            case R.id.contactService:
                jumpToMyService(null);
                break;
        }
        return true;
    }

}
