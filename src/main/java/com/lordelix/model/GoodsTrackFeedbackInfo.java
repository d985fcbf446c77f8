/*
 * Feedback record raised on the goods detail page. Equality and hashing use only id and type. Two
 * records that differ only in htmlContent or juHuaSuanJson therefore count as the same entry in
 * sets and maps.
 */
package com.lordelix.model;

import java.io.Serializable;

/**
 * 用户在商详触发的反馈信息实体
 */
public class GoodsTrackFeedbackInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 轨迹类型
     */
    public String id;

    /**
     * 是否允许用户查看，1为允许，0为不允许
     */
    public String type;

    /**
     * 反馈html
     */
    public String htmlContent;

    /**
     * 触发计算出来的聚划算
     * json串，直接覆盖老的ump
     */
    public String juHuaSuanJson;

    /**
     * The same reference returns true. Any other GoodsTrackFeedbackInfo whose id and type both
     * match is equal, and null or another class gives false.
     */
    @Override
    public boolean equals(Object obj) {

        if(this == obj && obj != null){
            return true;
        }

        if(obj instanceof GoodsTrackFeedbackInfo){

            GoodsTrackFeedbackInfo info = (GoodsTrackFeedbackInfo)obj;

            // The id and type may be null; two nulls count as equal.
            if((this.id == null ? info.id == null : this.id.equals(info.id))
                    && (this.type == null ? info.type == null : this.type.equals(info.type))){
                return true;
            }

            return false;
        }

        return false;
    }

    /**
     * Combines the id and type hashes with factor 31, counting null as 0, which keeps it
     * consistent with equals; for example, a null id and a null type give 0.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }
}
