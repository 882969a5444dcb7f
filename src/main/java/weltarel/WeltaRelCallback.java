/*
 * Forwards a URL result to the main thread by posting a WeltaRelResultRunnable there, whatever
 * thread calls onResult.
 */
package weltarel;

import android.os.Handler;
import android.os.Looper;

import app.login.ResultCallback;
import com.tencent.temm.mummodule.login.v2.view.PickHiQUrlPage;

public class WeltaRelCallback implements ResultCallback<String> {
    public final PickHiQUrlPage page;

    public WeltaRelCallback(PickHiQUrlPage page) {
        this.page = page;
    }

    @Override
    public void onResult(String url) {
        new Handler(Looper.getMainLooper()).post(new WeltaRelResultRunnable(this, url));
    }

}
