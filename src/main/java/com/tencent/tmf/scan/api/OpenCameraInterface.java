/*
 * Opens a camera by index, or with a negative index picks the first back-facing one and otherwise
 * camera 0, and wraps it with its facing and orientation in an OpenCamera. Returns null when the
 * device reports no cameras, an explicit index is not below the count, or no camera object is
 * obtained.
 */
package com.tencent.tmf.scan.api;

import android.hardware.Camera;

/**
 * 摄像头管理类
 */
public final class OpenCameraInterface {
    public static final int NO_REQUESTED_CAMERA = -1;

    /**
     * 打开相机
     *
     * @param cameraId 要打开的摄像头ID，为负数时优先打开后置摄像头
     */
    public static OpenCamera open(int cameraId) {
        int numCameras = Camera.getNumberOfCameras();
        if (numCameras == 0) {
            return null;
        }
        boolean explicitRequest = (cameraId >= 0);
        Camera.CameraInfo cameraInfo = null;
        if (!explicitRequest) {
            // Select a camera if no explicit camera requested
            int index = 0;
            // If no camera faces back, index ends at numCameras, which the branch below treats as
            // a fallback to camera 0.
            while (index < numCameras) {
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(index, cameraInfo);
                // The platform facing value is mapped to CameraFacing by ordinal.
                CameraFacing reportedFacing = CameraFacing.values()[cameraInfo.facing];
                if (reportedFacing == CameraFacing.BACK) {
                    break;
                }
                index++;
            }
            cameraId = index;
        } else {
            cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
        }
        Camera camera;
        if (cameraId < numCameras) {
            camera = Camera.open(cameraId);
        } else {
            if (explicitRequest) {
                camera = null;
            } else {
                camera = Camera.open(0);
                // Info is reloaded for camera 0 so the reported facing and orientation match the
                // camera actually opened.
                cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(0, cameraInfo);
            }
        }
        if (camera == null) {
            return null;
        }
        return new OpenCamera(cameraId, camera, CameraFacing.values()[cameraInfo.facing], cameraInfo.orientation);
    }

}
