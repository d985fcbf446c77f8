/*
 * Converts a Flowable2 of Upstream items into a SingleSource2 of Downstream.
 */
package app.ui;

import io.reactivex.annotations.NonNull;

public interface UpstreamTransformer <Upstream, Downstream> {

    @NonNull
    SingleSource2<Downstream> transform(@NonNull Flowable2<Upstream> source);

}
