package com.lordelix.newversion.adapter;

/**
 * The row kinds of the forum lists, paired with their data in Pair&lt;ArticleItemType, Object&gt;:
 * a post in the forum and search lists (BBSArticleListItemBean), the article text (String),
 * an article picture (ArticlePicInfoBean), a comment (CommentBean), a goods entry of the post
 * editor (BBSGoodsInfoBean), the head of a person page (PersonPageTopInfoBean), the four post
 * layouts of a person page (BBSBrifeInfoBean: text over picture, text beside picture, text over
 * three pictures, text only) and a blank gap (no data).
 */
public enum ArticleItemType {
    BBSArticleItemView,
    BBSArticleTextItem,
    BBSArticlePicItem,
    BBSArticleCommentItem,
    BBSGoodsItemView,
    BBSPersonPageTopInfoItem,
    BBSTextTopPicBottomPostedItem,
    BBSTextLeftPicRightPostedItem,
    BBSTextTopThreePicBottomPostedItem,
    BBSTextOnlyPostedItem,
    CommonBlankGap
}
