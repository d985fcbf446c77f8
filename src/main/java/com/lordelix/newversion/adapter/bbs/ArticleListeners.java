package com.lordelix.newversion.adapter.bbs;

/**
 * Listeners of the article detail list.
 */
public class ArticleListeners {

    /**
     * A comment was tapped to reply to it: its position in the list (as the list view counts it,
     * header views included), its id, and its author's uid and name.
     */
    public interface OnCommentClickListener {
        void onCommentClick(int position, String commentId, String uid, String user);
    }
}
