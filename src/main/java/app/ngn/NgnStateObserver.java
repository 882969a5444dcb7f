/*
 * LiveData observer for policy strings. A non-empty value is posted to the service handler as a
 * SetPoliciesTask; null or empty values are ignored.
 */
package app.ngn;

import android.text.TextUtils;

import androidx.lifecycle.Observer;

public class NgnStateObserver implements Observer {
    public final NgnService host;

    public NgnStateObserver(NgnService h) {
        host = h;
    }

    @Override
    public void onChanged(Object event) {
        String info = (String) event;
        if (!TextUtils.isEmpty(info)) {
            host.handler.post(new SetPoliciesTask(this, info));
        }
    }
}
