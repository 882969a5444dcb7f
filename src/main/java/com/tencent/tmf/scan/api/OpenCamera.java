/*
 * Holds an opened Camera together with its index, facing and sensor orientation as produced by
 * OpenCameraInterface.open; toString joins those three values into a short description.
 */
package com.tencent.tmf.scan.api;

import android.hardware.Camera;

import app.log3.TextBuilders;

/**
 * 打开的相机
 */
public final class OpenCamera {
    public final int cameraId;
    public final Camera camera;
    public final CameraFacing facing;
    public final int orientation;

    public OpenCamera(int cameraId, Camera camera, CameraFacing facing, int orientation) {
        this.cameraId = cameraId;
        this.camera = camera;
        this.facing = facing;
        this.orientation = orientation;
    }

    public Camera getCamera() {
        return camera;
    }

    public CameraFacing getFacing() {
        return facing;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public String toString() {
        return TextBuilders.newBuilder("Camera #").append(cameraId).append(" : ").append(facing).append(',').append(orientation).toString();
    }
}
