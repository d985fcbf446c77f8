/*
 * Serializable pair of id and title strings, with no behavior.
 */
package com.lordelix.model;

import java.io.Serializable;

public class PlaceItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String title;

}
