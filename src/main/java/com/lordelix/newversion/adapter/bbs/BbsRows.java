package com.lordelix.newversion.adapter.bbs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lordelix.model.UserVarsBean;
import com.lordelix.newversion.activity.bbs.ArticleDetailActivity;
import com.lordelix.newversion.activity.bbs.MyArticlesActivity;
import com.lordelix.newversion.activity.bbs.PersonPageActivity;

import java.util.List;

import app.ui.ImageLoader3;
import app.ui.LoginChecker;
import app.ui.UserSession;

/**
 * What the forum rows share: filling a row's picture cells (cells beyond the urls given are
 * hidden), and the two jumps every forum row makes (to an article, to a person's page, or to the
 * user's own articles when it is the user).
 */
public class BbsRows {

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
