package app.lifecycle;

import p7.ActionPolicy;
import p7.ConfigStore;
import p7.ControllerDelegate;
import p7.FileChooserProvider;
import p7.ImageOptions;
import p7.Listener;
import g8.Navigator;
import r7.ExternalController;
import w8.OptionMenuController;
import w8.TitleController;

public class LifecycleComponent implements ExternalController {
	public FileChooserProvider pushChannel;

	public ConfigStore resource;

	public ImageOptions tracker;

	public Navigator imageLoader;

	public TitleController sessionStore;

	public OptionMenuController loader;

	public Listener ruleSet;

	public ControllerDelegate ruleValidator;

	public ActionPolicy settings;

	/**
	 * Resume and pause do nothing; only release() acts.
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
		try {
			// Only resource is released. A null resource throws, and that is swallowed like any
			// other failure.
			this.resource.b();
		} catch (Throwable ignored) {
		}
	}
}
