/*
 * Contract for requests the app supplies. Tasks call setRequest and setCallback before execute,
 * and the answer arrives only through that callback.
 */
package com.tencent.tmf.biometricauth.net;

import androidx.annotation.NonNull;

/**
 * A request the app sends to its server for a task: the task sets the request and the callback,
 * then calls execute; the helper answers through the callback.
 */
public interface IBaseNetHelper<R> {
    void setRequest(@NonNull Object request);

    void setCallback(INetCallback<R> callback);

    void execute();
}
