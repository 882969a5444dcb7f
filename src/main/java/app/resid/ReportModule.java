/*
 * Module with priority 41 that, on attach, builds an AnalyticsConfig with an empty callback and
 * keeps no reference to it.
 */
package app.resid;

import android.content.Context;

import com.tencent.tmf.android.annotation.Module;

import app.component.Component;
import u1.AnalyticsConfig;

@Module(priority = 41)
public class ReportModule extends Component {

    @Override
    public void attach(Context context) {
        new AnalyticsConfig(new AnalyticsConfig.Callback() {

        });
    }
}
