/*
 * Point built from stage coordinates, each multiplied by the current stage scale factors.
 */
package com.evroren.doors.hundred.data;

import android.graphics.PointF;

public class MyPointF extends PointF{

    public MyPointF(float x, float y){
        super(StagePosition.applyH(x), StagePosition.applyV(y));
    }
}
