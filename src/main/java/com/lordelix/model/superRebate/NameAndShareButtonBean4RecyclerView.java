/*
 * Serializable holder of an icon URL, a title and an SNSBean share object, with no behaviour.
 */
package com.lordelix.model.superRebate;

import com.lordelix.base.model.SNSBean;

import java.io.Serializable;

public class NameAndShareButtonBean4RecyclerView implements Serializable {
    private static final long serialVersionUID = 1L;
    public String iconUrl;
    public String title;
    public SNSBean share;
}
