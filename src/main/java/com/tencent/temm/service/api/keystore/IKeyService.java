/*
 * Declares an empty service interface that gives callers no operations.
 */
package com.tencent.temm.service.api.keystore;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public interface IKeyService {

}
