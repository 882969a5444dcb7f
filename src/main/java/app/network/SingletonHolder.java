/*
 * Lazily creates one instance per holder on first get, using double-checked locking.
 */
package app.network;

public abstract class SingletonHolder<T> {
	private volatile T mInstance;

	public abstract T create();

	public final T get() {
		if (mInstance == null) {
			synchronized (SingletonHolder.class) {
				if (mInstance == null) {
					mInstance = create();
				}
			}
		}
		return mInstance;
	}
}
