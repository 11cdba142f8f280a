/*
 * Stand-in for the Maps SDK's GoogleMap (play-services-maps), whose map needs Google Play services'
 * map renderer, which can't be had here. The library's model classes (LatLng, CameraPosition,
 * MapStyleOptions) are the real ones; this map only keeps its camera and tells its listeners when
 * the camera moves. Only the members the app calls.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

public final class GoogleMap {

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0.0, 0.0), 2f, 0f, 0f);
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private MapStyleOptions mapStyle;

    GoogleMap() {
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    /** Keeps the style; there is no map drawn to apply it to. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Any non-null style counts as applied; the real map returns false for a style it cannot
        // parse.
        mapStyle = style;
        return style != null;
    }

    /** Moves the camera at once, as the app asks it to (a developer animation). */
    public void moveCamera(CameraUpdate update) {
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        cameraPosition = update.position;
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }
}
