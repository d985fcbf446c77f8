/*
 * Gives each named permission prompt its own PermissionIntroBean field, and every field stays null
 * until set. The nested class carries a title, body content and three button labels.
 */
package com.lordelix.model;

import java.io.Serializable;

public class PermissionNoticeBean implements Serializable {
    public PermissionIntroBean storage_share_save;
    public PermissionIntroBean storage_qrcode_save;
    public PermissionIntroBean images_avatar;
    public PermissionIntroBean images_avatar_partial;
    public PermissionIntroBean store;
    public PermissionIntroBean camera;
    public PermissionIntroBean camera_avatar;
    public PermissionIntroBean camera_image_choose;
    public PermissionIntroBean camera_webview;
    public PermissionIntroBean location_webview;
    public PermissionIntroBean store_camera;
    public PermissionIntroBean sound;
    public PermissionIntroBean notification;
    public PermissionIntroBean customer_service;
    public PermissionIntroBean storage_legacy;

    /**
     * Static nested class, so it can be built and serialized without an enclosing instance;
     * neither class declares serialVersionUID, so the JVM derives one from the class shape.
     */
    public static class PermissionIntroBean implements Serializable {
        public String content;
        public String title;
        public String ok_btn_txt;
        public String cancel_btn_txt;
        public String i_know_btn_txt;
    }
}
