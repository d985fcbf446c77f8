package com.lordelix.service;

import com.lordelix.mvp.models.BaseModel;

import rx.Observer;

/**
 * Observer for the session sync made after a successful login check: onNext casts each item to
 * BaseModel, while handleModel and the other callbacks take no action.
 */
class LoginCheckResultSubscriber implements Observer {

    final AutoLoginCheckCallback callback;

    LoginCheckResultSubscriber(AutoLoginCheckCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void onNext(Object result) {
        handleModel((BaseModel) result);
    }

    public void handleModel(BaseModel model) {

    }
}
