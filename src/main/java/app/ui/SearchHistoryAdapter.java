/*
 * Renders search rows for a list and turns a tapped row into a search. getView casts each item to
 * SearchResultBean and fills in its keyword. It then picks the rebate text and type icon from the
 * source string given at construction and from whether the list holds history. On a tap, the
 * handler saves the bean to history under that source and cuts the keyword down to its quoted part
 * with extractQuoted. It then hands the keyword to the search page activity, or opens results
 * through SearchJumper.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordelix.R;
import com.lordelix.common2.SearchHistory;
import com.lordelix.base.adapter.BaseListAdapter;
import com.lordelix.model.search.SearchResultBean;
import com.lordelix.newversion.activity.GoodsSearchPageActivity;

import java.util.ArrayList;

public class SearchHistoryAdapter extends BaseListAdapter {
    public static final String TAG = "z11";
    public Context context;
    public LayoutInflater inflater;
    public boolean isHistory;
    public String source;
    public static String sourceKey = "ninePointNineGoodsSearch";

    /**
     * getView and the click handler call equals on source, so it must not be null. items must hold
     * only SearchResultBean objects.
     */
    public SearchHistoryAdapter(Context context, ArrayList<? extends Object> items, String source, boolean isHistory) {
        super(context, items);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.source = source;
        this.isHistory = isHistory;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Any other element type throws ClassCastException here. For history lists, the flag is
        // set on the bean in the list itself, not on a copy.
        SearchResultBean bean = (SearchResultBean)this.items.get(position);
        if(this.isHistory) {
            bean.isHistoryData = true;
        }

        // A new row is inflated on every call, so the recycled view passed in is discarded.
        // Inflating with a null parent also drops the root's layout params.
        view = this.inflater.inflate(R.layout.b2, null);
        View itemLayout = (RelativeLayout)view.findViewById(R.id.j6);
        ((TextView)view.findViewById(R.id.Hv)).setText(bean.text);
        TextView rebateText = view.findViewById(R.id.Hn);
        ImageView typeIcon = view.findViewById(R.id.e9);
        // When a rebate description exists, the text depends on source. A source that matches no
        // branch leaves the inflated text visible and unchanged. Only the in-mall shop branch sets
        // an icon here.
        if(!TextUtils.isEmpty(bean.rebate_desc)) {
            // For the in-mall shop source, history rows show a fixed string for shops and the
            // orange rebate otherwise, with one icon. Non-history rows show the orange rebate with
            // a different icon.
            if(this.source.equals("searchHistoryInMallRebateTypeShop")) {
                if(this.isHistory) {
                    if(bean.type.equals("shops")) {
                        rebateText.setText(this.context.getResources().getString(R.string.g4));
                    }
                    else {
                        // replaceAll treats the resource string as a regular expression, so regex
                        // metacharacters in it change what gets removed. The rest is wrapped in an
                        // orange font tag and parsed by Html.fromHtml.
                        rebateText.setText(Html.fromHtml("<font color=\'#ff9933\'>" + bean.rebate_desc.replaceAll(this.context.getResources().getString(R.string.y7), "") + "</font>"));
                    }

                    typeIcon.setImageResource(R.mipmap.c2);
                }
                else {
                    rebateText.setText(Html.fromHtml("<font color=\'#ff9933\'>" + bean.rebate_desc.replaceAll(this.context.getResources().getString(R.string.y7), "") + "</font>"));
                    typeIcon.setImageResource(R.mipmap.T2);
                }
            }
            else if(this.source.equals("searchHistoryInFirstPage")) {
                // The resource string is removed from the description and then placed once in
                // front, uncoloured, followed by the rest in orange. With prefix P and description
                // "P5%", the row shows P and then an orange "5%".
                rebateText.setText(Html.fromHtml(this.context.getResources().getString(R.string.y7) + "<font color=\'#ff9933\'>" + bean.rebate_desc.replaceAll(this.context.getResources().getString(R.string.y7), "") + "</font>"));
            }
            else if(this.source.equals("searchHistoryInMallRebateTypeCoupon")) {
                rebateText.setText(this.context.getResources().getString(R.string.X));
            }
            else if(this.source.equals("searchHistoryInSuperRebate")) {
                rebateText.setText(this.context.getResources().getString(R.string.Ca));
            }
            else if(this.source.equals("searchHistoryInNinePointNime")) {
                rebateText.setText(this.context.getResources().getString(R.string.d5));
            }
            else if(this.source.equals("searchHistoryInMyOrder")) {
                // Hidden with GONE, so the row takes no space for the rebate text.
                rebateText.setVisibility(View.GONE);
            }
            else if(this.source.equals("searchHistoryInSuperRebate")) {
                rebateText.setText(this.context.getResources().getString(R.string.ya));
            }
            else if(this.source.equals("searchHistoryInTmallCoupon")){
                rebateText.setText(this.context.getResources().getString(R.string.lb));
            }

        }
        else {
            // With no description, the rebate text takes no space and the icon follows bean.type.
            // Unknown types get the default icon, and a null type throws NullPointerException from
            // the string switch.
            rebateText.setVisibility(View.GONE);
            switch(bean.type) {
                case "coupon": {
                    typeIcon.setImageResource(R.mipmap.a1);
                    break;
                }
                case "taobao": {
                    typeIcon.setImageResource(R.mipmap.q7);
                    break;
                }
                case "ump": {
                    typeIcon.setImageResource(R.mipmap.J2);
                    break;
                }
                case "shops": {
                    typeIcon.setImageResource(R.mipmap.b6);
                    break;
                }
                case "super": {
                    typeIcon.setImageResource(R.mipmap.j7);
                    break;
                }
                default: {
                    typeIcon.setImageResource(R.mipmap.c2);
                    break;
                }
            }
        }

        // The listener captures this row's bean, so each row searches for its own item.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                // History is saved before the keyword is cleaned. bean.text is then overwritten on
                // the bean itself, so later renders of this row show the cleaned keyword.
                SearchHistory.saveSearchHistory(bean, SearchHistoryAdapter.this.source);
                bean.text = cleanKeyword(bean.text);
                if(SearchHistoryAdapter.this.context instanceof GoodsSearchPageActivity) {
                    ((GoodsSearchPageActivity)SearchHistoryAdapter.this.context).saveHistoryAndSearch(bean.text);
                }
                else {
                    // Any other context must implement BaseActivityContext, or this cast throws
                    // ClassCastException. On the first-page source it must also be an Activity.
                    SearchJumper.openSearchResult(((BaseActivityContext)SearchHistoryAdapter.this.context), bean);
                    // Only the first-page source closes the hosting screen after opening results.
                    if(SearchHistoryAdapter.this.source.equals("searchHistoryInFirstPage")) {
                        ((Activity)SearchHistoryAdapter.this.context).finish();
                    }
                }
            }
        });
        return view;
    }

    /**
     * Delegates unchanged to extractQuoted; its result becomes the keyword each tap searches for.
     */
    public static String cleanKeyword(String str) {
        return SearchHistoryAdapter.extractQuoted(str);
    }

    // Returns the text between the curly quotes, or the whole string if there is none.
    public static String extractQuoted(String str) {
        String keyword = "";
        int openIndex = str.indexOf("“");
        int closeIndex = str.indexOf("”");
        // Only the first opening quote and the first closing quote count. For “shoes” red, the
        // result is shoes. A closing quote before the opening one, or empty quotes, falls back to
        // the whole string, and null throws.
        if(openIndex >= 0 && (closeIndex >= 0)) {
            if(closeIndex > openIndex) {
                keyword = str.substring(openIndex + 1, closeIndex);
            }

        }

        if(keyword.equals("")) {
            keyword = str;
        }

        return keyword;
    }
}
