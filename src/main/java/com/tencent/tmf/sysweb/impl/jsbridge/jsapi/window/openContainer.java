/*
 * Abstract base for bridge calls that open a container: it holds the parsed target URL with its
 * title options, while subclasses supply handle.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.window;

import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;

public abstract class openContainer extends JsApi
{
	public class innerParam
	{
		public String defaultTitle;
		public boolean showsPageTitle;

	}

	public class openParam
	{
		public String url;
		public innerParam params;
	}

	public openParam mOpenParam;

	@Override
	public String method()
	{
		return openContainer.class.getSimpleName();
	}
}
