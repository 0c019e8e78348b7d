// Replacement for the XDroidMvp library: access to the event bus.
package cn.droidlover.xdroidmvp.event;

/**
 * The same bus as RxBusImpl.get(), so events posted through either reach every subscriber.
 */
public class BusProvider {

    public static RxBusImpl getBus() {
        return RxBusImpl.get();
    }
}
