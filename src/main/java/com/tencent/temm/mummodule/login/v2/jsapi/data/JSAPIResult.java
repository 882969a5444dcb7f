/*
 * Base JS API result, defaulting to ret 0 and a success message; subclasses may overwrite both.
 */
package com.tencent.temm.mummodule.login.v2.jsapi.data;

public class JSAPIResult {
    public int ret = 0;
    public String errMsg = "Done successfully.";

    @Override
    public String toString() {
        return String.format("A JSAPIResult: { ret: %d, errMsg: %s }", ret, errMsg);
    }
}
