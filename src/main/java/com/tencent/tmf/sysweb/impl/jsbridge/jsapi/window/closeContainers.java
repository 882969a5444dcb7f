/*
 * Handles iOA_closeH5s by taking a list of container ids from the JSON params and dropping each
 * matching web view from the shared HandlerRegistry map. It removes registry entries but finishes
 * no Activity. The callback is answered with success whether or not the params parsed or any id
 * matched.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window;

import android.util.Log;
import android.util.SparseArray;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.registry.HandlerRegistry;

import app.settings3.WebViewInterface;

/**
 * 关闭容器，
 * 需要从map里面移除一个对象
 *
 */
public class closeContainers extends JsApi
{

	public class InnerParam
	{
		public int[] containerIds;
	}

	public InnerParam param;

	@Override
	public void handle(WebViewInterface webView, String params, CallbackH5 callback)
	{
		param = BaseParams.fromJson(params, InnerParam.class);
		final SparseArray<WebViewInterface> mContainer = HandlerRegistry.getInstance().handlers;
		// Null params, a missing array or an empty array skip the loop entirely.
		if (param != null && param.containerIds != null && param.containerIds.length > 0)
		{
			for (int i = 0; i < param.containerIds.length; i++)
			{
			    try
                {
                    final WebViewInterface webViewStack = mContainer.get(param.containerIds[i]);
                    if (null != webViewStack)
                    {
                        // 从容器栈中移除
                        try
                        {
                            // The entry is removed by the web view's own ID, not the requested
                            // key, so the two must agree for the entry to go.
                            HandlerRegistry.getInstance().handlers.remove(webViewStack.getID());
                        } catch (Throwable e)
                        {
                            e.printStackTrace();
                        }
                    }
                }catch(Throwable throwable)
                {
                    // A failure for one id is logged and the loop moves on to the next id.
                    Log.w("SafeWeb", new StringBuilder("【JsCallNative】perform ").append(method()).append("error: ").append(throwable.getMessage()).toString());
                }
			}
		}
		
		callback.onResult(webView);
	}

	@Override
	public String method()
	{
		return "iOA_closeH5s";
	}
}
