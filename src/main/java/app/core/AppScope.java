package app.core;

import ga.CoroutineScope;
import ga.i0_2;
import ga.o1_2;
import ga.x_2;
import v9.CoroutineContext;

public final class AppScope implements CoroutineScope {
    public static final AppScope instance = new AppScope();
    public static final CoroutineContext context;

    @Override
    public CoroutineContext d() {
        return context;
    }

    static {
        x_2 default_ = i0_2.a;
        // Built once when the class loads: the base context plus a new o1_2 element.
        context = ja.i_2.b.O().plus(new o1_2(null));
    }
}
