// Stand-in for the phone's microphone and speaker: a recording is an AMR file of silence as long as it ran, and plays that long.
package device;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * MediaRecorder as the phone runs it: on stop, the output file holds the AMR header and one empty
 * (no data) frame per 20 ms recorded.
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {

    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        byte[] frames = new byte[(int) ((System.currentTimeMillis() - started) / 20)];
        Arrays.fill(frames, (byte) 0x7C);
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write("#!AMR\n".getBytes());
            out.write(frames);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The speaker: a file plays for as long as its 20 ms frames last, at least a second. */
    static void speaker() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
                return new ShadowMediaPlayer.MediaInfo((int) Math.max(1000, (file.length() - 6) * 20), 0);
            }
        });
    }
}
