// Stand-in for the phone's camera app: each shot is a plain picture, written where the asking app wants it.
package device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers MediaStore.ACTION_IMAGE_CAPTURE: the shot goes to EXTRA_OUTPUT and the app gets RESULT_OK, or
 * RESULT_CANCELED when it cannot be written.
 */
public class CameraApp extends Activity {

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF4A90E2);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Installs the camera app on the phone. */
    static void install() {
        ComponentName camera = new ComponentName(RuntimeEnvironment.getApplication(), CameraApp.class);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(camera, filter);
    }
}
