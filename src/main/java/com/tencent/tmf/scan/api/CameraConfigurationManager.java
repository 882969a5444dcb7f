/*
 * Chooses a camera preview size and display rotation for a scanning view and applies them to an
 * Android Camera. initFromCameraConfig must run first: it derives displayOrientation from the
 * display and sensor angles, fixes screenResolution from a rect or the display, and picks
 * cameraResolution through findBestPreviewSize. setDesiredCameraParameters then pushes that size
 * and angle into the camera and writes back the preview size the camera reports.
 * findBestPreviewSize tries an area match and falls back to an aspect-ratio match.
 */
package com.tencent.tmf.scan.api;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class CameraConfigurationManager {
    public final Context context;
    /**
     * Clockwise degrees in 0..359 passed to Camera.setDisplayOrientation; set by
     * initFromCameraConfig.
     */
    public int displayOrientation;
    public Point screenPreviewSize;
    public Point screenResolution;
    /**
     * Overwritten in place by setDesiredCameraParameters; it is a separate Point from
     * screenPreviewSize, so that write leaves screenPreviewSize alone.
     */
    public Point cameraResolution;

    public CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * Treats screenResolution.x as the shorter side, since each candidate's shorter side is
     * compared with x and its longer side with y.
     */
    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> supportedSizes = parameters.getSupportedPreviewSizes();
        List<Camera.Size> sizes;
        if (supportedSizes == null) {
            sizes = new ArrayList<>();
        } else {
            sizes = new ArrayList<>(supportedSizes);
        }
        // Largest area first, so when scores tie, the strict < tests below keep the bigger size.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            public int compare(Camera.Size size1, Camera.Size size2) {
                int area1 = size1.height * size1.width;
                int area2 = size2.height * size2.width;
                if (area2 < area1)
                    return -1;
                if (area2 > area1)
                    return 1;
                return 0;
            }
        });
        StringBuilder builder = new StringBuilder();
        for (Camera.Size size : sizes) {
            builder.append(size.width);
            builder.append('x');
            builder.append(size.height);
            builder.append(' ');
        }
        // First pass: the size whose area is closest to the screen area
        int screenArea = screenResolution.x * screenResolution.y;
        int minAreaDiff = Integer.MAX_VALUE;
        Point bestSize = null;
        for (Camera.Size size : sizes) {
            int width = size.width;
            int height = size.height;
            int area = width * height;
            // Sizes whose area is outside 150400..2073600 pixels are never candidates.
            if (area < 150400 || area > 2073600) {
                continue;
            }
            boolean isLandscape = width > height;
            int shorterSide = isLandscape ? height : width;
            int longerSide = isLandscape ? width : height;
            // Sides are normalized to shorter/longer, so a landscape size such as 1920x1080
            // matches a 1080x1920 screen exactly.
            if (shorterSide == screenResolution.x && longerSide == screenResolution.y) {
                return new Point(width, height);
            }
            int areaDiff = Math.abs(shorterSide * longerSide - screenArea);
            if (areaDiff < minAreaDiff) {
                bestSize = new Point(width, height);
                minAreaDiff = areaDiff;
            }
        }
        // If no candidate is in range, fall back to the camera's current preview size, or to 0x0
        // if none is reported.
        if (bestSize == null) {
            Camera.Size previewSize = parameters.getPreviewSize();
            if (previewSize != null) {
                bestSize = new Point(previewSize.width, previewSize.height);
            } else {
                bestSize = new Point();
            }
        }
        // Keeps the first-pass winner only if one side equals the screen exactly and the other is
        // within 100 px: screen 1080x2160 with 2160x1080 passes, while screen 1080x2340 with
        // 2160x1080 is off by 180 and goes on to the ratio pass.
        if ((screenResolution.x != bestSize.y || Math.abs(screenResolution.y - bestSize.x) >= 100) && (screenResolution.y != bestSize.x || Math.abs(screenResolution.x - bestSize.y) >= 100))
            bestSize = null;
        if (bestSize != null)
            return bestSize;
        // Second pass: the size whose aspect ratio is closest to the screen's
        supportedSizes = parameters.getSupportedPreviewSizes();
        if (supportedSizes == null) {
            sizes = new ArrayList<>();
        } else {
            sizes = new ArrayList<>(supportedSizes);
        }
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            public int compare(Camera.Size size1, Camera.Size size2) {
                int area1 = size1.height * size1.width;
                int area2 = size2.height * size2.width;
                if (area2 < area1)
                    return -1;
                if (area2 > area1)
                    return 1;
                return 0;
            }
        });
        int screenWidth = screenResolution.x;
        int screenHeight = screenResolution.y;
        // A height of 0 yields infinity or NaN here rather than an exception; for a 0x0 screen the
        // area > screenArea test below rejects every size, so the current preview size is
        // returned.
        float screenAspectRatio = (float) screenWidth / screenHeight;
        screenArea = screenWidth * screenHeight;
        float minRatioDiff = Float.POSITIVE_INFINITY;
        Point bestRatioSize = null;
        for (Camera.Size size : sizes) {
            int width = size.width;
            int height = size.height;
            int area = width * height;
            // Unlike the first pass, sizes larger than the screen area are also skipped.
            if (area < 150400 || area > 2073600 || area > screenArea) {
                continue;
            }
            boolean isLandscape = width > height;
            int shorterSide = isLandscape ? height : width;
            int longerSide = isLandscape ? width : height;
            if (shorterSide == screenResolution.x && longerSide == screenResolution.y) {
                return new Point(width, height);
            }
            // Example: screen 1080x2340 gives 0.4615 and size 1920x1080 gives 0.5625, a difference
            // of about 0.101.
            float ratioDiff = Math.abs((float) shorterSide / longerSide - screenAspectRatio);
            if (ratioDiff < minRatioDiff) {
                bestRatioSize = new Point(width, height);
                minRatioDiff = ratioDiff;
            }
        }
        if (bestRatioSize == null) {
            Camera.Size previewSize = parameters.getPreviewSize();
            if (previewSize != null) {
                bestRatioSize = new Point(previewSize.width, previewSize.height);
            } else {
                bestRatioSize = new Point();
            }
        }
        return bestRatioSize;
    }

    public void initFromCameraConfig(OpenCamera camera, Rect rect) {
        Camera.Parameters parameters = camera.getCamera().getParameters();
        WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        // Rotation constants 0 to 3 map to 0, 90, 180 and 270 degrees; any other multiple of 90 is
        // folded into 0..359, so -90 becomes 270, and any other value throws.
        switch (rotation) {
            default:
                if (rotation % 90 == 0) {
                    rotation = (rotation + 360) % 360;
                    break;
                }
                throw new IllegalArgumentException("Bad rotation: " + rotation);
            case 0:
                rotation = 0;
                break;
            case 1:
                rotation = 90;
                break;
            case 2:
                rotation = 180;
                break;
            case 3:
                rotation = 270;
                break;
        }
        int orientation = camera.getOrientation();
        // Front cameras are mirrored, so their sensor angle is reversed before the two angles are
        // combined.
        if (camera.getFacing() == CameraFacing.FRONT) {
            orientation = (360 - orientation) % 360;
        }
        // Adding 360 keeps the difference non-negative: a back sensor at 90 with rotation 270
        // gives (450 - 270) % 360 = 180.
        orientation += 360;
        this.displayOrientation = (orientation - rotation) % 360;
        int previewOrientation = this.displayOrientation;
        if (camera.getFacing() == CameraFacing.FRONT) {
            previewOrientation = (360 - previewOrientation) % 360;
        }
        Point screenSize = new Point();
        if (rect != null) {
            // Uses the rect's right and bottom edges as width and height and ignores left and top.
            screenSize.set(Math.abs(rect.right), Math.abs(rect.bottom));
        } else {
            display.getSize(screenSize);
        }
        this.screenResolution = screenSize;
        this.screenPreviewSize = findBestPreviewSize(parameters, screenSize);
        this.cameraResolution = findBestPreviewSize(parameters, this.screenResolution);
        if (this.screenResolution.x < this.screenResolution.y != this.cameraResolution.x < this.cameraResolution.y) {
            new Point(this.cameraResolution.y, this.cameraResolution.x);
        }
    }

    /**
     * Needs initFromCameraConfig first, because cameraResolution and displayOrientation are read
     * here.
     */
    public void setDesiredCameraParameters(OpenCamera openCamera, boolean focusOption) {
        Camera camera = openCamera.getCamera();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        CameraConfigurationUtils.setFocus(parameters, true, true, focusOption);
        parameters.setPreviewSize(this.cameraResolution.x, this.cameraResolution.y);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(this.displayOrientation);
        // Parameters are read again after setParameters, so cameraResolution follows the preview
        // size the camera reports and not only the one requested.
        parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        if (size != null && (this.cameraResolution.x != size.width || this.cameraResolution.y != size.height))
            this.cameraResolution.set(size.width, size.height);
    }
}
