/*
 * Describes the two beacon hardware versions, each with a drawable, a start and end point on that
 * image, and a display name.
 */
package com.priveno.android.model.beacon;

import android.graphics.PointF;

import com.priveno.android.R;

public enum BeaconVersion {
    V1(
            R.drawable.img_device_big,
            new PointF(0.2f, 0.31f), new PointF(0.86f, 0.5f),
            "SilentBeacon1.0"
    ),
    V2(
            R.drawable.beacon_v2,
            new PointF(0.17f, 0.46f), new PointF(0.82f, 0.6f),
            "SilentBeacon2.0"
    ),;

    public final int imageRes;
    /**
     * Values lie between 0 and 1, e.g. V1 starts at (0.2, 0.31) and ends at (0.86, 0.5).
     */
    public final PointF imageStartPoint;
    /**
     * PointF is mutable, so changing these shared instances changes them for every user of the
     * constant.
     */
    public final PointF imageEndPoint;
    public final String displayName;

    BeaconVersion(
            int imageRes,
            PointF imageStartPoint,
            PointF imageEndPoint,
            String displayName
    ) {
        this.imageRes = imageRes;
        this.imageStartPoint = imageStartPoint;
        this.imageEndPoint = imageEndPoint;
        this.displayName = displayName;
    }
}
