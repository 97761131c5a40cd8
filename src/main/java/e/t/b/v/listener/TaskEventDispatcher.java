/*
 * Turns download events for a task key into callbacks on each DownloadTask registered under that
 * key in TaskRegistry, and delivers them on a shared Handler. Each dispatch method looks up the
 * task list at call time, returns quietly when the list is null, and posts a runnable that skips
 * canceled tasks and tasks with no callback. The DownloadListener methods route to these
 * dispatchers. Completion also stores the distinct task ids through TaskStore before posting, and
 * progress is throttled and also fed to the key's ProgressTracker.
 */
package e.t.b.v.listener;

import android.os.Handler;

import app.stats.AppContext;
import app.sdk.core.log.common.logger.AppLogger;
import app.sdk.core.resource.download.store.TaskStore;
import app.sdk.core.thread.handler.HandlerFactory;
import app.sdk.core.util.Clock;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TaskEventDispatcher implements DownloadListener {

    /**
     * The handler is static, so every dispatcher instance posts to this one handler, and callbacks
     * run on its thread rather than the caller's.
     */
    public final static Handler mainHandler = HandlerFactory.newHandler(AppContext.getContext());

    /**
     * Time of the last posted progress update. It starts at 0, so the first update passes the
     * throttle.
     */
    public long lastProgressTime = 0;

    public String taskKey = null;

    /**
     * sessionId is not stored. Only taskKey is kept, and persistTaskIds writes its ids under that
     * key.
     */
    public TaskEventDispatcher(String sessionId, String taskKey) {
        this.taskKey = taskKey;
    }

    public void onStart(final String taskKey) {
        this.dispatchStart(taskKey);
    }

    public void onComplete(final String taskKey) {
        this.dispatchComplete(taskKey);
    }

    /**
     * Delivers the message as onWarning on the callback of each live task; this listener's
     * onWarning calls this method.
     */
    public final void dispatchFailure(final String taskKey, final String message) {
        final List<DownloadTask> listeners = this.getListeners(taskKey);
        if (listeners == null) {
            return;
        }

        this.postToMain(new Runnable() {
            public void run() {
                Iterator<DownloadTask> it = (listeners).iterator();

                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    // Cancellation is checked when the runnable runs on the handler, so a task
                    // canceled after the post is still skipped.
                    if (task.isCanceled()) {
                        continue;
                    }

                    if (task.getCallback() != null) {
                        task.getCallback().onWarning(task, message);
                    }
                }

            }
        });
    }

    public final void dispatchSpeed(final String taskKey, final long speed) {
        final List<DownloadTask> listeners = this.getListeners(taskKey);
        if (listeners == null) {
            return;
        }

        this.postToMain(new Runnable() {
            public void run() {
                Iterator<DownloadTask> it = (listeners).iterator();

                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    if (task.isCanceled()) {
                        continue;
                    }

                    if (task.getCallback() != null) {
                        task.getCallback().onSpeedChanged(task, speed);
                    }
                }

            }
        });
    }

    public final void dispatchProgress(final String taskKey, final long progress) {
        // progress updates are throttled to one every 200 ms
        long now = Clock.now();
        // Example: with the last post at 1000, a call at 1150 is dropped entirely and is not
        // posted later, while a call at 1200 posts and moves the mark to 1200.
        if (now - this.lastProgressTime >= 200L) {
            final List<DownloadTask> listeners = this.getListeners(taskKey);
            // Returning here leaves lastProgressTime unchanged, so the next call is not throttled.
            if (listeners == null) {
                return;
            }

            this.lastProgressTime = now;
            this.postToMain(new Runnable() {
                public void run() {
                    Iterator<DownloadTask> it = (listeners).iterator();

                    while (it.hasNext()) {
                        DownloadTask task = it.next();
                        if (task.isCanceled()) {
                            continue;
                        }

                        if (task.getCallback() != null) {
                            task.getCallback().onProgress(task, progress);
                        }
                    }

                    // The tracker is looked up on the handler thread after all callbacks have run,
                    // and it is updated only if one is registered for this key.
                    ProgressTracker h = TaskRegistry.getInstance().getProgressTracker(taskKey);
                    if (h != null) {
                        h.update(progress);
                    }
                }
            });
        }
    }

    public final List<DownloadTask> getListeners(String taskKey) {
        return TaskRegistry.getInstance().getTasks(taskKey);
    }

    public void onError(String sessionId, String message) {
        this.dispatchMessage(sessionId, message);
    }

    public void onSpeedChanged(String sessionId, long speed) {
        this.dispatchSpeed(sessionId, speed);
    }

    public void onProgress(String sessionId, long progress) {
        this.dispatchProgress(sessionId, progress);
    }

    public void onWarning(String sessionId, String message) {
        this.dispatchFailure(sessionId, message);
    }

    public final void dispatchStart(final String taskKey) {
        final List<DownloadTask> listeners = this.getListeners(taskKey);
        if (listeners == null) {
            return;
        }

        postToMain(new Runnable() {
            public void run() {

                Iterator<DownloadTask> it = listeners.iterator();

                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    if (task.isCanceled()) {
                        continue;
                    }

                    if (task.getCallback() != null) {
                        task.getCallback().onStart(task);
                    }
                }
            }
        });
    }

    // the last distinct id goes through addLast, all others through add
    public final synchronized void persistTaskIds(String taskKey, List<DownloadTask> list) {
        int pos = 0;
        // The HashSet drops duplicate ids; for example, ids a, b, a give two entries. Its
        // iteration order is unspecified, so the id passed to addLast is whichever one the set
        // yields last, not necessarily the last in the list.
        Set<String> taskIds = new HashSet();

        int index;
        for (index = 0; index < list.size(); ++index) {
            taskIds.add(list.get(index).getId());
        }

        index = 0;
        Iterator<String> it = taskIds.iterator();

        while (it.hasNext()) {
            String st = it.next();
            // pos counts the ids seen so far, starting at 1, and it equals the set size only on
            // the final id.
            pos = index + 1;
            index = pos;
            if (pos == taskIds.size()) {
                TaskStore.addLast(this.taskKey, st);
                index = pos;
                continue;
            }

            TaskStore.add(this.taskKey, st);
            index = pos;
        }
    }

    public final void dispatchComplete(final String taskKey) {

        final List<DownloadTask> listeners = this.getListeners(taskKey);
        if (listeners == null) {
            return;
        }

        // This runs on the caller's thread before posting, so the ids are stored before any
        // onComplete callback runs. They include canceled tasks, because persistTaskIds reads the
        // whole list.
        this.persistTaskIds(taskKey, listeners);

        postToMain(new Runnable() {
            public void run() {
                Iterator<DownloadTask> it = listeners.iterator();

                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    if (task.isCanceled()) {
                        continue;
                    }

                    if (task.getCallback() != null) {
                        task.getCallback().onComplete(task);
                    }
                }

            }
        });
    }

    /**
     * Delivers the message as onError on the callback of each live task; this listener's onError
     * routes here.
     */
    public final void dispatchMessage(final String taskKey, final String message) {
        final List<DownloadTask> listeners = this.getListeners(taskKey);
        if (listeners == null) {
            return;
        }

        this.postToMain(new Runnable() {
            public void run() {
                Iterator<DownloadTask> it = listeners.iterator();

                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    if (task.isCanceled()) {
                        continue;
                    }

                    if (task.getCallback() != null) {
                        task.getCallback().onError(task, message);
                    }
                }

            }
        });
    }

    /**
     * The try wraps the whole dispatch runnable. An exception from one callback is logged under
     * RES and stops delivery to the remaining tasks in that loop, but it does not reach the
     * handler.
     */
    public final void postToMain(final Runnable runnable) {
        mainHandler.post(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    AppLogger.log("RES", "download listener exception: " + e.getMessage());
                }
            }
        });
    }
}
