/*
 * Marks a camera as back or front; FRONT makes CameraConfigurationManager reverse the sensor
 * orientation.
 */
package com.tencent.tmf.scan.api;

public enum CameraFacing {
  BACK, FRONT;
}
