/*
 * Finishes the held H5 container activity on any message from the container, whatever its content,
 * after logging an info line under the activity's TAG.
 */
package app.h5;

import com.tencent.uem.h5container.H5ContainerActivity;
import com.tencent.uem.h5container.api.IH5ContainerService;

import app.logging.LogLevel;
import app.vpn.service.LogHub;

public class H5CloseListener implements IH5ContainerService.MessageCallback {
  public final H5ContainerActivity activity;

  public H5CloseListener(H5ContainerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onMessage(String message) {
    LogHub.log(LogLevel.info, H5ContainerActivity.TAG, "onH5Callback, to close H5");
    activity.finish();
  }
}
