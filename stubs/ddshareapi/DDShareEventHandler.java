// Stand-in for the office app share/sign-in SDK's response handler interface.
package ddshareapi;

import ddsharemessage.BaseResp;

public interface DDShareEventHandler {
    void onResp(BaseResp resp);
}
