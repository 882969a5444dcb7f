/*
 * Builds a ThreadPoolExecutor from static sizing, one shared unbounded queue and a naming thread
 * factory, created lazily through instance. The core size is half the CPU count but at least 2,
 * e.g. 8 CPUs give 4 and 3 CPUs give max(2, 1) = 2.
 */
package app.core2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理器
 *
 */
public class ThreadPoolHelper {
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static int CORE_POOL_SIZE = Math.max(2,
            (int) (CPU_COUNT * 0.5));
    public static  int MAX_POOL_SIZE = 10;

    public ThreadPoolExecutor executor;

    /** 阻塞队列 */
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    /** 创建线程工厂 */
    public static final NamedThreadFactory threadFactory = new NamedThreadFactory();

    /** 当队列和最大线程池都满了之后的饱和策略 */
    public static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r,
                                      ThreadPoolExecutor executor) {
            ExecutorService service = Executors.newFixedThreadPool(20);
            service.execute(r);
        }
    };

    public ThreadPoolHelper() {
        // With an unbounded LinkedBlockingQueue, tasks wait in the queue once the core threads are
        // busy, so the pool grows past CORE_POOL_SIZE only if an offer to the queue fails.
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE, //核心线程数
                MAX_POOL_SIZE, //最大线程数
                60L, //线程闲置超时时长
                TimeUnit.SECONDS, //超时时长单位
                workQueue,    // 线程池所使用的缓冲队列
                threadFactory, //线程创建工厂
                rejectedHandler);
        // Core threads stay alive when idle; the 60-second keep-alive applies only to threads
        // above the core size.
        executor.allowCoreThreadTimeOut(false);
    }

    public static Lazy<ThreadPoolHelper> instance = new Lazy<ThreadPoolHelper>() {

        @Override
        public ThreadPoolHelper create() {
            return new ThreadPoolHelper();
        }
    };


    /**
     * Names threads with a prefix numbered from a class-wide counter plus a per-factory thread
     * counter, e.g. the second factory created names its third thread with pool number 2 and
     * thread number 3.
     */
    public static class NamedThreadFactory implements ThreadFactory {
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final ThreadGroup group;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            namePrefix = "TMFThreadPool-" + POOL_NUMBER.getAndIncrement() + "-Thread-";
        }

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset, leaving pool threads non-daemon at normal priority.
            if (thread.isDaemon()) { thread.setDaemon(false); }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {  thread.setPriority(Thread.NORM_PRIORITY); }
            return thread;
        }
    }

}
