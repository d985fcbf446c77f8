package app.ui;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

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

    @Override
    public View createItemView(Context context, ViewGroup parent) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        HtmlLoader.setupWebView(webView, null, context);
        return webView;
    }

    @Override
    public boolean isForViewType(Pair<ItemType, Object> item, int position) {
        return itemTypes.contains(item.first);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, Pair<ItemType, Object> item, int position) {
        WebViewContentBean content = (WebViewContentBean) item.second;
        HtmlLoader.loadHtml((WebView) holder.itemView, content.htmlContent);
    }
}
