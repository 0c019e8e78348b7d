// Stand-in for the phone's screen and touch: reads the user's commands and applies them to the running app.
package device;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * One session on the phone: the app is launched from its launcher, then each command line is applied in turn:
 * {@code tap ID [N]}, {@code tapend ID}, {@code type ID TEXT}, {@code back}, {@code wait MS}, {@code screen}, {@code shot FILE.png},
 * {@code open URI}, {@code press ID [N] MS}, {@code picture FILE},
 * {@code swipe ID [N] DY}, {@code enter ID}, {@code draw ID POINTS}; {@code #} starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceRun {

    @Test
    public void run() throws Exception {
        String source = System.getProperty("device.commands", "-");
        InputStream in = "-".equals(source) ? System.in : new FileInputStream(source);
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        Phone phone = new Phone();
        phone.launch();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split("\\s+", 3);
            try {
                switch (words[0]) {
                    case "tap":
                        phone.tap(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                        break;
                    case "tapend":
                        phone.tapEnd(words[1]);
                        break;
                    case "type":
                        phone.type(words[1], words.length > 2 ? words[2] : "");
                        break;
                    case "press":
                        String[] press = line.split("\\s+");
                        phone.press(press[1], press.length > 3 ? Integer.parseInt(press[2]) : 0, Long.parseLong(press[press.length - 1]));
                        break;
                    case "picture":
                        System.out.println("saved " + phone.picture(line.substring(8).trim()));
                        break;
                    case "enter":
                        phone.enter(words[1]);
                        break;
                    case "swipe":
                        String[] swipe = line.split("\\s+");
                        phone.swipe(swipe[1], swipe.length > 3 ? Integer.parseInt(swipe[2]) : 0, Integer.parseInt(swipe[swipe.length - 1]));
                        break;
                    case "draw":
                        phone.draw(words[1], words[2]);
                        break;
                    case "back":
                        phone.back();
                        break;
                    case "wait":
                        phone.waitMs(Long.parseLong(words[1]));
                        break;
                    case "screen":
                        System.out.print(phone.screen());
                        break;
                    case "shot":
                        phone.shot(words[1]);
                        break;
                    case "open":
                        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse(words[1])));
                        break;
                    default:
                        System.out.println("unknown command: " + words[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
        }
    }
}
