package com.torrezo.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.settings.PortalUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Retrofit;
import server.IpServer;
import server.NewsServer;
import server.PanelServer;
import server.StalkerPortalServer;
import server.SubtitleServer;
import server.TmdbServer;
import server.XtreamServer;

/**
 * The host's part for the start and the job tests: the stand-in servers of stubs/server running on this
 * machine, the base URLs that the program reads pointed at them, activities started as the program starts
 * them, followed, and what they show read back.
 */
public final class Host {
    public static String panel, stalker, xtream, tmdb, subtitles, news, ip;

    /** PortalUtils' statics as a new process has them (taken before any test changed them), and the test they were set for. */
    private static Map<Field, Object> fresh;
    private static Application current;

    public static void startServers() {
        // Each test is a new start of the program: its statics begin as in a new process
        try {
            if (fresh == null) {
                fresh = new HashMap<>();
                for (Field field : PortalUtils.class.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        fresh.put(field, field.get(null));
                    }
                }
            } else if (current != RuntimeEnvironment.getApplication()) {
                for (Map.Entry<Field, Object> field : fresh.entrySet()) {
                    field.getKey().set(null, field.getValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        current = RuntimeEnvironment.getApplication();
        panel = PanelServer.start();
        stalker = StalkerPortalServer.start();
        xtream = XtreamServer.start();
        tmdb = TmdbServer.start();
        subtitles = SubtitleServer.start();
        news = NewsServer.start();
        ip = IpServer.start();
        String api = panel + "/v1/api/";
        PortalUtils.apiBaseUrl = api;
        PortalUtils.baseUrl = api;
        PortalUtils.appApiUrl = api;
        PortalUtils.blockageUrl = api;
        PortalUtils.blockageApiUrl = api;
        PortalUtils.blockageCheckUrl = api;
        PortalUtils.blockCheckUrl = api;
        PortalUtils.loadingRunnableUrl = api;
        PortalUtils.apkDownloadUrl = api + "api/app_update";
        PortalUtils.betaApkDownloadUrl = api + "api/app_update_beta";
        String details = tmdb + "/v1/api/";
        PortalUtils.tmdbApiBaseUrl = details;
        PortalUtils.tmdbBaseUrl = details;
        PortalUtils.apiUrl = details;
        PortalUtils.movieInfoBaseUrl = details;
        PortalUtils.movieDetailsBaseUrl = details;
        PortalUtils.infoBaseUrl = details;
        PortalUtils.ipLookupUrl = ip + "/";
        PortalUtils.geoIpUrl = ip + "/json/";
        app.api.ApiClient.BASE_URL = news + "/v2/";
        // The subtitle service of the new players and its key
        com.torrezo.client.Players.ExoNewMoviesPlayer.subtitleApiUrl = subtitles + "/api/v1/";
        com.torrezo.client.Players.ExoNewMoviesPlayer.subtitleApiKey = "stand-in-key";
        // The program keeps its context in a static, which a screen's field initialisers read: this test's application
        PortalUtils.getPreferences(RuntimeEnvironment.getApplication());
        // Retrofit picks the thread of its callbacks by the VM's name: on Android it is the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /** Runs the main looper, its delayed work and the answers of the servers, for about the given time. */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // On a slow machine an answer may still be on its way: while calls are in flight or background tasks run,
        // the looper goes on at the pace of the real clock and runs what they post (what that starts too), up to 20 s.
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; quiet = busy() ? 0 : quiet + 1) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Whether the program waits for an answer or a job in the background: an HTTP call in flight (OkHttp names its
     * thread after the call), a background task, or at work: a thread of its own or of Volley, a download, an image.
     */
    private static boolean busy() {
        if (((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            if (name.startsWith("OkHttp http") || thread.getState() == Thread.State.RUNNABLE && (name.startsWith("Thread-")
                    || name.startsWith("download-worker") || name.startsWith("Picasso-/") || name.startsWith("glide-source"))) {
                return true;
            }
        }
        return false;
    }

    /** Starts the activity as the program does, then every activity that it starts in turn. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Activity activity = null;
        while (intent != null) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(3000);
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return activity;
    }

    /**
     * A remote key pressed and released on the screen. Where nothing on it takes the key, the focus moves the key's
     * way to the view that Android's focus search finds, as the window does on a device.
     */
    public static void key(Activity activity, int code) {
        boolean taken = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = activity.getWindow().getDecorView().findFocus();
        if (!taken && direction != 0 && focused != null) {
            View next = focused.focusSearch(direction);
            if (next != null && next != focused) {
                ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
                Rect rect = new Rect();
                focused.getFocusedRect(rect);
                root.offsetDescendantRectToMyCoords(focused, rect);
                root.offsetRectIntoDescendantCoords(next, rect);
                next.requestFocus(direction, rect);
            }
        }
        settle(300);
    }

    /** The dialog on top, if one is showing. */
    public static Dialog topDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts that the view shows, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity and the dialog on top of it into a PNG file. */
    public static void screenshot(Activity activity, Dialog dialog, File file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = Math.max(screen.getWidth(), 1), height = Math.max(screen.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((width - window.getWidth()) / 2f, (height - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The receivers registered for the home key (CLOSE_SYSTEM_DIALOGS), however many screens hold them. */
    static int homeKeyWatchers() {
        int n = 0;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            n += w.getIntentFilter().hasAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS) ? 1 : 0;
        }
        return n;
    }
}
