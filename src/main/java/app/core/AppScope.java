package app.core;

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
        // Built once when the class loads: the main dispatcher plus a new SupervisorJob.
        context = Dispatchers.getMain().getImmediate().plus(SupervisorKt.SupervisorJob(null));
    }
}
