/*
 * Answers a page's location request with the device position. The handler parses `params` and
 * requires a non-empty `type`. It builds a listener that either serializes latitude, longitude,
 * accuracy and speed as JSON or reports ret 2 with an error number. It then installs that listener
 * in LocationService's static `listener` field and starts Android location updates. The listener
 * is installed before the permission check, so the "no permission" path and later location updates
 * both report through the same callback.
 */
package com.tencent.tmf.sysweb.impl.jsbridge.jsapi.device.location;

import android.content.Context;
import android.location.LocationManager;
import android.text.TextUtils;

import com.tencent.tmf.sysweb.api.jsbridge.callback.CallbackH5;
import com.tencent.tmf.sysweb.api.jsbridge.jsapi.JsApi;
import com.tencent.tmf.sysweb.api.jsbridge.params.BaseParams;

import app.core2.EmptyUtils;
import json.JsonSerializer;
import location.LocationService;
import model.CoordinateSystem;
import app.settings3.WebViewInterface;
import app.util2.AppUtils;
import network.response.ResponseListener;

import java.util.Objects;

/**
 * App.getLocation
 * 处理 app.getLocation() 业务逻辑。
 * 返回格式
 * ret:{
 *     latitude,
 *     longitude,
 *     accuracy,
 *     speed
 * }
 */
public class getLocation extends JsApi {

    /**
     * Request body. Only `type` is read, and a null or empty value rejects the call with ret 2.
     */
    public class InnerParam {
        public String type;
    }

    /**
     * Response payload. Accuracy and speed arrive as floats and are widened to double when copied
     * in.
     */
    public class InnerResult {
        public double  latitude;
        public double  longitude;
        public double accuracy;
        public double speed;
    }

    /**
     * Last parsed request. Every call to handle overwrites it, so calls on one instance share this
     * field.
     */
    public InnerParam param = null;

    @Override
    public void handle(final WebViewInterface webView, String params, final CallbackH5 callback) {

        param = BaseParams.fromJson(params,InnerParam.class);

        // Both a failed parse (null) and a missing or empty `type` end the call here, with no
        // location request made.
        if( EmptyUtils.isEmpty2(param) ||
            TextUtils.isEmpty(param.type)){
            callback.ret = 2;
            callback.errMsg = "tmfbridge:prase params error";
            callback.onResult(webView);
            return;
        }
        final InnerResult result = new InnerResult();
        // Throws NullPointerException when the web view has no external controller, before any
        // listener or location request exists.
        Objects.requireNonNull(webView.getExternalController());

        // If serializing or delivering the result throws, the catch reports ret 2 with the
        // exception message and a null payload.
        ResponseListener responseListener = new ResponseListener(){
            @Override
            public void onSuccessResponse(double latitude, double longitude, float accuracy,float speed) {
                try {
                    result.latitude = latitude;
                    result.longitude = longitude;
                    result.accuracy = accuracy;
                    result.speed = speed;
                    callback.onResult(webView, JsonSerializer.getInstance().toJson(result));
                }catch (Throwable e){
                    callback.ret = 2;
                    callback.errMsg = e.getMessage();
                    callback.onResult(webView,null);
                }
            }

            // The numeric error becomes errMsg. This handler itself sends 1 when neither location
            // permission is granted and 3 when no usable provider is enabled.
            @Override
            public void onErrorResponse(String provider,int errNo) {
                callback.ret = 2;
                callback.errMsg = String.valueOf(errNo);
                callback.onResult(webView);
            }
        };
        // no map location handler: fall back to the system LocationManager
        if( EmptyUtils.isNotEmpty(null)){
            CoordinateSystem coordinateSystem = CoordinateSystem.wgs84;
            CoordinateSystem.gcj02.name().equals(param.type);
            throw null;
        }
        Context applicationContext = webView.getContext().getApplicationContext();
        // Fixed to GPS, so the provider name in the permission error below is always "gps".
        LocationService.ProviderType providerType = LocationService.ProviderType.GPS;
        // Static, so a later call replaces this listener. LocationService callbacks and the
        // no-provider branch reach whichever listener was set last.
        LocationService.listener = responseListener;
        // The fine-permission result is kept because the GPS branch below needs fine permission
        // specifically.
        boolean hasFinePermission = AppUtils.hasPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION");
        if (!hasFinePermission && !AppUtils.hasPermission(applicationContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            responseListener.onErrorResponse(providerType == LocationService.ProviderType.GPS ? "gps" : "network", 1);
        } else {
            LocationService locationService = new LocationService();
            // Static, so each call replaces the previously published service instance.
            LocationService.instance = locationService;
            locationService.locationManager = (LocationManager) applicationContext.getSystemService("location");
            if (AppUtils.hasPermission(applicationContext, "android.permission.ACCESS_FINE_LOCATION")
                    || AppUtils.hasPermission(applicationContext, "android.permission.ACCESS_COARSE_LOCATION")) {
                // The network provider is preferred, with updates at least 500 ms and 0.1 m apart.
                // GPS is used only when network is disabled and fine permission is held, with a
                // 2000 ms minimum interval.
                if (locationService.locationManager.isProviderEnabled("network")) {
                    locationService.updateListener = locationService.new UpdateListener();
                    System.currentTimeMillis();
                    locationService.pendingRequest = locationService.new PendingRequest();
                    locationService.locationManager.requestLocationUpdates("network", 500L, 0.1F, locationService.updateListener);
                } else if (hasFinePermission && locationService.locationManager.isProviderEnabled("gps")) {
                    LocationService.UpdateListener gpsListener = locationService.updateListener = locationService.new UpdateListener();
                    locationService.locationManager.requestLocationUpdates("gps", 2000L, 0.1F, gpsListener);
                } else {
                    // Neither provider is usable, so the error goes through the static listener,
                    // which is this call's responseListener.
                    LocationService.listener.onErrorResponse("network", 3);
                }
            }
        }
    }

    /**
     * Bridge method name, "getLocation".
     */
    @Override
    public String method() {
        return getLocation.class.getSimpleName();
    }
}
