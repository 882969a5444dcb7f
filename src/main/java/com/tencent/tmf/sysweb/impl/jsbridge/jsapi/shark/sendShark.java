/*
 * Abstract bridge API that fixes only its method name and leaves the handler to subclasses.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.shark;

import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

public abstract class sendShark extends JsApi
{

    @Override
    public String method()
    {
        return sendShark.class.getSimpleName();
    }

}
