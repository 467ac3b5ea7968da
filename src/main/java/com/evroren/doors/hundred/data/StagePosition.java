/*
 * Converts stage coordinates by multiplying them by MyData's current scale factors; for example, x
 * 240 with STAGE_SCALE_X 1.5 gives 360.
 */
package com.evroren.doors.hundred.data;

import android.graphics.PointF;

public class StagePosition {

    public static float applyH(float x){
        return x * MyData.STAGE_SCALE_X;
    }
    public static float applyV(float y){
        return y * MyData.STAGE_SCALE_Y;
    }

    public static PointF getPoint(float x, float y){
        return new PointF(applyH(x), applyV(y));
    }
}
