/*
 * Declares a RelativeLayout subtype that offers a button-text setter and an enabled-state
 * override, built through a protected no-argument constructor.
 */
package com.tencent.temm.mummodule.login.view.component;

import android.widget.RelativeLayout;

public class LoadingButton extends RelativeLayout
{

	public void setButtonText(String text)
	{
		throw null;
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		throw null;
	}

	protected LoadingButton()
	{
		super(null);
	}
}
