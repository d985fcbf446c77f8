/*
 * Serializable pair of strings: an indicator id and its value.
 */
package com.lordelix.model;

import java.io.Serializable;

public class DataBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * 指标
     */
    public String id;

    /**
     * 具体值
     */
    public String content;

}
