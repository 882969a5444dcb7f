/*
 * An empty class with no fields or methods, carrying the KeepNotProguard annotation.
 */
package com.tencent.uem.h5container.api;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public class UIArgsBuilder {
}
