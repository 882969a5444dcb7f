/*
 * Three states in declaration order, ALLOW, ASK and REJECT, with ordinals 0 to 2.
 */
package app.permission2;

public enum PermissionState {
  ALLOW, ASK, REJECT
}
