// Stand-in for the phone's stored settings: the app's host setting points at the replacement servers here.
package device;

import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.cache.LocalCache;

/**
 * The app as installed on this phone: before it starts, its own host setting (the keys that the login screen's
 * host panel writes) already names the replacement servers on this machine.
 */
public class DeviceApplication extends RoseBarApplication {

    @Override
    public void onCreate() {
        LocalCache.getInstance().setContext(this);
        LocalCache.getInstance().put("http_host", System.getProperty("device.http.host"));
        LocalCache.getInstance().put("message_host", System.getProperty("device.message.host"));
        super.onCreate();
    }
}
