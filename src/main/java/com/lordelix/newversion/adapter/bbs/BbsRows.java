package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.activity.bbs.ArticleDetailActivity;
import com.lordelix.newversion.activity.bbs.MyArticlesActivity;
import com.lordelix.newversion.activity.bbs.PersonPageActivity;

import java.util.List;

import app.ui.DensityUtil;
import app.ui.ImageLoader3;
import app.ui.LoginChecker;
import app.ui.UserSession;

/**
 * The row pieces the forum lists share (they have no row layouts of their own): a padded column,
 * text lines, pictures, a row of up to three pictures, a blank gap, and the two jumps every forum
 * row makes (to an article, to a person's page, or to the user's own articles when it is the user).
 */
public class BbsRows {

    public static final int TEXT_MAIN = 0xFF333333;
    public static final int TEXT_MINOR = 0xFF999999;
    public static final int TEXT_PRICE = 0xFFFF3333;

    public static int dp(Context context, float dp) {
        return DensityUtil.dipToPx(context, dp);
    }

    public static LinearLayout column(Context context) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(context, 12);
        column.setPadding(pad, pad, pad, pad);
        column.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return column;
    }

    public static LinearLayout line(Context context) {
        LinearLayout line = new LinearLayout(context);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setGravity(Gravity.CENTER_VERTICAL);
        return line;
    }

    public static TextView text(Context context, float sp, int color, int maxLines) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        if (maxLines > 0) {
            text.setMaxLines(maxLines);
            text.setEllipsize(TextUtils.TruncateAt.END);
        }
        return text;
    }

    public static ImageView picture(Context context, int widthDp, int heightDp) {
        ImageView picture = new ImageView(context);
        picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
        picture.setLayoutParams(new LinearLayout.LayoutParams(
                widthDp > 0 ? dp(context, widthDp) : ViewGroup.LayoutParams.MATCH_PARENT,
                heightDp > 0 ? dp(context, heightDp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        return picture;
    }

    /**
     * Three equal picture cells in one line; cells beyond the urls given are hidden.
     */
    public static LinearLayout pictureRow(Context context, ImageView[] cells) {
        LinearLayout row = line(context);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new ImageView(context);
            cells[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(context, 100), 1);
            params.rightMargin = i < cells.length - 1 ? dp(context, 4) : 0;
            row.addView(cells[i], params);
        }
        return row;
    }

    public static void showPictures(ImageLoader3 loader, ImageView[] cells, List<String> urls) {
        for (int i = 0; i < cells.length; i++) {
            if (urls != null && i < urls.size() && !TextUtils.isEmpty(urls.get(i))) {
                cells[i].setVisibility(View.VISIBLE);
                loader.displayImage(cells[i], urls.get(i));
            } else {
                cells[i].setVisibility(i == 0 ? View.GONE : View.INVISIBLE);
            }
        }
    }

    public static View gap(Context context) {
        View gap = new View(context);
        gap.setBackgroundColor(0xFFF2F2F2);
        gap.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 10)));
        return gap;
    }

    public static void openArticle(Activity activity, String articleId) {
        if (TextUtils.isEmpty(articleId)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", articleId);
        ((LoginChecker) activity).jumpActivity(ArticleDetailActivity.class, bundle, false);
    }

    /**
     * The user's own name opens "my articles" (login needed), anyone else's their person page.
     */
    public static void openPerson(Activity activity, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        UserVarsBean user = UserSession.getUserVars();
        if (user != null && uid.equals(user.userid)) {
            ((LoginChecker) activity).jumpActivity(MyArticlesActivity.class, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", uid);
            ((LoginChecker) activity).jumpActivity(PersonPageActivity.class, bundle, false);
        }
    }
}
