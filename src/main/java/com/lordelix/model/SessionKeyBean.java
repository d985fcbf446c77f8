/*
 * Serializable wrapper around a single session_key string.
 */
package com.lordelix.model;

import java.io.Serializable;

public class SessionKeyBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String session_key;

}
