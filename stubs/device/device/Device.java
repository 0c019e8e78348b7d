// Stand-in for the phone: starts the replacement servers, then runs the app and the user's commands on it.
package device;

import com.telvivio.messagelibs.config.ProtocolConstant;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubserver.Servers;

/**
 * The start command: {@code Device [COMMAND_FILE]} reads the commands from the file, or from standard input.
 */
public class Device {

    public static void main(String[] args) throws Exception {
        Servers servers = Servers.start(0, ProtocolConstant.MSG_PORT);
        System.setProperty("device.http.host", servers.httpUrl());
        System.setProperty("device.message.host", "127.0.0.1");
        System.setProperty("device.commands", args.length > 0 ? args[0] : "-");
        Result result = JUnitCore.runClasses(DeviceRun.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        servers.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
