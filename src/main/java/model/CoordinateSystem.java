package model;

/**
 * Coordinate systems a page may ask getLocation for.
 */
public enum CoordinateSystem {
    wgs84, gcj02
}
