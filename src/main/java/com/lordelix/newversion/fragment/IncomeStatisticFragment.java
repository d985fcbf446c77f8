/*
 * Shows a statistics screen with two lists: a two-column grid of summary metrics and a list of
 * detail rows, both filled from one server response. The filters are a date keyword from four
 * tabs, a custom start/end range, a status picked from a popup, and the type and earliest order
 * date passed in the fragment arguments. Each filter change ends in requestDetail, which posts the
 * non-empty filters; its callback hands the parsed bean to showDetail, which clears and refills
 * indexItems and detailItems and notifies their adapters. Header visibility and widths come from
 * the static IncomeStatisticAdapter.columnFlags, which createView resets and the column dialog
 * replaces. initData2 writes to views assigned in createView, so it needs the view built first.
 */
package com.lordelix.newversion.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.R;
import com.lordelix.base.common.Constant;
import com.lordelix.base.fragment.BaseLazyLoadFragment;
import com.lordelix.base.util.DialogHelper;
import com.lordelix.base.view.ListViewAdjustContentWidth;
import com.lordelix.model.personalCenter.OrderDateBean;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsBean;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsDetailBean;
import com.lordelix.newversion.model.presonalcenter.IncomeStatisticsIndexItemBean;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ui.HttpHelper;
import app.ui.IncomeStatisticAdapter;
import app.ui.ItemType;
import app.ui.DensityUtil;
import app.ui.LoadingDialogView;
import app.ui.NetRequestCallback;

/**
 * 收益统计
 */
public class IncomeStatisticFragment extends BaseLazyLoadFragment implements View.OnClickListener {

    /**
     * The four date-range tabs. onClick keeps exactly the clicked one selected, and onDatePicked
     * deselects all four when a custom date is chosen.
     */
    public LinearLayout todayTab;
    public LinearLayout yesterdayTab;
    public LinearLayout thisMonthTab;
    public LinearLayout lastMonthTab;

    /**
     * Detail rows, one per IncomeStatisticsBean in the response; rebuilt by showDetail and rebound
     * by applyColumnFlags.
     */
    public RecyclerView detailRecycler;
    public IncomeStatisticAdapter detailAdapter;

    /**
     * Anchor for the status popup; its click builds the option list and calls showStatusPopup.
     */
    public LinearLayout drawerLayout;

    /**
     * Marked selected while the status popup is open; the popup's dismiss listener clears it.
     */
    public ImageView categoryArrow;

    /**
     * Shows the label of the current status, set from the first statusList entry and then from
     * each popup choice.
     */
    public TextView categoryTxt;

    /**
     * Kept between clicks so showStatusPopup can tell that a popup is already open and dismiss it
     * instead of opening a second one.
     */
    public PopupWindow categoryPopup;

    /**
     * Container of the begin/end date texts; hidden on every tab click and shown or hidden by the
     * toggle button.
     */
    public RelativeLayout datePickerLayout;

    public TextView beginDateTxt;

    public TextView endDateTxt;

    /**
     * Header labels. The column code sets the text of the last three from the enabled flags;
     * orderCountLabel gets only a width there, never text.
     */
    public TextView orderCountLabel;

    public TextView rebateLabel;

    public TextView clickCountLabel;

    public TextView orderAmountLabel;


    /**
     * Status key to label, in insertion order. The first entry is the initial status, and the
     * popup lists the entries in this same order.
     */
    public LinkedHashMap<String, String> statusList;
    /**
     * Grid of summary metrics, two per row, filled from indexItems.
     */
    public RecyclerView indexRecycler;
    public View rootView8;
    public IncomeStatisticAdapter indexAdapter;
    //统计的类型
    public String orderType;
    //订单状态
    public String status;
    //订单起始日期
    public String startTime;

    /**
     * Sent as "date". It starts as "today" and becomes an empty string once a custom date is
     * picked, so requestDetail then leaves it out.
     */
    public String dateRange = "today";
    /**
     * Custom range sent as date_start and date_end. Picking a date clears dateRange, and each tab
     * click or picker toggle empties both, so a request never carries both a keyword and a full
     * range.
     */
    public String startDate;
    public String endDate;

    /**
     * Backing lists given to the two adapters in createView. showDetail clears and refills them,
     * then calls notifyDataSetChanged.
     */
    public ArrayList<Pair<ItemType, Object>> detailItems = new ArrayList<>();
    public ArrayList<Pair<ItemType, Object>> indexItems = new ArrayList<>();

