// Replacement for the XDroidMvp library: the event bus, on RxJava.
package cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * One bus for the process. Events may be posted from any thread; subscribers choose where they
 * receive them.
 */
public class RxBusImpl {
    private static final RxBusImpl INSTANCE = new RxBusImpl();

    private final FlowableProcessor<CommonEvent> bus = PublishProcessor.<CommonEvent>create().toSerialized();

    public static RxBusImpl get() {
        return INSTANCE;
    }

    public void post(CommonEvent event) {
        bus.onNext(event);
    }

    /**
     * The events posted from now on; a slow subscriber gets them all, buffered.
     */
    public Flowable<CommonEvent> toFlowable() {
        return bus.onBackpressureBuffer();
    }
}
