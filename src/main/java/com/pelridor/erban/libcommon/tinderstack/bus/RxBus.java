/*
 * Process-wide event bus: send pushes any object to the current subscribers only, and the
 * serialized subject keeps onNext calls from several threads from overlapping.
 */
package com.pelridor.erban.libcommon.tinderstack.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
