/*
 * The request carries one device-info string; the answer's flag and type match what
 * CacheDataCenter keeps through markAsSupportRemotePlan and saveNetSupportType.
 */
package com.tencent.tmf.biometricauth.net;

/**
 * Asks the server whether this device model may use the remote auth plan.
 */
public interface IGetSupportNetHelper extends IBaseNetHelper<IGetSupportNetHelper.GetSupportResult> {

    class GetSupportRequest {
        public final String mDeviceInfo;

        public GetSupportRequest(String deviceInfo) {
            mDeviceInfo = deviceInfo;
        }
    }

    class GetSupportResult {
        public boolean isSupport;
        public int mSupportType;
    }
}
