/*
 * Carries raw page markup in a single string field for display.
 */
package com.lordelix.newversion.model;

import java.io.Serializable;

public class WebViewContentBean implements Serializable {

    /**
     * 用于传送h5内容
     */
    public String htmlContent;// h5的内容
}
