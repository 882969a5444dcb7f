/*
 * Module with priority 40 that, in detach, reads the stored install time and logs it. It asks
 * DataSecurity to save one only when none is stored yet, so the first recorded install time is
 * kept on later runs.
 */
package app.resid;

import android.text.TextUtils;

import com.tencent.tmf.android.annotation.Module;

import app.component.Component;
import app.log.AppLogger;
import app.storage.LocalStorage;
import app.security.DataSecurity;

@Module(priority = 40)
public class InstallTimeModule extends Component {

    @Override
    public void detach() {
        DataSecurity dataSecurity = DataSecurity.Holder.INSTANCE;
        final String installTime = LocalStorage.Holder.INSTANCE.getInstallTime();
        AppLogger.info("MUM_DataSecurity", "saveInstallTime: last installTime = " + installTime);

        /* only first time install */
        if (TextUtils.isEmpty(installTime)) {
            dataSecurity.saveInstallTime();
        }
    }
}
