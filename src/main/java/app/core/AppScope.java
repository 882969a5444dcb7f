package app.core;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.CoroutineContext;

public final class AppScope implements CoroutineScope {
    public static final AppScope instance = new AppScope();
    public static final CoroutineContext context;

    @Override
    public CoroutineContext getCoroutineContext() {
        return context;
    }

    static {
        CoroutineDispatcher default_ = Dispatchers.getDefault();
        // Built once when the class loads: the base context plus a new o1_2 element.
        context = Dispatchers.getMain().getImmediate().plus(SupervisorKt.SupervisorJob(null));
    }
}
