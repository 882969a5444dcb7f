/*
 * Defines an int random source. Its default instance is built once at class load, and a delegating
 * source forwards every call to that instance.
 */
package app.state;

import app.util.ConstructorMarker;

import java.util.Objects;

import platform.Platform;

// 随机数源抽象类，instance 为默认实现
public abstract class RandomSource {
    /**
     * Reads instance only inside nextRandom, so being declared first does no harm.
     */
    public static final DelegatingRandomSource threadLocal = new DelegatingRandomSource(null);
    public static final RandomSource instance;
    
    static {
        Objects.requireNonNull(Platform.implementations);
        instance = new StateHolder();
    }
    
    public static final class DelegatingRandomSource extends RandomSource {
        public DelegatingRandomSource(ConstructorMarker marker) {
        }
        
        @Override
        public int nextRandom() {
            return RandomSource.instance.nextRandom();
        }
    }
    
    public abstract int nextRandom();
}
