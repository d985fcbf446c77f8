/*
 * Pairs an article's detail record with its share content.
 */
package com.lordelix.newversion.model.bbs;

import com.lordelix.base.model.SNSBean;

public class ArticleDetailPageBean {
    public ArticleDetailBean info;
    public SNSBean share;//分享的内容
}
