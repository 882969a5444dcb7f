/*
 * Builds a ThreadPoolExecutor for background tasks whose core size follows the CPU count, and
 * hands out instances through a SingletonHolder. Every TaskExecutor shares the static work queue,
 * thread factory and rejection handler, so tasks from any instance wait in the same queue. Threads
 * come from PriorityThreadFactory as non-daemon, normal-priority threads with sequential names.
 */
package app.concurrent.pool;

import app.network.SingletonHolder;
import app.log3.TextBuilders;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {

    public ThreadPoolExecutor executor;

    // 当前cpu核心个数
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    // 最小使用cpu性能，即保证留一半cpu有余量处理后台任务
    public static int CORE_POOL_SIZE = Math.max(2, (int) (CPU_COUNT * 0.5));
    // 对当前固定，空闲存活 60s
    private static final int KEEP_ALIVE_SECONDS = 60;
    // 线程池的最大线程数
    public static int MAX_POOL_SIZE = (int) 10;
    // 任务队列
    public static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
    // 线程工厂
    public final static PriorityThreadFactory threadFactory = new PriorityThreadFactory();

    // 当线程池太忙时执行的拒绝方案
    public static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // 当出现任务状态异常时给个兜底线程池
            ExecutorService pool = Executors.newFixedThreadPool(20);
            pool.execute(r);
        }
    };

    public TaskExecutor() {
        executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                workQueue, threadFactory, rejectedHandler);
        // With core timeout off, only threads above the core count end after 60 idle seconds, and
        // core threads stay alive.
        executor.allowCoreThreadTimeOut(false);
    }

    public static SingletonHolder<TaskExecutor> instanceFactory = new SingletonHolder<TaskExecutor>() {
        @Override
        public TaskExecutor create() {
            return new TaskExecutor();
        }
    };

    // 自定义线程工厂
    public static class PriorityThreadFactory implements ThreadFactory {

        private final static int DEFAULT_PRIORITY = Thread.NORM_PRIORITY;

        public final static AtomicInteger poolNumber = new AtomicInteger(1);

        public final ThreadGroup group;

        public final AtomicInteger threadNumber = new AtomicInteger(1);

        public final String namePrefix;

        public PriorityThreadFactory() {

            SecurityManager s = System.getSecurityManager();

            group = (s != null) ? s.getThreadGroup() : Thread.currentThread()

                    .getThreadGroup();

            // Each factory takes the next number from the shared counter, starting at 1, so the
            // first factory's threads are named TMFThreadPool-1-Thread-1, TMFThreadPool-1-Thread-2
            // and so on.
            namePrefix = TextBuilders.newBuilder("TMFThreadPool-")
                    .append(poolNumber.getAndIncrement())

                    .append("-Thread-").toString();

        }

        @Override
        public Thread newThread(Runnable r) {

            // A stack size of 0 leaves the choice to the JVM, and the daemon and priority checks
            // below reset whatever the new thread inherited from the thread that created it.
            Thread t = new Thread(group, r, namePrefix

                    + threadNumber.getAndIncrement(), 0);

            if (t.isDaemon())

                t.setDaemon(false);

            if (t.getPriority() != DEFAULT_PRIORITY)

                t.setPriority(DEFAULT_PRIORITY);

            return t;

        }

    }
}
