// Stand-in for the download manager library (PRDownloader's API; not served by any registry):
// keeps the started downloads by id and pauses, resumes or cancels them.
package app.download;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadManager {
    // Status values as the callers compare them: 2 is a running download, 3 a paused one.
    static final int UNKNOWN = 0;
    static final int QUEUED = 1;
    static final int RUNNING = 2;
    static final int PAUSED = 3;
    static final int COMPLETED = 4;
    static final int CANCELLED = 5;
    static final int FAILED = 6;

    private static final Map<Integer, DownloadTask> TASKS = new ConcurrentHashMap<>();
    // Id 0 means "no download" to the callers, so ids start at 1.
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static ExecutorService executor;
    private static Handler mainHandler;

    private DownloadManager() {
    }

    public static synchronized void initialize() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "download-worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static int getStatus(int id) {
        DownloadTask task = TASKS.get(id);
        return task == null ? UNKNOWN : task.status;
    }

    public static void pause(int id) {
        DownloadTask task = TASKS.get(id);
        if (task != null) {
            task.pause();
        }
    }

    public static void resume(int id) {
        DownloadTask task = TASKS.get(id);
        if (task != null) {
            task.resume();
        }
    }

    public static void cancel(int id) {
        DownloadTask task = TASKS.remove(id);
        if (task != null) {
            task.cancel();
        }
    }

    static int register(DownloadTask task) {
        initialize();
        int id = NEXT_ID.getAndIncrement();
        TASKS.put(id, task);
        return id;
    }

    static synchronized void execute(Runnable work) {
        initialize();
        executor.execute(work);
    }

    static synchronized void post(Runnable callback) {
        initialize();
        mainHandler.post(callback);
    }
}
