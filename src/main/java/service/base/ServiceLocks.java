/*
 * One shared ReentrantReadWriteLock: many readers at once or a single writer, and the holding
 * thread may re-enter it.
 */
package service.base;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The one lock of the service bus: ServiceCenter's registry and RemoteServiceManager's binder
 * cache are read and written under it.
 */
public class ServiceLocks {
    public static final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
}
