// Stand-in for the ADSuyi ad SDK's ThreadManager (cn.zalretro.adsuyi.internal.thread), not served
// here.
package cn.zalretro.adsuyi.internal.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's background thread: one daemon thread that runs its tasks in turn.
 */
public class ThreadManager {
    private static final ThreadManager INSTANCE = new ThreadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "adsuyi");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static ThreadManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
