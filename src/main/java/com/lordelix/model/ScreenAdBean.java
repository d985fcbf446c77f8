/*
 * Pairs an id and an image string with a nested HotPic holding the action.
 */
package com.lordelix.model;

public class ScreenAdBean {
    public String id;
    public String img;
    public HotPic action;
}
