package com.lordelix.mvp.network;

import com.lordelix.base.common.AppConfig;
import com.lordelix.mvp.HttpResultFunc;
import com.lordelix.mvp.models.BaseModel;
import com.lordelix.mvp.models.HttpResultBaseBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentListBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainCommentResultBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainDetailBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainListBean;
import com.lordelix.mvp.models.goodBargain.GoodBargainProductListBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import com.lordelix.base.common.Constant;

/**
 * The MVP screens' server calls. Each posts the given (already signed) fields as a form when
 * subscribed, reads the status/info/data/vars envelope and emits data, or fails with ApiException
 * when the envelope reports failure.
 */
public class ApiService {
    private static final Type BASE_RESULT = new TypeToken<HttpResultBaseBean<BaseModel>>() {
    }.getType();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Member endpoint sync_session: confirms the session_key in params and refreshes the vars.
     */
    public Observable<BaseModel> syncSession(final Map<String, String> params) {
        return Observable.fromCallable(new Callable<HttpResultBaseBean<BaseModel>>() {
            @Override
            public HttpResultBaseBean<BaseModel> call() throws IOException {
                String body = post(Constant.getMemberServiceUrl() + "sync_session", params);
                JsonObject envelope = new Gson().fromJson(body, JsonObject.class);
                if (envelope != null && envelope.has("data") && !envelope.get("data").isJsonObject()) {
                    envelope.remove("data");
                }
                HttpResultBaseBean<BaseModel> result = new Gson().fromJson(envelope, BASE_RESULT);
                if (result == null) {
                    throw new ApiException(0);
                }
                return result;
            }
        }).map(new HttpResultFunc<BaseModel>());
    }

    /**
     * The good-bargain topics, one page (page_index, page_rows), with paging.
     */
    public Observable<GoodBargainListBean> goodBargainList(Map<String, String> params) {
        return call("goodbargain_index", params, new TypeToken<HttpResultBaseBean<GoodBargainListBean>>() {
        }.getType());
    }

    /**
     * One topic (id) with its content blocks (page_index, page_rows page the blocks).
     */
    public Observable<GoodBargainDetailBean> goodBargainDetail(Map<String, String> params) {
        return call("goodbargain_show", params, new TypeToken<HttpResultBaseBean<GoodBargainDetailBean>>() {
        }.getType());
    }

    /**
     * The products of one topic (id, page_index, page_rows), with paging.
     */
    public Observable<GoodBargainProductListBean> goodBargainProductList(Map<String, String> params) {
        return call("goodbargain_product_list", params, new TypeToken<HttpResultBaseBean<GoodBargainProductListBean>>() {
        }.getType());
    }

    /**
     * Good-bargain comments of a topic (topic_id, page_index, page_rows), with paging.
     */
    public Observable<GoodBargainCommentListBean> goodBargainCommentList(Map<String, String> params) {
        return call("goodbargain_comment_list", params, new TypeToken<HttpResultBaseBean<GoodBargainCommentListBean>>() {
        }.getType());
    }

    /**
     * The replies under one comment (topic_id, comment_id, page_index, page_rows), with that
     * comment itself.
     */
    public Observable<GoodBargainCommentListBean> goodBargainReplyList(Map<String, String> params) {
        return call("goodbargain_comment_reply_list", params, new TypeToken<HttpResultBaseBean<GoodBargainCommentListBean>>() {
        }.getType());
    }

    /**
     * A comment on a topic (type "self", empty pid) or a reply (type "reply", pid = the comment).
     */
    public Observable<GoodBargainCommentResultBean> goodBargainCommentSubmit(Map<String, String> params) {
        return call("goodbargain_comment_submit", params, new TypeToken<HttpResultBaseBean<GoodBargainCommentResultBean>>() {
        }.getType());
    }

    /**
     * Praises a comment, or takes the praise back when the user had praised it (topic_id,
     * comment_id).
     */
    public Observable<BaseModel> goodBargainCommentPraise(Map<String, String> params) {
        return call("goodbargain_comment_praise", params, BASE_RESULT);
    }

    /**
     * Reports a comment to the moderators (topic_id, comment_id).
     */
    public Observable<BaseModel> goodBargainCommentReport(Map<String, String> params) {
        return call("goodbargain_comment_report", params, BASE_RESULT);
    }

    /**
     * Posts to a member endpoint when subscribed and unwraps the envelope of the given type.
     */
    private <T extends BaseModel> Observable<T> call(final String endpoint, final Map<String, String> params, final Type resultType) {
        return Observable.fromCallable(new Callable<HttpResultBaseBean<T>>() {
            @Override
            public HttpResultBaseBean<T> call() throws IOException {
                String body = post(Constant.getMemberServiceUrl() + endpoint, params);
                // A refusal carries data "" (not an object): drop it so the status and info still
                // reach HttpResultFunc.
                JsonObject envelope = new Gson().fromJson(body, JsonObject.class);
                if (envelope != null && envelope.has("data") && !envelope.get("data").isJsonObject()) {
                    envelope.remove("data");
                }
                HttpResultBaseBean<T> result = new Gson().fromJson(envelope, resultType);
                if (result == null) {
                    throw new ApiException(0);
                }
                return result;
            }
        }).map(new HttpResultFunc<T>());
    }

    private String post(String url, Map<String, String> params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        Request request = new Request.Builder()
                .url(url)
                .post(form.build())
                .addHeader("User-Agent", "Lordelix/5.9.6")
                .build();
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        } finally {
            response.close();
        }
    }
}
