package com.lordelix.mvp.presenter.goodbargain;

import com.lordelix.mvp.network.ApiClient;
import com.lordelix.mvp.network.codec.SignedParams;

import java.util.HashMap;

import app.ui.NetworkStateView;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The good-bargain screens' requests. The lists report to the screen as a
 * NetworkStateView (onRequestStart, onSuccess with the page, onLoadComplete, or onRequestError);
 * a comment, praise or report goes to the observer the screen passes. Fields are signed before
 * sending; answers arrive on the main thread.
 */
public class GoodBargainPresenter {

    private final NetworkStateView view;
    private final ApiClient apiClient;

    public GoodBargainPresenter(NetworkStateView view, ApiClient apiClient) {
        this.view = view;
        this.apiClient = apiClient;
    }

    /**
     * One page of topics (the good-bargain main screen).
     */
    public void loadGoodBargainList(HashMap<String, String> params) {
        load(apiClient.getApiService().goodBargainList(SignedParams.buildParams(params)));
    }

    public void loadGoodBargainDetail(HashMap<String, String> params) {
        load(apiClient.getApiService().goodBargainDetail(SignedParams.buildParams(params)));
    }

    public void loadGoodBargainProductList(HashMap<String, String> params) {
        load(apiClient.getApiService().goodBargainProductList(SignedParams.buildParams(params)));
    }

    public void loadGoodBargainCommentList(HashMap<String, String> params) {
        load(apiClient.getApiService().goodBargainCommentList(SignedParams.buildParams(params)));
    }

    /**
     * The replies of one comment (the reply screen's list).
     */
    public void loadGoodBargainReplyList(HashMap<String, String> params) {
        load(apiClient.getApiService().goodBargainReplyList(SignedParams.buildParams(params)));
    }

    public void submitComment(HashMap<String, String> params, Observer observer) {
        onMain(apiClient.getApiService().goodBargainCommentSubmit(SignedParams.buildParams(params))).subscribe(observer);
    }

    public void submitPraise(HashMap<String, String> params, Observer observer) {
        onMain(apiClient.getApiService().goodBargainCommentPraise(SignedParams.buildParams(params))).subscribe(observer);
    }

    public void submitReport(HashMap<String, String> params, Observer observer) {
        onMain(apiClient.getApiService().goodBargainCommentReport(SignedParams.buildParams(params))).subscribe(observer);
    }

    private <T> void load(Observable<T> request) {
        view.onRequestStart();
        onMain(request).subscribe(new Observer<T>() {
            @Override
            public void onNext(T result) {
                view.onSuccess(result);
            }

            @Override
            public void onCompleted() {
                view.onLoadComplete();
            }

            @Override
            public void onError(Throwable e) {
                view.onRequestError(e);
            }
        });
    }

    private <T> Observable<T> onMain(Observable<T> request) {
        return request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
