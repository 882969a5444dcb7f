/*
 * Holds three values in public final fields; the objects they refer to may still change.
 */
package com.tencent.tmf.biometricauth.core.model;

/**
 * Three values of any types (left, middle, right).
 */
public class Triple<F, S, T> {
    public final F first;
    public final S second;
    public final T third;

    public Triple(F first, S second, T third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
