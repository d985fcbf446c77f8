/*
 * Response to creating an article: a numeric status, an info string, and a DataBean holding the
 * numeric id, a result-code string and the binding prompt type reused from CreateArticleRespBean.
 */
package com.lordelix.newversion.model.bbs;

import java.io.Serializable;

public class CreateArticleResultBean implements Serializable {

    /**
     * status : 1
     * info : 提交数据成功
     * data : {"result_code":"","id":31508}
     */

    public int status;
    public String info;
    public DataBean data;

    public static class DataBean {
        /**
         * result_code :
         * id : 31508
         */

        public int id;
        public String result_code;
        public CreateArticleRespBean.BindTaobaoConfig bind_taobao_config;
    }
}
