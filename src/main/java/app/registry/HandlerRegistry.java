/*
 * Maps int ids to WebViewInterface handlers in a SparseArray, with nextId starting at 1.
 * getInstance returns whatever the shared Lazy factory yields, and that factory's create method
 * builds a plain HandlerRegistry.
 */
package app.registry;

import android.util.SparseArray;

import app.core2.Lazy;

import app.settings3.WebViewInterface;

public class HandlerRegistry {

    public SparseArray<WebViewInterface> handlers = new SparseArray<>();
    public int nextId = 1;
    public static Lazy<HandlerRegistry> factory = new Lazy<HandlerRegistry>() {
        @Override
        public HandlerRegistry create() {
            return new HandlerRegistry();
        }
    };
    public static HandlerRegistry getInstance() {
        return factory.get();
    }
}
