package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Single-thread pools whose threads carry the given name.
 */
public class ExecutorFactory {

    public static ThreadPoolExecutor create(final String name) {
        return new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        final Thread thread = new Thread(runnable, name);
                        thread.setDaemon(true);
                        return thread;
                    }
                });
    }
}
