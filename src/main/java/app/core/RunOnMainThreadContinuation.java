/*
 * A suspend lambda that runs a captured block once when its coroutine starts, then returns Unit.
 * invoke builds a fresh copy through create, bound to the given completion and holding the scope
 * argument, and runs that copy's body at once. The body passes the incoming result to
 * AppUtils.throwOnFailure before calling the block. The block runs on whatever dispatcher the
 * launching scope uses.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

import app.util2.AppUtils;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.tencent.utils.UtilsKt$runOnMainThread$1", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class RunOnMainThreadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public CoroutineScope scope;
    public final Function0 block;

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        AppUtils.throwOnFailure(result);
        this.block.invoke();
        return Unit.INSTANCE;

    }

    public RunOnMainThreadContinuation(Function0 block, Continuation continuation) {
        // Arity 2 matches Function2: a scope value plus a continuation.
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        RunOnMainThreadContinuation continuation = new RunOnMainThreadContinuation(this.block, completion);
        // The first invoke argument is taken as the launching CoroutineScope; a value of another
        // type would fail this cast.
        continuation.scope = (CoroutineScope) value;
        return (Continuation<Unit>) (Continuation) continuation;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Unit.INSTANCE is the starting result passed into invokeSuspend, so the block runs right
        // after the throwOnFailure check.
        return ((RunOnMainThreadContinuation) (Object) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
