/*
 * Contract with a single entry point that takes a Context; DefenderService implements it.
 */
package com.tencent.temm.defender.api;

import android.content.Context;

import com.tencent.tmf.android.api.annotation.KeepNotProguard;

@KeepNotProguard
public interface IDefender {

    void start2(Context context);
}
