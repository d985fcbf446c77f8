/*
 * Wraps a single AppealDetailInfoBean under the info field.
 */
package com.lordelix.newversion.model.presonalcenter;

import java.io.Serializable;

public class AppealDetailBean implements Serializable {
    public AppealDetailInfoBean info;
}
