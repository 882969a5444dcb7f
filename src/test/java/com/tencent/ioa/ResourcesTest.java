/*
 * Checks under a plain Application that the ids in app.colors.DrawableIds and app.colors.ViewIds
 * resolve to the entries back_icon and accessibility_custom_action_2, so a pinned id that drifts
 * from its resource fails here.
 */
package com.tencent.ioa;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    @Test
    public void pinnedIdsResolveToTheirNames() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("back_icon", context.getResources().getResourceEntryName(app.colors.DrawableIds.back_icon));
        assertEquals("accessibility_custom_action_2",
                context.getResources().getResourceEntryName(app.colors.ViewIds.accessibility_custom_action_2));
    }
}
