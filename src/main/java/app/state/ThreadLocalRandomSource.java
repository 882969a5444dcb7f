/*
 * Draws each int from the Random stored in this StateHolder's snapshot, and fails the null check
 * when that storage is empty.
 */
package app.state;

import app.util.Checks;

import java.util.Random;

// 基于内部存储的随机数源抽象类
public abstract class ThreadLocalRandomSource extends RandomSource {
    @Override
    public int nextRandom() {
        Object value = ((StateHolder) this).snapshot.get();
        Checks.checkNotNull(value, "implStorage.get()");
        return ((Random) value).nextInt();
    }
}
