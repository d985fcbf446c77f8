/*
 * Serializable carrier of share data: title, picture, content, two URLs, user id, share type,
 * callback URL and tips. fromJson fills every field from the JSON key of the same name using
 * optString, so missing keys become empty strings. Null or empty input, or a parse failure, yields
 * null.
 */
package com.lordelix.base.model;

import java.io.Serializable;

import org.json.JSONObject;

public class SNSBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    //分享用
    public String shareTitle;//string（分享标题）
    public String sharePicUrl;//string（分享图片url）
    public String shareContent;//string（分享内容）
    public String shareUrl;//string（分享url）
    /**
     * Used by SNSAppCompatActivity only when non-empty; otherwise WeChat shares use shareUrl.
     */
    public String weixinShareUrl;//分享给微信的url,没有时，默认取"shareUrl"的值
    public String uid;//用户id
    public String shareType;//分享类型
    /**
     * Passed to ShareHelper.reportShare after a successful share.
     */
    public String callbackUrl;//string (分享成功后回调地址)

    public String shareTips;//string （分享填写口令）keyTip

    /**
     * 由JSON转成实体
     *
     * @param json
     * @return
     */
    public static SNSBean fromJson(String json) {
        if (json == null || json.length() == 0) return null;

        try {
            SNSBean bean = new SNSBean();
            JSONObject jsonObject = new JSONObject(json);
            bean.shareTitle = jsonObject.optString("shareTitle");
            bean.sharePicUrl = jsonObject.optString("sharePicUrl");
            bean.shareContent = jsonObject.optString("shareContent");
            bean.weixinShareUrl = jsonObject.optString("weixinShareUrl");
            bean.shareUrl = jsonObject.optString("shareUrl");
            bean.uid = jsonObject.optString("uid");
            bean.shareType = jsonObject.optString("shareType");
            bean.callbackUrl = jsonObject.optString("callbackUrl");
            bean.shareTips = jsonObject.optString("shareTips");//填写口令

            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


}
