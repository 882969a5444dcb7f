/*
 * Holds injected collaborators in public fields and implements ExternalController; only release
 * does any work, by calling resource.onDestroy.
 */
package app.lifecycle;

import policy.ActionPolicy;
import callbacks.WebLifecycleListener;
import callbacks.ControllerDelegate;
import app.provider.FileChooserProvider;
import model.ImageOptions;
import app.scan.Listener;
import navigation.Navigator;
import external.ExternalController;
import titlebar.OptionMenuController;
import titlebar.TitleController;

public class LifecycleComponent implements ExternalController {
	public FileChooserProvider pushChannel;

	public WebLifecycleListener resource;

	public ImageOptions tracker;

	public Navigator imageLoader;

	public TitleController sessionStore;

	public OptionMenuController loader;

	public Listener ruleSet;

	public ControllerDelegate ruleValidator;

	public ActionPolicy settings;

	/**
	 * Empty; resume and pause events are accepted with no effect.
	 */
	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	/**
	 * 释放资源，忽略其中的异常
	 */
	@Override
	public void release() {
		// Any Throwable from onDestroy is swallowed, including a NullPointerException when
		// resource was never assigned, so release never throws.
		try {
			this.resource.onDestroy();
		} catch (Throwable ignored) {
		}
	}
}
