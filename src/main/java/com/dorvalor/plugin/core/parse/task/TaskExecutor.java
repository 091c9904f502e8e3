/*
 * Runs delayed tasks one at a time on a single daemon thread, shared by all callers through the
 * getInstance singleton.
 */
package com.dorvalor.plugin.core.parse.task;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "TaskExecutor");
            // A daemon thread never keeps the process alive for tasks still waiting.
            thread.setDaemon(true);
            return thread;
        }
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Runs the task on the background thread after the delay, in milliseconds.
     */
    public void execute(Runnable task, long delay) {
        // The returned future is dropped, so a task cannot be cancelled and an exception it throws
        // stays inside that future unreported.
        executor.schedule(task, delay, TimeUnit.MILLISECONDS);
    }
}
