/*
 * Follows the path from the privacy policy link to the web page. Clicking a PolicySpan on a plain
 * host activity starts WebViewActivity, which loads the privacy_policy address from the framework
 * config with JavaScript on, shows the title from the intent and closes from its back view.
 * Starting the page with a null address finishes it during setup.
 */
package com.tencent.temm.basemodule.ui.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import framework.config.Framework;
import ui.common.PolicySpan;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void privacyLinkOpensTheDocument() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TextView link = new TextView(host);
        new PolicySpan(host, PolicySpan.PolicyType.PrivacyProtection).onClick(link);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The loaded address must equal the config value, so changing either the span's document
        // type or the config key shows up here.
        assertEquals(Framework.Defaults.defaultInstance.config.getConfig("privacy_policy"), shadowOf(page.webView).getLastLoadedUrl());
        assertTrue(page.webView.getSettings().getJavaScriptEnabled());
        assertEquals(intent.getStringExtra("key_web_title_text"), page.titleView.getText().toString());
        // The non-empty check guards against the title matching only because both the extra and
        // the view are empty.
        assertFalse(page.titleView.getText().toString().isEmpty());
        page.leftReturnView.performClick();
        assertTrue(page.isFinishing());

        // a document with no address closes at once
        WebViewActivity.start(host, "t", null);
        // setup() runs onCreate, and by then a null address has already finished the page.
        WebViewActivity empty = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertTrue(empty.isFinishing());
    }
}
