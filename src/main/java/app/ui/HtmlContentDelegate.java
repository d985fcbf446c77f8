package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.newversion.model.WebViewContentBean;

import java.util.Arrays;
import java.util.List;

/**
 * A row that shows an HTML fragment from the server (a WebViewContentBean: goods descriptions,
 * recommend reasons, full details) in a WebView as tall as its content.
 */
public class HtmlContentDelegate extends CodeRowDelegate<Pair<ItemType, Object>> {

    public List<ItemType> itemTypes;

    public HtmlContentDelegate(ItemType... itemTypes) {
        this.itemTypes = Arrays.asList(itemTypes);
    }

    /** The WebView sits in a frame: the list places the row by the frame's bounds, which every host lays out. */
    @Override
    public View createItemView(Context context, ViewGroup parent) {
        FrameLayout row = new FrameLayout(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        WebView webView = new WebView(context);
        HtmlLoader.setupWebView(webView, null, context);
        row.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return row;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return itemTypes.contains(item.first);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        WebViewContentBean content = (WebViewContentBean) item.second;
        HtmlLoader.loadHtml((WebView) ((ViewGroup) holder.itemView).getChildAt(0), content.htmlContent);
    }
}
