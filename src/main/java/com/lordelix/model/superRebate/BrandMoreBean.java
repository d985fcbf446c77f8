/*
 * Serializable record for one brand entry, holding ids, images, a click URL, a rate range and a
 * LastTimeBean.
 */
package com.lordelix.model.superRebate;

import com.lordelix.model.brandPrivilege.LastTimeBean;

import java.io.Serializable;

public class BrandMoreBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * True in each new instance; this class never clears it.
     */
    public boolean isFirstShow = true;

    public String click_url;
    public String id;
    public String title;
    public String img_show;
    public String img_logo;
    public String shop_id;
    /**
     * rate_max and rate_min are strings, so comparing them needs parsing first.
     */
    public String rate_max;
    public String rate_min;
    public LastTimeBean last_time;

}
