/*
 * Lists twelve capability constants, with no fields, methods or per-constant values.
 */
package app.permission2;

public enum Permission {
  MAP, TEL, EMAIL, COPY, STORAGE, LOCATION, CAMERA, GALLERY, SHARE, AUDIO, DOWNLOAD, DEEPLINK
}
