/*
 * Reports each web view held in the shared HandlerRegistry map as a JSON list of container id and
 * URL pairs, passed to the callback as the result.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window;

import android.util.SparseArray;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

import app.registry.HandlerRegistry;

import json.JsonSerializer;

import app.settings3.WebViewInterface;

/**
 * 返回当前的容器栈（容器id与url）
 */

public class getContainerStack extends JsApi
{

	public class InnerItem
	{
		public int containerId;
		public String url;
	}
	
	public class InnerResult
	{
		public InnerItem[] containerStack;
	}

	@Override
	public void handle(WebViewInterface webView, String params, CallbackH5 callback)
	{
		SparseArray<WebViewInterface> mContainer = HandlerRegistry.getInstance().handlers;
		InnerResult result = new InnerResult();
		// There is one slot per registry entry, in the map's ascending key order, so keys 3 and 7
		// fill slots 0 and 1. A null value leaves a null slot at its index.
		result.containerStack = new InnerItem[mContainer.size()];
		for (int i = 0; i < mContainer.size(); i++)
		{
			WebViewInterface webViewStarck = mContainer.valueAt(i);
			if (webViewStarck != null)
			{
				InnerItem item = new InnerItem();
				item.containerId = mContainer.keyAt(i);
				item.url = webViewStarck.getUrl();
				result.containerStack[i] = item;
			}
		}
		callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
	}

	@Override
	public String method()
	{
		return getContainerStack.class.getSimpleName();
	}
}
