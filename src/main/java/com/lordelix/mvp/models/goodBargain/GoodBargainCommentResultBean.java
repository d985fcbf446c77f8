/*
 * Response carrying one GoodBargainCommentItemBean in data, next to the inherited BaseModel
 * fields.
 */
package com.lordelix.mvp.models.goodBargain;

import com.lordelix.mvp.models.BaseModel;

import java.io.Serializable;

public class GoodBargainCommentResultBean extends BaseModel implements Serializable {

    private static final long        serialVersionUID = 1L;
    public GoodBargainCommentItemBean data;

}
