// Stand-in for the phone: runs the app's activities under Robolectric as Android's activity manager would.
package device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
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

    /** Starts the launcher activity, as the home screen does, with the permissions the app asks for granted. */
    public Activity launch() {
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

    private void start(Intent intent, int requestCode) {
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
        if (below != null && !below.isFinishing()) {
            stack.get(stack.size() - 1).controller.pause().stop();
        }
        stack.add(new Entry(Robolectric.buildActivity(target, intent).setup(), requestCode));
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
        Activity done = entry.controller.get();
        ShadowActivity shadow = shadowOf(done);
        if (!wasTop) {
            entry.controller.destroy();
            return;
        }
        entry.controller.pause();
        Entry back = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (back != null && !back.controller.get().isFinishing()) {
            back.controller.restart();
            if (entry.requestCode >= 0) {
                ReflectionHelpers.callInstanceMethod(Activity.class, back.controller.get(), "onActivityResult",
                        ReflectionHelpers.ClassParameter.from(int.class, entry.requestCode),
                        ReflectionHelpers.ClassParameter.from(int.class, shadow.getResultCode()),
                        ReflectionHelpers.ClassParameter.from(Intent.class, shadow.getResultIntent()));
            }
            back.controller.resume();
        }
        entry.controller.stop().destroy();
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
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        int id = resources.getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            id = resources.getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        for (View root : windows()) {
            collect(root, id, found);
        }
        if (index >= found.size()) {
            throw new IllegalStateException("no shown view '" + idName + "' #" + index + " on " + describeTop());
        }
        return found.get(index);
    }

    /** Shown and at least partly inside its window, so not on a page of a pager that is off screen. */
    private static boolean visible(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private static void collect(View view, int id, List<View> found) {
        if (!visible(view)) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    public void tap(String idName, int index) {
        View view = find(idName, index);
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle();
    }

    public void type(String idName, String text) {
        View view = find(idName, 0);
        view.requestFocus();
        ((TextView) view).setText(text);
        if (view instanceof EditText) {
            ((EditText) view).setSelection(text.length());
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
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
