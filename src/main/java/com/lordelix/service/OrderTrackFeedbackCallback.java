/*
 * Request callback bound to the order-track feedback service; it overrides nothing, so every
 * callback keeps BaseRequestCallback's behaviour.
 */
package com.lordelix.service;

import com.lordelix.base.api.BaseRequestCallback;

class OrderTrackFeedbackCallback extends BaseRequestCallback {

    final OrderTrackFeedbackIntentService service;

    OrderTrackFeedbackCallback(OrderTrackFeedbackIntentService service) {
        super();
        this.service = service;
    }
}
