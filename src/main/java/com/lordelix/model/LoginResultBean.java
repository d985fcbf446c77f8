/*
 * Holds three plain strings, session_key, need_submit_info and submit_info_url, and has no
 * behavior.
 */
package com.lordelix.model;

public class LoginResultBean {
    public String session_key;
    public String need_submit_info;
    public String submit_info_url;

}
