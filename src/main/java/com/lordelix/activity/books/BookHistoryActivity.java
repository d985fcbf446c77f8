/*
 * Lists the books the user has viewed, paged by BookHistoryPageLoader. The loader calls loadPage,
 * which sends every cached history id, comma-joined, to books_history_record. BookHistoryCallback
 * writes the reply into books, historyBean and loaded, then feeds them back to the loader. The
 * menu's goHomePage item reveals a delete-all bar. Its delete button clears the local cache, the
 * shown list and the server copy.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.book.BookSearchAdapter;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.widget.xlistview.FootPager;
import com.lordelix.base.widget.xlistview.XListViewWithOutFoot;
import com.lordelix.common2.BookHistoryCache;
import com.lordelix.model.book.BookBean;
import com.lordelix.model.book.BookHistoryBean;
import com.lordelix.model.book.BookHistoryRecordBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import com.lordelix.base.common.Constant;

public class BookHistoryActivity extends NetBaseActivity {
    /**
     * Also used as the log tag by BookDeleteCallback.
     */
    public static final String TAG = BookHistoryActivity.class.getSimpleName();

    @ViewInject(R.id.listView)
    XListViewWithOutFoot listView;

    @ViewInject(R.id.emptyView)
    TextView emptyView;

    @ViewInject(R.id.historyEmpty)
    TextView historyEmptyView;

    @ViewInject(R.id.deleteAll)
    private LinearLayout deleteAllView;

    BookSearchAdapter adapter;
    FootPager<BookBean> pageLoader;

    /**
     * The same list instance is handed to the adapter and the page loader in onCreate.
     */
    ArrayList<BookBean> books;
    BookHistoryBean historyBean;
    /**
     * Sent to the server as page_rows and also given to the page loader, so both use the same page
     * size.
     */
    private int pageRows = 10;
    /**
     * Set by BookHistoryCallback: true after a successful reply, false after a failure. It is
     * passed on to the page loader.
     */
    boolean loaded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.bookHistorys);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        ViewUtils.inject(this);
        books = new ArrayList<>();
        adapter = new BookSearchAdapter(this, books, true);
        adapter.setFromSearch("BookHistoryActivity");
        listView.setPullLoadEnable(true);
        // The activity is passed both as the owner whose loadPage is called and as the Context.
        pageLoader = new BookHistoryPageLoader(this, this, books, listView, pageRows);
        listView.setXListViewListener(pageLoader);
        listView.setAdapter(adapter);
    }

    public void loadPage(int page) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        params.put("page_index", String.valueOf(page));
        params.put("page_rows", String.valueOf(pageRows));
        // Builds the id list in cache order, with no comma before the first id. Records 12 and 34
        // give "12,34". A null record list sends an empty id string.
        StringBuffer bookIdsStr = new StringBuffer("");
        LinkedList<BookHistoryRecordBean> historyRecordList = BookHistoryCache.getRecords();
        if (historyRecordList != null) {
            for (BookHistoryRecordBean bookHistory : historyRecordList) {
                if (bookIdsStr.toString().equals("")) {
                    bookIdsStr.append(bookHistory.id);
                } else {
                    bookIdsStr.append("," + bookHistory.id);
                }
            }
        }
        params.put("id", bookIdsStr.toString());
        String path = Constant.getPublicServiceUrl() + "books_history_record";
        NetRequest.post(this, path, new BookHistoryCallback(this), params);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.goHomePage:
                // In this screen the goHomePage item does not navigate. It only shows the
                // delete-all bar, and only if that bar is hidden.
                if (deleteAllView.getVisibility() == View.GONE) {
                    deleteAllView.setVisibility(View.VISIBLE);
                }
                break;
        }
        return true;
    }

    @OnClick(value = {R.id.delete, R.id.cancel})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Local cache and list are emptied first so the screen clears at once. The server
                // request follows, and its success handler sets the history-empty view.
                BookHistoryCache.clearRecords();
                pageLoader.clearItems();
                adapter.notifyDataSetChanged();
                deleteAllView.setVisibility(View.GONE);
                deleteHistory("all");
                break;
            case R.id.cancel:
                deleteAllView.setVisibility(View.GONE);
                break;
        }
    }

    public void deleteHistory(String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("device_type", "app");
        // The id value goes to the server unchanged, whether it is "all" or a single book id.
        if (bookId.equals("all")) {
            params.put("id", "all");
        } else {
            params.put("id", bookId);
        }
        String path = Constant.getPublicServiceUrl() + "books_delete_history_record";
        NetRequest.post(this, path, new BookDeleteCallback(this, this), params);
    }
}
