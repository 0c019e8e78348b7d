// Stand-in for the phone: runs the app's activities under Robolectric as Android's activity manager would.
package device;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The back stack of the app's activities, started from the launcher, with the user's gestures: tap a view by
 * its id name, type into it, press back, wait, and read or photograph the screen.
 */
public class Phone {

    /** One activity of the back stack with the request code it was started for. */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private String lastToast;
    /** The user went to the home screen: the app's activities are stopped and it runs in the background. */
    private boolean home;

    /** Starts the launcher activity, as the home screen does, with the permissions the app asks for granted. */
    public Activity launch() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Microphone.speaker();
        Gps.on();
        CameraApp.install();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                    .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS)
                    .requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(intent);
    }

    /** Opens an intent from outside the app, e.g. a deep link. */
    public Activity open(Intent intent) {
        start(intent, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Runs what is due on the main thread and follows the activities started and finished meanwhile. */
    public void settle() {
        for (int round = 0; round < 50; round++) {
            report();
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
                start(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry entry = stack.get(i);
                if (entry.controller.get().isFinishing()) {
                    finish(i);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
        }
    }

    /** What the activity manager tells of the running task: the app's top activity, or the home screen. */
    private void report() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home || top() == null ? new ComponentName("android", "Home") : top().getComponentName();
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    private void start(Intent intent, int requestCode) {
        if (intent.hasCategory(Intent.CATEGORY_HOME)) {
            if (!home && top() != null) {
                stack.get(stack.size() - 1).controller.pause().stop();
            }
            home = true;
            return;
        }
        boolean fromHome = home;
        home = false;
        Class<? extends Activity> target = resolve(intent);
        if (target == null) {
            System.out.println("(no activity for " + intent + ")");
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry entry : stack) {
                entry.controller.get().finish();
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0 && stack.get(i).controller.get().getClass() != target; i--) {
                stack.get(i).controller.get().finish();
            }
        }
        Activity below = top();
        boolean paused = below != null && !below.isFinishing() && !fromHome;
        if (paused) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(target, intent).create();
        if (controller.get().isFinishing()) {
            // As Android does: an activity that finishes in onCreate is destroyed at once, and the one below comes back.
            controller.destroy();
            if (paused) {
                comeBack(new Entry(controller, requestCode));
            }
            return;
        }
        stack.add(new Entry(controller.start().postCreate(null).resume().visible().topActivityResumed(true), requestCode));
    }

    @SuppressWarnings("unchecked")
    private Class<? extends Activity> resolve(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                return null;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Destroys a finished activity; when it was on top, the one below comes back with its result. */
    private void finish(int index) {
        Entry entry = stack.remove(index);
        boolean wasTop = index == stack.size();
        if (!wasTop) {
            entry.controller.destroy();
            return;
        }
        entry.controller.pause();
        comeBack(entry);
        entry.controller.stop().destroy();
    }

    /** The activity now on top comes back, with the result of the one that finished over it. */
    private void comeBack(Entry done) {
        Entry back = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (back != null && !back.controller.get().isFinishing()) {
            back.controller.restart();
            if (done.requestCode >= 0) {
                ShadowActivity shadow = shadowOf(done.controller.get());
                ReflectionHelpers.callInstanceMethod(Activity.class, back.controller.get(), "onActivityResult",
                        ReflectionHelpers.ClassParameter.from(int.class, done.requestCode),
                        ReflectionHelpers.ClassParameter.from(int.class, shadow.getResultCode()),
                        ReflectionHelpers.ClassParameter.from(Intent.class, shadow.getResultIntent()));
            }
            back.controller.resume();
        }
    }

    /** The windows of the top activity, topmost first: its dialogs and popups, then the activity itself. */
    public List<View> windows() {
        List<View> roots = new ArrayList<>();
        Activity top = top();
        if (top == null) {
            return roots;
        }
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = all.size() - 1; i >= 0; i--) {
            View root = all.get(i);
            if (root.getVisibility() == View.VISIBLE && root != top.getWindow().getDecorView()
                    && owner(root) == top) {
                roots.add(root);
            }
        }
        roots.add(top.getWindow().getDecorView());
        return roots;
    }

    private static Activity owner(View root) {
        android.content.Context context = root.getContext();
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The index-th shown view with this id name, topmost window first. */
    public View find(String idName, int index) {
        // A user looks for a view until it shows, e.g. while a list loads in the background.
        for (int waited = 0; waited < 2000; waited += 100) {
            View view = shown(idName, index);
            if (view != null) {
                return view;
            }
            waitMs(100);
        }
        throw new IllegalStateException("no shown view '" + idName + "' #" + index + " on " + describeTop());
    }

    /** The index-th shown view with this id name now, or null. */
    public View shown(String idName, int index) {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            collect(root, id, found, true);
        }
        if (index >= found.size()) {
            // Out of sight in a scrolling view: the user scrolls to it.
            found.clear();
            for (View root : windows()) {
                collect(root, id, found, false);
            }
        }
        View view = index < found.size() ? found.get(index) : null;
        if (view != null) {
            // The user brings the whole view into sight before touching it.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            settle();
        }
        return view == null || !visible(view) ? null : view;
    }

    /** Shown and at least partly inside its window, so not on a page of a pager that is off screen. */
    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, int id, List<View> found, boolean inSight) {
        if (inSight ? !visible(view) : !view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found, inSight);
            }
        }
    }

    /**
     * A view that takes no clicks itself gets a touch at its centre, which reaches the view there that does. A list
     * (AdapterView, e.g. a sheet's items) or a tab strip is tapped on its index-th item. A disabled view takes no tap.
     */
    public void tap(String idName, int index) {
        View list = find(idName, 0);
        if (list instanceof AdapterView) {
            AdapterView<?> items = (AdapterView<?>) list;
            items.performItemClick(items.getChildAt(index - items.getFirstVisiblePosition()), index, items.getItemIdAtPosition(index));
            settle();
            return;
        }
        if (list instanceof TabLayout) {
            ((TabLayout) list).getTabAt(index).select();
            settle();
            return;
        }
        View view = find(idName, index);
        if (!view.isEnabled()) {
            System.out.println("(" + idName + " is disabled)");
        } else if (view.isClickable()) {
            view.performClick();
        } else if (!view.callOnClick()) {
            long down = SystemClock.uptimeMillis();
            touch(view, MotionEvent.ACTION_DOWN, down);
            touch(view, MotionEvent.ACTION_UP, down);
        }
        settle();
    }

    /** Puts a finger on the view, keeps it there for ms (a long press from ~500 ms on), then lifts it. */
    public void press(String idName, int index, long ms) {
        View view = find(idName, index);
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down);
        waitMs(ms);
        touch(view, MotionEvent.ACTION_UP, down);
        settle();
    }

    /** Presses the keyboard's action key (search, send, done) while typing in the view. */
    public void enter(String idName) {
        TextView view = (TextView) find(idName, 0);
        view.onEditorAction(view.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Drags a finger from the view's centre by dy pixels (upwards when negative), as a swipe does. */
    public void swipe(String idName, int index, int dy) {
        View view = find(idName, index);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int step = 0; step <= 10; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + step * 16, action, at[0] + view.getWidth() / 2f,
                    at[1] + view.getHeight() / 2f + dy * Math.min(step, 9) / 9f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /**
     * Draws with one finger through points of a 3x3 grid over the view's centred square ("0,1,2,5": 0 to 8, row by
     * row), as a pattern lock is drawn.
     */
    public void draw(String idName, String points) {
        View view = find(idName, 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float box = Math.min(view.getWidth(), view.getHeight()) / 3f;
        float x = 0;
        float y = 0;
        long down = SystemClock.uptimeMillis();
        String[] cells = points.split(",");
        for (int i = 0; i < cells.length; i++) {
            int cell = Integer.parseInt(cells[i]);
            float toX = at[0] + view.getWidth() / 2f + box * (cell % 3 - 1);
            float toY = at[1] + view.getHeight() / 2f + box * (cell / 3 - 1);
            for (int step = i == 0 ? 4 : 1; step <= 4; step++) {
                MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), i == 0 ? MotionEvent.ACTION_DOWN
                        : MotionEvent.ACTION_MOVE, x + (toX - x) * step / 4, y + (toY - y) * step / 4, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
            x = toX;
            y = toY;
        }
        MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        view.getRootView().dispatchTouchEvent(up);
        up.recycle();
        settle();
    }

    /** Taps the view at its end edge, where a field shows its drop-down arrow. */
    public void tapEnd(String idName) {
        View view = find(idName, 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() - 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** A touch event at the view's centre, sent to its window as the screen sends it. */
    private static void touch(View view, int action, long down) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
        view.getRootView().dispatchTouchEvent(event);
        event.recycle();
    }

    /** Takes a picture as the camera does: the file goes into the camera folder and into the media store. */
    public File picture(String source) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File file = new File(dir, new File(source).getName());
        Files.copy(new File(source).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, dir.getName());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        settle();
        return file;
    }

    /** Types into the view, or into the edit box inside it when the view is a box around one. */
    public void type(String idName, String text) {
        View view = find(idName, 0);
        for (View inside : view.getFocusables(View.FOCUS_FORWARD)) {
            if (!(view instanceof TextView) && inside instanceof EditText) {
                view = inside;
            }
        }
        view.requestFocus();
        ((TextView) view).setText(text);
        if (view instanceof EditText) {
            // The cursor after the text, as far as the app's own watchers left it.
            ((EditText) view).setSelection(((EditText) view).length());
        }
        settle();
    }

    public void back() {
        List<View> windows = windows();
        if (windows.size() > 1) {
            windows.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            windows.get(0).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Lets time pass, on the app's clock and for the servers and the app's network threads. */
    public void waitMs(long ms) {
        long step = 50;
        for (long done = 0; done < ms; done += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
            Gps.fix();
            if (top() != null) {
                draw();
            }
        }
    }

    private String describeTop() {
        Activity top = top();
        return top == null ? "(no activity)" : top.getClass().getSimpleName();
    }

    /** The top activity, its title, a new toast, and every shown text with its view id name. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        Activity top = top();
        out.append("activity: ").append(describeTop());
        if (top != null) {
            Object title = ReflectionHelpers.hasMethod(top.getClass(), "getBarTitle")
                    ? ReflectionHelpers.callInstanceMethod(top, "getBarTitle") : top.getTitle();
            out.append("  title: ").append(title);
        }
        out.append('\n');
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && ShadowToast.getLatestToast() != null && !toast.equals(lastToast)) {
            out.append("toast: ").append(toast).append('\n');
        }
        lastToast = toast;
        for (Notification notification : shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            out.append("notification: ").append(notification.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ")
                    .append(notification.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        for (View root : windows()) {
            texts(root, out);
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (!visible(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0 || view.getId() != View.NO_ID) {
                out.append("  ").append(name(view)).append(view instanceof EditText ? " [edit]" : "")
                        .append(": ").append(shown == null ? "" : shown.toString().replace('\n', ' ')).append('\n');
            }
        } else if (view.isClickable() && view.getId() != View.NO_ID) {
            out.append("  ").append(name(view)).append(" [tap]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + view.getId();
        }
    }

    /** Saves the topmost windows, as drawn, to a PNG file. */
    public void shot(String file) throws IOException {
        Bitmap bitmap = draw();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Draws a frame of the topmost windows, as the screen does while time passes (scrolls and animations move on). */
    private Bitmap draw() {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<View> windows = windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
