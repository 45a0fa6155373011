// The host stand-in: Robolectric plays the Android device. This driver does what the device and
// its user do and nothing more: it launches the manifest's launcher activity, brings up the
// activities the app starts (and pops them when they finish), touches, types, slides, presses
// Back, lets time pass, answers the gallery, and takes screenshots. Use it inside a test run by
// RobolectricTestRunner (the start command's Session, or the tests).
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.drawable.FadeDrawable;
import com.facebook.drawee.view.GenericDraweeView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

public class Device {

    /** A step that cannot be carried out (no such view, no list, no gallery open...). */
    public static class StepException extends RuntimeException {
        public StepException(String message) {
            super(message);
        }
    }

    /** An activity of the app's task, bottom to top in {@link #stack}. */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity activity;
        Activity caller;
        int requestCode;
        boolean resumed;
        boolean stopped;
    }

    /** A request for a result that went to another app (the gallery): it waits for pick or back. */
    private static class Pending {
        Screen caller;
        Intent intent;
        int requestCode;
    }

    private static final long SETTLE_QUIET_MS = 300;
    private static final long SETTLE_MAX_MS = 15000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private final List<Intent> sent = new ArrayList<>();
    private Activity anchor;
    private Pending pending;
    private int toastMark;
    private int sentMark;
    private final Set<WebView> webViews = Collections.newSetFromMap(new WeakHashMap<WebView, Boolean>());

    // ---- steps ----

    /** Starts the manifest's launcher activity as the home screen would. */
    public void launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new StepException("the manifest declares no launcher activity");
        }
        ActivityInfo info = found.get(0).activityInfo;
        main.setComponent(new ComponentName(info.packageName, info.name));
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        begin();
        open(main, null, -1);
        settle();
    }

    /** Touches the view with this id name (or, failing that, the visible text or empty field's hint) in front. */
    public void tap(String id) {
        begin();
        View root = windowWith(id);
        touch(root, find(root, id));
        settle();
    }

    /** Touches row ROW (the adapter position, from 0) of the list with this id. */
    public void tap(String list, int row) {
        begin();
        View root = windowWith(list);
        touch(root, row(find(root, list), list, row));
        settle();
    }

    /**
     * Focuses the text field with this id and puts the text in. An EditText is cleared and gets
     * the text inserted at its cursor, as a keyboard does, so the cursor stands after it while
     * the field's TextWatchers run; a plain TextView has its text set.
     */
    public void type(String id, String text) {
        begin();
        View v = find(windowWith(id), id);
        if (!(v instanceof TextView)) {
            throw new StepException(id + " is not a text field");
        }
        v.requestFocus();
        if (v instanceof EditText) {
            Editable field = ((EditText) v).getText();
            field.clear();
            field.insert(Selection.getSelectionStart(field), text);
        } else {
            ((TextView) v).setText(text);
        }
        settle();
    }

    /** Drags row ROW of the list sideways, right to left, by touch events on the window. */
    public void slide(String list, int row) {
        begin();
        View root = windowWith(list);
        View r = row(find(root, list), list, row);
        bringIntoView(r);
        int[] at = new int[2];
        r.getLocationInWindow(at);
        float y = at[1] + r.getHeight() / 2f;
        float from = at[0] + r.getWidth() * 0.9f;
        float to = at[0] + r.getWidth() * 0.1f;
        long t = SystemClock.uptimeMillis();
        dispatch(root, t, t, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            dispatch(root, t, t + 16 * i, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        dispatch(root, t, t + 176, MotionEvent.ACTION_UP, to, y);
        advance(500);
        settle();
    }

    /** Drags the list with this id up (on toward its end) or down (back to its start, or pull to refresh), by touch events on the window. */
    public void swipe(String list, boolean up) {
        begin();
        View root = windowWith(list);
        View v = find(root, list);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float from = at[1] + v.getHeight() * (up ? 0.9f : 0.2f);
        float to = at[1] + v.getHeight() * (up ? 0.1f : 0.8f);
        List<SwipeRefreshLayout> pulls = new ArrayList<>();
        for (SwipeRefreshLayout pull : viewsIn(root, SwipeRefreshLayout.class, new ArrayList<SwipeRefreshLayout>())) {
            if (!pull.isRefreshing()) {
                pulls.add(pull);
            }
        }
        long t = SystemClock.uptimeMillis();
        dispatch(root, t, t, MotionEvent.ACTION_DOWN, x, from);
        for (int i = 1; i <= 10; i++) {
            dispatch(root, t, t + 16 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10);
        }
        if (up) {
            // The finger rests before it lifts, so the list stops there rather than flinging on.
            dispatch(root, t, t + 400, MotionEvent.ACTION_MOVE, x, to);
            dispatch(root, t, t + 420, MotionEvent.ACTION_UP, x, to);
        } else {
            dispatch(root, t, t + 176, MotionEvent.ACTION_UP, x, to);
        }
        advance(500);
        // Robolectric runs view animations but never tells the view that one ended; a pull
        // starts its refresh from there (the spinner's onAnimationEnd), so this is told here.
        for (SwipeRefreshLayout pull : pulls) {
            if (pull.isRefreshing()) {
                ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pull, "mCircleView"), "onAnimationEnd");
            }
        }
        settle();
    }

    /** The Back key: to the focused window in front (dialog, popup or activity), or cancels another app. */
    public void back() {
        begin();
        if (pending != null) {
            answer(Activity.RESULT_CANCELED, null);
        } else {
            View w = keyWindow();
            long t = SystemClock.uptimeMillis();
            w.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            w.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        }
        settle();
    }

    /** Advances the main looper's clock, running what falls due. */
    public void waitSeconds(double seconds) {
        begin();
        advance((long) (seconds * 1000));
        settle();
    }

    /**
     * Answers the gallery the app opened with startActivityForResult: this image file, picked, or
     * a content Uri given as it is (one that names no picture, say).
     */
    public void pick(String imageFile) {
        begin();
        if (pending == null) {
            throw new StepException("no gallery is open");
        }
        if (imageFile.startsWith("content:")) {
            answer(Activity.RESULT_OK, new Intent().setData(Uri.parse(imageFile)));
            settle();
            return;
        }
        File file = new File(imageFile).getAbsoluteFile();
        if (!file.isFile()) {
            throw new StepException("no such file: " + file);
        }
        // As on a device, the picture is in the MediaStore (Robolectric's): its row gives the path
        // of a copy on the device's storage, and the gallery answers the row's content Uri.
        ContentResolver resolver = app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE,
                file.getName().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String[] data = {MediaStore.Images.Media.DATA};
        try (Cursor row = resolver.query(uri, data, null, null, null)) {
            row.moveToFirst();
            File copy = new File(row.getString(0));
            copy.getParentFile().mkdirs();
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new StepException("cannot copy " + file + " to the gallery: " + e.getMessage());
        }
        answer(Activity.RESULT_OK, new Intent().setData(uri));
        settle();
    }

    /** Saves a screenshot (PNG) of the screen in front, dialogs and popups drawn over it. */
    public void shot(String pngFile) {
        begin();
        Activity a = current();
        if (a == null) {
            throw new StepException("no activity to draw");
        }
        List<View> windows = windows();
        // Fresco fades a loaded picture in from its first drawing on; a device's frames play that
        // fade out at once, so the pictures that have loaded are drawn in full.
        for (View w : windows) {
            for (GenericDraweeView v : viewsIn(w, GenericDraweeView.class, new ArrayList<GenericDraweeView>())) {
                ReflectionHelpers.<FadeDrawable>getField(v.getHierarchy(), "mFadeDrawable").finishTransitionImmediately();
            }
        }
        View decor = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        Rect screen = new Rect(0, 0, decor.getWidth(), decor.getHeight());
        for (View w : windows.subList(1, windows.size())) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) w.getLayoutParams();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            }
            int[] at = new int[2];
            w.getLocationOnScreen(at);
            if (dialogOf(w) != null) {
                // Placed by its gravity (centred by default), as the window manager does.
                Rect place = new Rect();
                int gravity = Gravity.getAbsoluteGravity(lp.gravity == Gravity.NO_GRAVITY ? Gravity.CENTER : lp.gravity,
                        View.LAYOUT_DIRECTION_LTR);
                Gravity.apply(gravity, w.getWidth(), w.getHeight(), screen, lp.x, lp.y, place);
                at[0] = place.left;
                at[1] = place.top;
            }
            canvas.save();
            canvas.translate(at[0], at[1]);
            w.draw(canvas);
            canvas.restore();
        }
        File file = new File(pngFile).getAbsoluteFile();
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new StepException("cannot write " + file + ": " + e.getMessage());
        }
    }

    /** Carries out one step line: tap ID [ROW] | type ID TEXT | slide LIST ROW | swipe LIST up|down | back | wait SECONDS | pick FILE | shot FILE. */
    public void step(String line) {
        String[] w = line.trim().split("\\s+", 3);
        String verb = w[0];
        int n = w.length - 1;
        try {
            if (verb.equals("tap") && n == 1) {
                tap(w[1]);
            } else if (verb.equals("tap") && n == 2) {
                tap(w[1], Integer.parseInt(w[2]));
            } else if (verb.equals("type") && n >= 1) {
                type(w[1], n == 2 ? w[2] : "");
            } else if (verb.equals("slide") && n == 2) {
                slide(w[1], Integer.parseInt(w[2]));
            } else if (verb.equals("swipe") && n == 2 && w[2].matches("up|down")) {
                swipe(w[1], w[2].equals("up"));
            } else if (verb.equals("back") && n == 0) {
                back();
            } else if (verb.equals("wait") && n == 1) {
                waitSeconds(Double.parseDouble(w[1]));
            } else if (verb.equals("pick") && n >= 1) {
                pick(line.trim().substring(4).trim());
            } else if (verb.equals("shot") && n >= 1) {
                shot(line.trim().substring(4).trim());
            } else {
                throw new StepException("unknown step: " + line
                        + " (tap ID [ROW] | type ID TEXT | slide LIST ROW | swipe LIST up|down | back | wait SECONDS | pick FILE | shot FILE)");
            }
        } catch (NumberFormatException e) {
            throw new StepException("not a number in: " + line);
        }
    }

    // ---- what the device shows ----

    /** The activity in front, or null when the app has closed. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    /** True while another app (the gallery) waits for pick or back. */
    public boolean otherAppInFront() {
        return pending != null;
    }

    /** The root view of the window in front: the activity's decor, a dialog's or a popup's. */
    public View window() {
        List<View> windows = windows();
        return windows.isEmpty() ? null : windows.get(windows.size() - 1);
    }

    /** The dialog in front, or null. */
    public Dialog dialog() {
        return dialogOf(window());
    }

    /** The visible view with this id name (or text) in the front window, for checks. */
    public View find(String id) {
        return find(windowWith(id), id);
    }

    /** Texts of the toasts shown since the last step began. */
    public List<String> toasts() {
        List<Toast> all = shadowOf(app).getShownToasts();
        List<String> texts = new ArrayList<>();
        for (Toast toast : all.subList(Math.min(toastMark, all.size()), all.size())) {
            texts.add(toastText(toast));
        }
        return texts;
    }

    /** Intents sent to other apps (dialer, browser, gallery...) since the last step began. */
    public List<Intent> sent() {
        return new ArrayList<>(sent.subList(sentMark, sent.size()));
    }

    /** The screen in front as text: activity, visible texts, dialogs/popups, toasts, intents sent out. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        Activity a = current();
        if (pending != null) {
            b.append("== another app is in front, waiting for an answer (pick FILE, or back) ==\n");
        } else if (a == null) {
            b.append("== no activity: the app has closed ==\n");
        } else {
            b.append("== ").append(a.getClass().getSimpleName()).append(" ==\n");
            List<View> windows = windows();
            for (int i = 0; i < windows.size(); i++) {
                View w = windows.get(i);
                if (i > 0) {
                    Dialog d = dialogOf(w);
                    b.append("-- ").append(d != null ? "dialog " + className(d.getClass()) : "popup").append(" --\n");
                }
                describe(w, "  ", b);
            }
        }
        for (String toast : toasts()) {
            b.append("toast: ").append(toast).append('\n');
        }
        for (Intent intent : sent()) {
            b.append("sent to another app: ").append(describe(intent)).append('\n');
        }
        return b.toString();
    }

    // ---- time and navigation ----

    /**
     * Runs the main looper until the app is quiet: nothing changed for a while, no request or
     * app thread at work, no progress dialog (android-async-http posts replies from its threads).
     */
    public void settle() {
        long start = System.currentTimeMillis();
        long quietSince = start;
        String last = null;
        while (true) {
            flush();
            boolean scrolled = runScrolls();
            String now = stack.size() + "|" + (pending != null) + "|" + screen();
            long t = System.currentTimeMillis();
            if (!now.equals(last) || scrolled || busy()) {
                last = now;
                quietSince = t;
            } else if (t - quietSince >= SETTLE_QUIET_MS) {
                return;
            }
            if (t - start > SETTLE_MAX_MS) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Runs the scroll animations a frame would draw (ViewPager pages, scroll views): computeScroll
     * on every view in front; while one moves, the clock goes on one frame. True when one moved.
     */
    private boolean runScrolls() {
        boolean moved = false;
        for (View w : windows()) {
            moved |= computeScroll(w);
        }
        if (moved) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return moved;
    }

    private static boolean computeScroll(View v) {
        int x = v.getScrollX();
        int y = v.getScrollY();
        v.computeScroll();
        boolean moved = x != v.getScrollX() || y != v.getScrollY();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moved |= computeScroll(((ViewGroup) v).getChildAt(i));
            }
        }
        return moved;
    }

    private void begin() {
        toastMark = shadowOf(app).getShownToasts().size();
        sentMark = sent.size();
    }

    /** Moves the clock forward in small slices, bringing up started activities in between. */
    private void advance(long ms) {
        for (long done = 0; done < ms; done += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(20, ms - done)));
            for (View w : windows()) {
                animate(w);
            }
            flush();
        }
    }

    /** What drawing a frame does for scrolling views (ViewPager pages, scrollers): nothing draws here. */
    private static void animate(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                animate(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private void flush() {
        shadowOf(Looper.getMainLooper()).idle();
        while (navigate() | loadPages()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Plays the web engine for the WebViews in front (Robolectric's draws nothing): from now on
     * each page they are asked to load is reported loaded to their WebViewClient, and so is the
     * page one was asked for before it came to light.
     */
    private boolean loadPages() {
        boolean changed = false;
        List<WebView> found = new ArrayList<>();
        for (View w : windows()) {
            viewsIn(w, WebView.class, found);
        }
        for (WebView web : found) {
            if (webViews.add(web)) {
                ShadowWebView shadow = shadowOf(web);
                shadow.performSuccessfulPageLoadClientCallbacks();
                ShadowWebView.LoadDataWithBaseURL data = shadow.getLastLoadDataWithBaseURL();
                String url = data != null ? data.baseUrl : shadow.getLastLoadedUrl();
                if ((data != null || url != null) && shadow.getWebViewClient() != null) {
                    shadow.getWebViewClient().onPageStarted(web, url, null);
                    shadow.getWebViewClient().onPageFinished(web, url);
                    changed = true;
                }
            }
        }
        return changed;
    }

    /** The views of this type under v, shown or not. */
    private static <T extends View> List<T> viewsIn(View v, Class<T> type, List<T> found) {
        if (type.isInstance(v)) {
            found.add(type.cast(v));
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                viewsIn(((ViewGroup) v).getChildAt(i), type, found);
            }
        }
        return found;
    }

    private boolean busy() {
        String own = app.getPackageName() + ".";
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            if (e.getKey() == Thread.currentThread()) {
                continue;
            }
            // Fresco fetches and decodes images on its own threads, then posts them to the screen.
            if (e.getKey().getName().startsWith("Fresco") && e.getKey().getState() == Thread.State.RUNNABLE) {
                return true;
            }
            for (StackTraceElement f : e.getValue()) {
                if (f.getClassName().startsWith("com.loopj.android.http.AsyncHttpRequest")
                        || f.getClassName().startsWith(own) && e.getKey().getState() == Thread.State.RUNNABLE) {
                    return true;
                }
            }
        }
        List<View> windows = windows();
        for (View w : windows.subList(Math.min(1, windows.size()), windows.size())) {
            if (first(w, new Match() {
                public boolean is(View v) {
                    return v instanceof ProgressBar;
                }
            }) != null) {
                return true;
            }
        }
        return false;
    }

    /** Brings up the activities the app started and pops the ones that finished. */
    private boolean navigate() {
        boolean changed = false;
        if (anchor != null) {
            ShadowActivity shadow = shadowOf(anchor);
            ShadowActivity.IntentForResult next;
            while ((next = shadow.getNextStartedActivityForResult()) != null) {
                shadow.getNextStartedActivity();
                Screen caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
                open(next.intent, caller, next.requestCode);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity.isFinishing()) {
                continue;
            }
            boolean top = i == stack.size() - 1;
            stack.remove(i);
            if (s.resumed) {
                s.controller.pause();
            }
            Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (top && below != null && pending == null && !below.activity.isFinishing()) {
                if (s.requestCode >= 0 && s.caller == below.activity) {
                    ShadowActivity child = shadowOf(s.activity);
                    bringBack(below, s.requestCode, child.getResultCode(), child.getResultIntent());
                } else {
                    bringBack(below, -1, 0, null);
                }
            }
            if (!s.stopped) {
                s.controller.stop();
            }
            s.controller.destroy();
            changed = true;
        }
        return changed;
    }

    /** Starts an activity of the app, or hands the intent to another app. */
    void open(Intent intent, Screen caller, int requestCode) {
        ComponentName own = ownComponent(intent);
        if (own == null) {
            sent.add(intent);
            if (requestCode >= 0 && caller != null) {
                pending = new Pending();
                pending.caller = caller;
                pending.intent = intent;
                pending.requestCode = requestCode;
                leave(caller);
            }
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(own.getClassName(), true, Device.class.getClassLoader()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new StepException("no activity class " + own.getClassName());
        }
        Intent started = new Intent(intent).setComponent(own);
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        Screen s = new Screen();
        s.controller = Robolectric.buildActivity(cls, started);
        s.activity = s.controller.get();
        s.caller = caller == null ? null : caller.activity;
        s.requestCode = requestCode;
        if (requestCode >= 0 && caller != null) {
            shadowOf(s.activity).setCallingActivity(caller.activity.getComponentName());
        }
        anchor = s.activity;
        s.controller.create();
        if (s.activity.isFinishing()) {
            s.controller.destroy();
            if (below != null) {
                bringBack(below, -1, 0, null);
            }
            return;
        }
        s.controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        s.resumed = true;
        stack.add(s);
        if (below != null) {
            leave(below);
        }
    }

    private void leave(Screen s) {
        if (s.resumed) {
            s.controller.pause();
            s.resumed = false;
        }
        if (!s.stopped) {
            s.controller.stop();
            s.stopped = true;
        }
    }

    /** The activity comes back in front; a result, when requestCode >= 0, is delivered first. */
    private void bringBack(Screen s, int requestCode, int resultCode, Intent data) {
        if (s.stopped) {
            s.controller.restart();
            s.stopped = false;
        }
        if (requestCode >= 0) {
            shadowOf(s.activity).internalCallDispatchActivityResult(null, requestCode, resultCode, data);
        }
        if (!s.resumed && !s.activity.isFinishing()) {
            s.controller.resume().topActivityResumed(true);
            s.resumed = true;
        }
    }

    private void answer(int resultCode, Intent data) {
        Pending p = pending;
        pending = null;
        if (stack.contains(p.caller)) {
            bringBack(p.caller, p.requestCode, resultCode, data);
        }
    }

    private ComponentName ownComponent(Intent intent) {
        String pkg = app.getPackageName();
        ComponentName c = intent.getComponent();
        if (c != null) {
            return c.getPackageName().equals(pkg) ? c : null;
        }
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(intent, 0)) {
            if (r.activityInfo != null && pkg.equals(r.activityInfo.packageName)) {
                return new ComponentName(pkg, r.activityInfo.name);
            }
        }
        return null;
    }

    // ---- windows and views ----

    @SuppressWarnings("unchecked")
    private static List<View> roots() {
        return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
    }

    /** The current activity's windows, bottom to top: its decor, then its dialogs and popups (also those built on the application's context). */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        Activity a = current();
        if (a == null) {
            return windows;
        }
        View decor = a.getWindow().getDecorView();
        windows.add(decor);
        for (View root : roots()) {
            // A popup whose content was inflated with the application context is known by its anchor's window.
            if (root != decor && root.isAttachedToWindow() && root.getVisibility() == View.VISIBLE
                    && (owner(root) == a || owner(root) == null && token(root) == decor.getWindowToken())) {
                windows.add(root);
            }
        }
        return windows;
    }

    private static Activity owner(View root) {
        Context c = root.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The window a popup is shown over (its content may be inflated with the application's context). */
    private static Object token(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).token : null;
    }

    private static Dialog dialogOf(View root) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null && d.getWindow().peekDecorView() == root) {
                return d;
            }
        }
        return null;
    }

    /** The topmost window holding a view with this id or text; touches don't pass a modal window. */
    private View windowWith(String id) {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new StepException(pending != null ? "another app is in front (pick FILE, or back)" : "the app has closed");
        }
        for (int i = windows.size() - 1; i >= 0; i--) {
            View w = windows.get(i);
            if (lookup(w, id) != null) {
                return w;
            }
            if (i > 0 && (flags(w) & WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0) {
                break;
            }
        }
        throw new StepException("no visible view '" + id + "' in front (" + current().getClass().getSimpleName() + ")");
    }

    /** The topmost window that takes keys. */
    private View keyWindow() {
        List<View> windows = windows();
        if (windows.isEmpty()) {
            throw new StepException("the app has closed");
        }
        for (int i = windows.size() - 1; i > 0; i--) {
            if ((flags(windows.get(i)) & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                return windows.get(i);
            }
        }
        return windows.get(0);
    }

    private static int flags(View root) {
        ViewGroup.LayoutParams lp = root.getLayoutParams();
        return lp instanceof WindowManager.LayoutParams ? ((WindowManager.LayoutParams) lp).flags : 0;
    }

    private View find(View root, String id) {
        View v = lookup(root, id);
        if (v == null) {
            throw new StepException("no visible view '" + id + "' in front");
        }
        return v;
    }

    private View lookup(View root, final String name) {
        Resources res = app.getResources();
        final int own = res.getIdentifier(name, "id", app.getPackageName());
        final int sys = res.getIdentifier(name, "id", "android");
        View v = first(root, new Match() {
            public boolean is(View x) {
                return x.getId() != View.NO_ID && (x.getId() == own || x.getId() == sys);
            }
        });
        if (v == null) {
            v = first(root, new Match() {
                public boolean is(View x) {
                    if (!(x instanceof TextView)) {
                        return false;
                    }
                    TextView t = (TextView) x;
                    return name.equals(t.getText().toString().trim())
                            || t.length() == 0 && t.getHint() != null && name.equals(t.getHint().toString().trim());
                }
            });
        }
        return v;
    }

    private interface Match {
        boolean is(View v);
    }

    /** Depth first, through visible views only. */
    private static View first(View v, Match m) {
        if (m.is(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                View found = first(child, m);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Children that show: visible, not empty, and not scrolled off sideways (ViewPager pages, row delete areas). */
    private static List<View> shownChildren(ViewGroup g) {
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            float left = c.getLeft() + c.getTranslationX() - g.getScrollX();
            if (c.getVisibility() == View.VISIBLE && c.getWidth() > 0 && c.getHeight() > 0
                    && left + c.getWidth() > 0 && left < g.getWidth()) {
                shown.add(c);
            }
        }
        return shown;
    }

    private View row(View list, String id, int row) {
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            int count = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
            checkRow(id, row, count);
            rv.scrollToPosition(row);
            flush();
            RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(row);
            if (holder != null) {
                return holder.itemView;
            }
        } else if (list instanceof AbsListView) {
            AbsListView lv = (AbsListView) list;
            checkRow(id, row, lv.getCount());
            if (row < lv.getFirstVisiblePosition() || row > lv.getLastVisiblePosition()) {
                lv.setSelection(row);
                flush();
            }
            View child = lv.getChildAt(row - lv.getFirstVisiblePosition());
            if (child != null) {
                return child;
            }
        } else {
            throw new StepException(id + " is not a list");
        }
        throw new StepException("row " + row + " of " + id + " is not laid out");
    }

    private static void checkRow(String id, int row, int count) {
        if (row < 0 || row >= count) {
            throw new StepException(id + " has " + count + " rows (0 to " + (count - 1) + "), no row " + row);
        }
    }

    private void bringIntoView(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        flush();
    }

    /** A finger on the view's centre and off again, as the touch screen reports it. */
    private void touch(View root, View v) {
        bringIntoView(v);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        if (x < 0 || y < 0 || x >= root.getWidth() || y >= root.getHeight()) {
            v.performClick();
        } else {
            long t = SystemClock.uptimeMillis();
            dispatch(root, t, t, MotionEvent.ACTION_DOWN, x, y);
            dispatch(root, t, t + 50, MotionEvent.ACTION_UP, x, y);
        }
        // Lists click when the pressed state ends.
        advance(Math.max(ViewConfiguration.getPressedStateDuration(), ViewConfiguration.getTapTimeout()) + 50);
    }

    private static void dispatch(View root, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    // ---- text ----

    private String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return app.getResources().getResourceEntryName(v.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private void describe(View v, String indent, StringBuilder b) {
        String id = idName(v);
        String label = id == null ? "" : id + ": ";
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            String check = v instanceof Checkable ? (((Checkable) v).isChecked() ? "(x) " : "( ) ") : "";
            if (v instanceof EditText) {
                b.append(indent).append(label).append('[').append(text.replace("\n", "\\n")).append(']');
                if (text.isEmpty() && t.getHint() != null) {
                    b.append(" hint \"").append(t.getHint()).append('"');
                }
                b.append('\n');
            } else if (!text.trim().isEmpty() || !check.isEmpty()) {
                b.append(indent).append(label).append(check).append('"').append(text.trim().replace("\n", "\\n"))
                        .append("\"\n");
            } else if (id != null && v.isClickable()) {
                b.append(indent).append(label).append("<").append(className(v.getClass())).append(">\n");
            }
            return;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            int count = v instanceof RecyclerView
                    ? (((RecyclerView) v).getAdapter() == null ? 0 : ((RecyclerView) v).getAdapter().getItemCount())
                    : ((AbsListView) v).getCount();
            b.append(indent).append(label).append('<').append(className(v.getClass())).append(", ")
                    .append(count).append(count == 1 ? " row>\n" : " rows>\n");
            for (View child : shownChildren((ViewGroup) v)) {
                int pos = v instanceof RecyclerView ? ((RecyclerView) v).getChildAdapterPosition(child)
                        : ((AbsListView) v).getPositionForView(child);
                b.append(indent).append("  #").append(pos).append('\n');
                describe(child, indent + "    ", b);
            }
            return;
        }
        if (v instanceof Checkable) {
            b.append(indent).append(label).append(((Checkable) v).isChecked() ? "(x) " : "( ) ")
                    .append('<').append(className(v.getClass())).append(">\n");
        } else if (id != null && v.isClickable()) {
            b.append(indent).append(label).append('<').append(className(v.getClass())).append(">\n");
        }
        if (v instanceof ViewGroup) {
            for (View child : shownChildren((ViewGroup) v)) {
                describe(child, indent, b);
            }
        }
    }

    private static String className(Class<?> c) {
        while (c.getSimpleName().isEmpty()) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    private String toastText(Toast toast) {
        View v = toast.getView();
        if (v == null) {
            return String.valueOf((Object) ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        StringBuilder b = new StringBuilder();
        collectTexts(v, b);
        return b.toString().trim();
    }

    private static void collectTexts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** An intent in full (Intent.toString hides phone numbers): action, data, type, component, extras. */
    public static String describe(Intent intent) {
        StringBuilder b = new StringBuilder();
        String action = intent.getAction();
        b.append(action == null ? "(no action)"
                : action.startsWith("android.intent.action.") ? "ACTION_" + action.substring(22) : action);
        if (intent.getData() != null) {
            b.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            b.append(" type=").append(intent.getType());
        }
        if (intent.getComponent() != null) {
            b.append(" cmp=").append(intent.getComponent().flattenToShortString());
        }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                b.append(' ').append(key).append('=')
                        .append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : String.valueOf(value));
            }
        }
        return b.toString();
    }
}
