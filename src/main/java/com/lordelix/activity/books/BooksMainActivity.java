/*
 * Home screen of the book price feature. It links to search, barcode scan and history, and shows a
 * brief of the latest viewed book. loadIndex sends the cached visit history to books_index as
 * "id_time" pairs, and BookBriefInfoCallback passes the reply to showBrief. showBrief fills the
 * card and stores bookId. onResume restarts the WhewView animation and repeats the request until a
 * bookId has been received.
 */
package com.lordelix.activity.books;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.View.CustomRelAtiveLayout;
import com.lordelix.View.WhewView;
import com.lordelix.activity.MainActivityGroup;
import com.lordelix.base.activity.NetBaseActivity;
import com.lordelix.base.common.AppConfig;
import com.lordelix.base.api.NetRequest;
import com.lordelix.base.util.ImageLoader;
import com.lordelix.common2.BookHistoryCache;
import com.lordelix.model.book.BookBriefInfoBean;
import com.lordelix.model.book.BookHistoryRecordBean;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zxing.CaptureActivity;

import java.util.HashMap;
import java.util.LinkedList;
import com.lordelix.base.common.Constant;

public class BooksMainActivity extends NetBaseActivity {

    @ViewInject(R.id.bookFrame)
    private CustomRelAtiveLayout bookFrame;

    @ViewInject(R.id.bookPic)
    private ImageView bookPic;

    @ViewInject(R.id.bookName)
    private TextView bookName;

    @ViewInject(R.id.bookPrice)
    private TextView bookPrice;

    @ViewInject(R.id.bookPriceSimble)
    private TextView bookPriceSymbol;

    @ViewInject(R.id.wv)
    private WhewView wheelView;

    private ImageLoader imageLoader;

    /**
     * Filled by showBrief. While it stays empty, every onResume requests the index again.
     */
    String bookId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        title = getResources().getString(R.string.bookPrice);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_books_main);
        ViewUtils.inject(this);
        imageLoader = new ImageLoader(this);
        // Started on create; onResume also starts it whenever it is not running.
        wheelView.start();
        setupSelectionListener();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

    @OnClick(value = {R.id.inputFrame, R.id.bookScanPic, R.id.history})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.inputFrame:
                jumpActivity(BookSearchActivity.class, false);
                break;
            case R.id.bookScanPic:
                // The animation is stopped before opening the scanner; onResume starts it again on
                // return.
                if(wheelView.isRunning()){
                    wheelView.stop();
                }
                Bundle bundle=new Bundle();
                bundle.putBoolean("isFromBook",true);
                jumpActivity(CaptureActivity.class, bundle, false);
                break;
            case R.id.history:
                jumpActivity(BookHistoryActivity.class, false);
                break;
        }
    }


    private void loadIndex() {
        HashMap<String, String> params = new HashMap<>();
        String record = buildHistoryRecord();
        // The record parameter is left out entirely when there is no history, rather than sent
        // empty.
        if (!TextUtils.isEmpty(record)) {
            params.put("record", record);
        }
        String path = Constant.getPublicServiceUrl() + "books_index";
        NetRequest.post(this, path, new BookBriefInfoCallback(this, this), params);
    }

    final void showBrief(BookBriefInfoBean brief) {
        //显示最近的一次查询
        bookPriceSymbol.setVisibility(View.VISIBLE);
        // Part of showBrief: the price symbol becomes visible only once a brief has arrived.
        bookPrice.setText(brief.price);
        bookName.setText(brief.title);
        imageLoader.display(bookPic, brief.img);
        bookId=brief.id;
    }

    /*记录浏览记录,
       格式为 id1_时间戳, id2_时间戳***
        */
    private String buildHistoryRecord() {
        // Returns null for a null or empty history. Records (12, 100) and (34, 200) give
        // "12_100,34_200", with no comma before the first pair.
        LinkedList<BookHistoryRecordBean> historyRecordList = BookHistoryCache.getRecords();
        String record = null;
        StringBuffer bookInfoStr = new StringBuffer("");
        if (historyRecordList != null && historyRecordList.size() > 0) {
            for (BookHistoryRecordBean bookHistory : historyRecordList) {
                if (bookInfoStr.toString().equals("")) {
                    bookInfoStr.append(bookHistory.id + "_" + bookHistory.time);
                } else {
                    bookInfoStr.append("," + bookHistory.id + "_" + bookHistory.time);
                }
            }
            record = bookInfoStr.toString();
        }
        return record;
    }

    public void setupSelectionListener(){
        // Selections on the book card frame go to a BooksMainClickListener built with this
        // activity.
        bookFrame.setSelectionListener(new BooksMainClickListener(this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        if(!wheelView.isRunning()){
            wheelView.start();
        }

        //重载显示最近的浏览记录
        if(TextUtils.isEmpty(bookId)|| imageLoader ==null){
            // Reached on every resume until showBrief has set bookId; after that the brief is not
            // reloaded.
            loadIndex();
        }
    }
}