    /**
     * Which of the four statistic columns are shown. The live instance is
     * IncomeStatisticAdapter.columnFlags, read by the header layout code and passed to the column
     * dialog.
     */
    public static class ColumnFlags {
        public boolean showOrderCount;
        public boolean showRebate;
        public boolean showClicks;
        public boolean showOrderAmount;
    }

    /**
     * Reads the arguments, picks the first status as the default, selects the today tab and
     * fetches its data. With no arguments, orderType and status stay null and are left out of the
     * request.
     */
    @Override
    public void initData2() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderType = bundle.getString("type");
            // Unchecked cast. If the argument is absent, statusList is null, no default status is
            // set, and the popup shows an empty list.
            statusList = (LinkedHashMap<String, String>)bundle.getSerializable("statusList");
            startTime = bundle.getString("startTime");
            if (statusList != null && !statusList.isEmpty()) {
                // Takes only the first entry: it sets the label and the status key, then breaks.
                for (Map.Entry<String, String> entry : statusList.entrySet()) {
                    categoryTxt.setText(entry.getValue());
                    status = entry.getKey();
                    break;
                }
            }
        }
        // Marks the tab directly rather than through onClick, because no other tab is selected yet
        // on a freshly built view.
        todayTab.setSelected(true);
        onRangeSelected(R.id.rd);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflates the layout, binds views and click listeners, sets up both recyclers, and sizes
         // the header columns from the default flags.
         rootView8 = inflater.inflate(R.layout.f1, container, false);

        todayTab = rootView8.findViewById(R.id.rd);
        todayTab.setOnClickListener(this);
         yesterdayTab = rootView8.findViewById(R.id.td);
        yesterdayTab.setOnClickListener(this);
         thisMonthTab = rootView8.findViewById(R.id.pd);
        thisMonthTab.setOnClickListener(this);
         lastMonthTab = rootView8.findViewById(R.id.jd);
        lastMonthTab.setOnClickListener(this);
         detailRecycler = rootView8.findViewById(R.id.mq);
         drawerLayout = rootView8.findViewById(R.id.nd);
        drawerLayout.setOnClickListener(this);
         categoryArrow = rootView8.findViewById(R.id.Za);
         categoryTxt = rootView8.findViewById(R.id.ex);
         datePickerLayout = rootView8.findViewById(R.id.Up);
         beginDateTxt = rootView8.findViewById(R.id.Zw);
         endDateTxt = rootView8.findViewById(R.id.Pw);
        orderCountLabel = rootView8.findViewById(R.id.kw);
        rebateLabel = rootView8.findViewById(R.id.Iv);
        clickCountLabel = rootView8.findViewById(R.id.Jv);
        orderAmountLabel = rootView8.findViewById(R.id.Kv);

        indexRecycler = rootView8.findViewById(R.id.Wc);

        // pb opens the column dialog, kd toggles the date picker, and md and id open a date
        // chooser for the start and end date.
        rootView8.findViewById(R.id.pb).setOnClickListener(this);
        rootView8.findViewById(R.id.kd).setOnClickListener(this);
        rootView8.findViewById(R.id.md).setOnClickListener(this);
        rootView8.findViewById(R.id.id).setOnClickListener(this);

        //初始化指数的RecyclerView
        LinearLayoutManager indexLayoutManager = new GridLayoutManager(getContext(), 2);
        indexLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        indexRecycler.setLayoutManager(indexLayoutManager);
        indexAdapter = new IncomeStatisticAdapter(getContext(), indexItems);
        indexRecycler.setAdapter(indexAdapter);
        indexAdapter.notifyDataSetChanged();

        //初始化明细的RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        detailRecycler.setLayoutManager(linearLayoutManager);
        detailAdapter = new IncomeStatisticAdapter(getContext(), detailItems);
        detailRecycler.setAdapter(detailAdapter);
        detailAdapter.notifyDataSetChanged();

        //显示的列
        IncomeStatisticAdapter.columnFlags.showOrderCount = true;
        IncomeStatisticAdapter.columnFlags.showOrderAmount = true;
        IncomeStatisticAdapter.columnFlags.showRebate = true;
        IncomeStatisticAdapter.columnFlags.showClicks = false;

        // Header texts in a fixed order (order count, rebate, clicks, amount), keeping only the
        // enabled ones. They are assigned by position: index 0 to rebateLabel, 1 to
        // clickCountLabel, 2 to orderAmountLabel.
        ArrayList<String> column = new ArrayList<>();
        if (IncomeStatisticAdapter.columnFlags.showOrderCount) {
            column.add(" 订单数 ");
        }
        if (IncomeStatisticAdapter.columnFlags.showRebate) {
            column.add("预计返利");
        }
        if (IncomeStatisticAdapter.columnFlags.showClicks) {
            column.add(" 点击数 ");
        }
        if (IncomeStatisticAdapter.columnFlags.showOrderAmount) {
            column.add("订单金额");
        }

        // Widths are fractions of the screen minus 70dp. Example: a 1080px screen at density 3
        // gives 1080-210=870px, so three columns give order count 261px, rebate 174px and clicks
        // 174px. One column gives 565px and 304px.
        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int columnWidth = DensityUtil.dipToPx(getContext(), 70.0f);

        int usableWidth = screenWidth - columnWidth;
        RelativeLayout.LayoutParams orderCountLayoutParams = (RelativeLayout.LayoutParams)orderCountLabel.getLayoutParams();
        RelativeLayout.LayoutParams rebateLayoutParams = (RelativeLayout.LayoutParams)rebateLabel.getLayoutParams();
        RelativeLayout.LayoutParams clickCountLayoutParams = (RelativeLayout.LayoutParams)clickCountLabel.getLayoutParams();
        // A count of 0 or 4 matches no case, so the labels keep their current text, visibility and
        // widths.
        switch (column.size()) {
            case 3 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.VISIBLE);
                clickCountLabel.setText(column.get(1));
                orderAmountLabel.setVisibility(View.VISIBLE);
                orderAmountLabel.setText(column.get(2));

                orderCountLayoutParams.width = (int)(usableWidth * 0.3f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.2f);
                rebateLabel.setLayoutParams(rebateLayoutParams);

                // The two middle columns share one width.
                clickCountLayoutParams.width = rebateLayoutParams.width;
                clickCountLabel.setLayoutParams(clickCountLayoutParams);
                break;
            }

            case 2 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.VISIBLE);
                clickCountLabel.setText(column.get(1));
                orderAmountLabel.setVisibility(View.GONE);

                orderCountLayoutParams.width = (int)(usableWidth * 0.4f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.3f);
                rebateLabel.setLayoutParams(rebateLayoutParams);

                clickCountLayoutParams.width = rebateLayoutParams.width;
                clickCountLabel.setLayoutParams(clickCountLayoutParams);
                break;
            }
            case 1 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.GONE);
                orderAmountLabel.setVisibility(View.GONE);

                orderCountLayoutParams.width = (int)(usableWidth * 0.65f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.35f);
                rebateLabel.setLayoutParams(rebateLayoutParams);
                break;
            }
        }
        return rootView8;
    }




    /**
     * Maps a tab id to the server's date keyword and then requests. An id that matches no tab
     * leaves dateRange unchanged but still triggers the request.
     */
    public final void onRangeSelected(int viewId) {
        if (viewId == R.id.rd) {
            dateRange = "today";
        } else if (viewId == R.id.td) {
            dateRange = "yesterday";
        } else if (viewId == R.id.pd) {
            dateRange = "now_month";
        } else if (viewId == R.id.jd) {
            dateRange = "last_month";
        }
        requestDetail();
    }


    /**
     * status 状态值
     * dateRange 日期快捷选择
     * startDate 起始时间
     * endDate   结束时间
     * orderType 统计类型
     */
    public final void requestDetail() {
        // Only non-empty filters become parameters. After a tab click, for example, date_start and
        // date_end are empty strings and are skipped, so only "date" is sent.
        final HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(orderType)) {
            params.put("order_type", orderType);
        }
        if (!TextUtils.isEmpty(status)) {
            params.put("status", status);
        }
        if (!TextUtils.isEmpty(dateRange)) {
            params.put("date", dateRange);
        }
        if (!TextUtils.isEmpty(startDate)) {
            params.put("date_start", startDate);
        }
        if (!TextUtils.isEmpty(endDate)) {
            params.put("date_end", endDate);
        }
        // The host activity is cast to LoadingDialogView for the callback, so this throws
        // ClassCastException if the activity does not implement it.
        HttpHelper.post(getContext(), Constant.getMemberServiceUrl() + "member_stc_detail", new NetRequestCallback((LoadingDialogView) getActivity()) {
            @Override
            public void successCallBack(String response) {
                super.successCallBack(response);
                // Parses the whole response into the detail bean. showDetail returns early if the
                // bean is null.
                IncomeStatisticsDetailBean detailBean = new Gson().fromJson(response, IncomeStatisticsDetailBean.class);
                showDetail(detailBean);
            }
        }, params);
    }

    /**
     * 显示页面信息
     */
    public final void showDetail(IncomeStatisticsDetailBean detailBean) {
        // Rebuilds both lists from the response. Both are cleared first, so results from an
        // earlier filter never stay on screen.
        if (detailBean == null) {
            return;
        }
        /**显示指数指标**/
        indexItems.clear();
        // Up to six metric cells in a fixed order: hits, IP count, order amount, order count,
        // estimated rebate and confirmed rebate. A metric whose value string is empty is skipped,
        // so the grid can hold from zero to six cells.
        if (!TextUtils.isEmpty(detailBean.hits)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.hits;
            itemBean.title = "点击数";
            itemBean.notice = detailBean.tips_hits;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }

        if (!TextUtils.isEmpty(detailBean.ip_num)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.ip_num;
            itemBean.title = "IP数";
            itemBean.notice = detailBean.tips_ip_num;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }

        if (!TextUtils.isEmpty(detailBean.order_all)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.order_all;
            itemBean.title = "订单金额(元)";
            itemBean.notice = detailBean.tips_order_all;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }

        if (!TextUtils.isEmpty(detailBean.order_count)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.order_count;
            itemBean.title = "订单数";
            itemBean.notice = detailBean.tips_order_count;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }

        if (!TextUtils.isEmpty(detailBean.member_rebate)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.member_rebate;
            itemBean.title = "预计返利(元)";
            // The estimated rebate cell uses the unconfirmed-rebate tip, and the confirmed cell
            // below uses the confirmed one.
            itemBean.notice = detailBean.tips_member_rebate_uncheck;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }

        if (!TextUtils.isEmpty(detailBean.member_rebate_check)) {
            IncomeStatisticsIndexItemBean itemBean = new IncomeStatisticsIndexItemBean();
            itemBean.count = detailBean.member_rebate_check;
            itemBean.title = "已确认返利(元)";
            itemBean.notice = detailBean.tips_member_rebate_check;
            indexItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsIndexItem, itemBean));
        }
        indexAdapter.notifyDataSetChanged();

        /**显示明细**/
        detailItems.clear();
        // A null detail_list leaves the detail list empty after the clear.
        ArrayList<IncomeStatisticsBean> detailList = detailBean.detail_list;
        if (detailList != null) {
            for (IncomeStatisticsBean categoryItem : detailList) {
                detailItems.add(new Pair<ItemType, Object>(ItemType.IncomeStatisticsItem, categoryItem));
            }
        }
        detailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id: date tabs, column dialog, status popup, picker
        // toggle, and start/end date selection.
        int id = v.getId();
        if (id == R.id.rd || id == R.id.td || id == R.id.pd || id == R.id.jd) {
            // Selects only the clicked tab, so exactly one of the four stays highlighted.
            todayTab.setSelected(v.getId() == R.id.rd);
            yesterdayTab.setSelected(v.getId() == R.id.td);
            thisMonthTab.setSelected(v.getId() == R.id.pd);
            lastMonthTab.setSelected(v.getId() == R.id.jd);
            // Hides the picker and clears the custom range before onRangeSelected, so the request
            // carries only the date keyword.
            datePickerLayout.setVisibility(View.GONE);
            beginDateTxt.setText("");
            endDateTxt.setText("");
            startDate = "";
            endDate = "";
            onRangeSelected(v.getId());
        } else if (id == R.id.pb) {
            // The dialog gets the current flags, and its result is passed to applyColumnFlags.
            DialogHelper.showIncomeStatisticDialog(getActivity(), flags -> applyColumnFlags(flags), IncomeStatisticAdapter.columnFlags);
        } else if (id == R.id.nd) {
            // Turns statusList into OrderDateBean options in map order (key to id, label to val).
            // A null map gives an empty list.
            ArrayList<OrderDateBean> statusOptions = new ArrayList<>();
            for (Map.Entry<String, String> entry : (statusList != null ? statusList : new LinkedHashMap<String, String>()).entrySet()) {
                OrderDateBean bean = new OrderDateBean();
                bean.id = entry.getKey();
                bean.val = entry.getValue();
                statusOptions.add(bean);
            }
            // Opens the popup, or closes it if it is already showing.
            showStatusPopup(drawerLayout, statusOptions);
        } else if (id == R.id.kd) {
            // Both branches clear the shown dates together with startDate and endDate.
            if (datePickerLayout.getVisibility() == View.GONE) {
                datePickerLayout.setVisibility(View.VISIBLE);
                beginDateTxt.setText("");
                endDateTxt.setText("");
                startDate = "";
                endDate = "";
            } else {
                datePickerLayout.setVisibility(View.GONE);
                beginDateTxt.setText("");
                endDateTxt.setText("");
                startDate = "";
                endDate = "";
            }
        } else if (id == R.id.md || id == R.id.id) {
            // The clicked view is passed along so onDatePicked can tell the start date (md) from
            // the end date (id).
            DialogHelper.showSimpleDatePicker(getActivity(), date -> onDatePicked(v, date));
        }

    }

    /**
     * 列显示控制
     */
    private void applyColumnFlags(Object flags) {
        // Replaces the shared flag instance with the dialog's result; the cast throws if the
        // dialog returns another type. Then it repeats the header layout from createView for the
        // new column count.
        IncomeStatisticAdapter.columnFlags = (ColumnFlags) flags;
        ArrayList<String> column = new ArrayList<>();
        if (IncomeStatisticAdapter.columnFlags.showOrderCount) {
            column.add(" 订单数 ");
        }
        if (IncomeStatisticAdapter.columnFlags.showRebate) {
            column.add("预计返利");
        }
        if (IncomeStatisticAdapter.columnFlags.showClicks) {
            column.add(" 点击数 ");
        }
        if (IncomeStatisticAdapter.columnFlags.showOrderAmount) {
            column.add("订单金额");
        }

        int screenWidth = DensityUtil.getScreenWidth(getContext());
        int columnWidth = DensityUtil.dipToPx(getContext(), 70.0f);

        int usableWidth = screenWidth - columnWidth;
        RelativeLayout.LayoutParams orderCountLayoutParams = (RelativeLayout.LayoutParams)orderCountLabel.getLayoutParams();
        RelativeLayout.LayoutParams rebateLayoutParams = (RelativeLayout.LayoutParams)rebateLabel.getLayoutParams();
        RelativeLayout.LayoutParams clickCountLayoutParams = (RelativeLayout.LayoutParams)clickCountLabel.getLayoutParams();
        switch (column.size()) {
            case 3 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.VISIBLE);
                clickCountLabel.setText(column.get(1));
                orderAmountLabel.setVisibility(View.VISIBLE);
                orderAmountLabel.setText(column.get(2));

                orderCountLayoutParams.width = (int)(usableWidth * 0.3f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.2f);
                rebateLabel.setLayoutParams(rebateLayoutParams);

                clickCountLayoutParams.width = rebateLayoutParams.width;
                clickCountLabel.setLayoutParams(clickCountLayoutParams);
                break;
            }

            case 2 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.VISIBLE);
                clickCountLabel.setText(column.get(1));
                orderAmountLabel.setVisibility(View.GONE);

                orderCountLayoutParams.width = (int)(usableWidth * 0.4f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.3f);
                rebateLabel.setLayoutParams(rebateLayoutParams);

                clickCountLayoutParams.width = rebateLayoutParams.width;
                clickCountLabel.setLayoutParams(clickCountLayoutParams);
                break;
            }
            case 1 :{
                rebateLabel.setVisibility(View.VISIBLE);
                rebateLabel.setText(column.get(0));
                clickCountLabel.setVisibility(View.GONE);
                orderAmountLabel.setVisibility(View.GONE);

                orderCountLayoutParams.width = (int)(usableWidth * 0.65f);
                orderCountLabel.setLayoutParams(orderCountLayoutParams);

                rebateLayoutParams.width = (int)(usableWidth * 0.35f);
                rebateLabel.setLayoutParams(rebateLayoutParams);
                break;
            }
        }
        // Rebinds the detail rows so they reflect the new column choice.
        detailAdapter.notifyDataSetChanged();
    }

    private void onDatePicked(View view, String date) {
        // A custom date overrides the tab keyword, so all tabs are deselected and dateRange is
        // emptied.
        todayTab.setSelected(false);
        yesterdayTab.setSelected(false);
        thisMonthTab.setSelected(false);
        lastMonthTab.setSelected(false);
        dateRange = "";
        if (view.getId() == R.id.md) {
            // With no startTime from the arguments, the picked date is used as it is.
            startDate = date;
            // Clamps the start to startTime. A picked date on or before startTime becomes
            // startTime, and a later one is kept. Both are parsed as yyyy-MM-dd.
            if (!TextUtils.isEmpty(startTime)) {
                Date startTimeDate = null;
                Date selectedDate = null;
                try {
                    startTimeDate = new SimpleDateFormat("yyyy-MM-dd").parse(startTime);
                    selectedDate = new SimpleDateFormat("yyyy-MM-dd").parse(date);
                    // 起始日期不能早于订单起始日期
                    if (selectedDate.getTime() > startTimeDate.getTime()) {
                        startDate = date;
                    } else {
                        startDate = startTime;
                    }
                } catch (ParseException e) {
                    // On a parse failure, startDate keeps the raw picked date set before the try.
                    e.printStackTrace();
                }
            }
            beginDateTxt.setText(startDate);
        } else {
            endDate = date;
            endDateTxt.setText(date);
        }
        // Requests only when both ends are set. Picking just one end updates its text and waits.
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            requestDetail();
        }
    }


    public final void showStatusPopup(View anchor, ArrayList<OrderDateBean> list) {
        // The popup and its list are both 90dp wide.
        int width = DensityUtil.dipToPx(getContext(), 90.0f);
        // A second tap while the popup is open only dismisses it.
        if (categoryPopup != null && categoryPopup.isShowing()) {
            categoryPopup.dismiss();
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.N3, null);

        ListViewAdjustContentWidth statusListView = view.findViewById(R.id.Wc);

        // Forces the list to the same 90dp width as the popup window.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)statusListView.getLayoutParams();
        layoutParams.width = width;
        statusListView.setLayoutParams(layoutParams);

        DateOptionAdapter dateOptionAdapter = new DateOptionAdapter(list);
        statusListView.setAdapter(dateOptionAdapter);

        // Choosing an option shows its label, stores its key as the status, refetches, and closes
        // the popup.
        statusListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderDateBean dateBean = (OrderDateBean)parent.getItemAtPosition(position);
                categoryTxt.setText(dateBean.val);
                status = dateBean.id;
                requestDetail();
                if (categoryPopup != null && categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                }
            }
        });


        // Focusable and outside-touchable with a background drawable, so a touch outside dismisses
        // the popup and fires the listener that clears the arrow.
        categoryPopup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        categoryPopup.update();
        categoryPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        categoryPopup.setTouchable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setFocusable(true);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
                categoryArrow.setSelected(false);
            }
        });
        int offsetX = 0;
        // getBottom() - getHeight() equals the anchor's top, so the popup drops by half the
        // anchor's top offset in its parent. For example, a top of 40px gives a 20px offset.
        int offsetY = (anchor.getBottom() - anchor.getHeight()) / 2;
        categoryPopup.showAsDropDown(anchor, offsetX, offsetY);
        // The arrow shows the open state until the dismiss listener clears it.
        categoryArrow.setSelected(true);
    }


    /**
     * Lists the status options in the popup. Each row shows an option's val, and the click handler
     * reads the OrderDateBean back through getItemAtPosition.
     */
    public class DateOptionAdapter extends BaseAdapter {
        public ArrayList<OrderDateBean> options = new ArrayList<>();


        public DateOptionAdapter(ArrayList<OrderDateBean> list) {
            // A null list becomes empty, so getCount returns 0 instead of throwing.
            options = list == null ? new ArrayList<OrderDateBean>() : list;
        }
        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public Object getItem(int position) {
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on each call and sets its text from the option's val.
            View view = getLayoutInflater().inflate(R.layout.O3, null);
            TextView textView = view.findViewById(R.id.te);
            textView.setText(options.get(position).val);
            return view;
        }
    };

}
