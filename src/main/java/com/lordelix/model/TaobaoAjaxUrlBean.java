/*
 * Wraps a single public string holding the ajax request URL, with no behavior.
 */
package com.lordelix.model;

/**
 * 淘宝返利时的ajax url
 */
public class TaobaoAjaxUrlBean {

    public String ajax_request_url;
}
