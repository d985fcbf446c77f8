/*
 * Wraps share data under share_info; Serializable, like the SNSBean it holds.
 */
package com.lordelix.base.model;

import java.io.Serializable;

public class AccountBalanceShareBean implements Serializable {
    public SNSBean share_info;
}
