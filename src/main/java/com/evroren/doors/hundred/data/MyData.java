/*
 * Holds process-wide mutable state as public static fields: stage and camera sizes, scale factors,
 * accelerometer readings, level progress flags and shared Android and engine handles. Other
 * classes read these fields directly, so defaultContext and defaultEngine must be assigned before
 * any texture or sound loading runs. The scale factors must be set before any stage-coordinate
 * conversion, because they start at zero.
 */
package com.evroren.doors.hundred.data;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;

import com.evroren.doors.hundred.scenes.SceneManager;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.opengl.texture.TextureManager;

public class MyData {
    public static float CAMERA_WIDTH = 0;
    public static float CAMERA_HEIGHT = 0;
    public static float STAGE_WIDTH = 480;
    public static float STAGE_HEIGHT = 800;
    public static int REFRESH_COUNT = 0;
    public static float ACC_X = 0;
    public static float ACC_Y = 0;
    public static float ACC_Z = 0;
    /**
     * Zero until assigned, so any StagePosition conversion done before then yields 0 for every
     * coordinate and size.
     */
    public static float STAGE_SCALE_Y = 0;
    public static float STAGE_SCALE_X = 0;
    /**
     * Asset subfolder that TextureFactory sets as the base path before each atlas load.
     */
    public static String ASSETS_PLACEMENT = "gfx/";
    public static int completedLevel = 1;
    public static int currentLevel = 0;
    public static boolean isNeedRefresh = false;
    public static boolean isLevelComplete = false;
    public static boolean IS_MULTI_TOUCH = false;
    public static boolean IS_SHAKE = false;

    public static Context defaultContext;
    public static Resources defaultResources;
    public static Context globalContext;
    public static Engine defaultEngine;

    public static Handler gameHandler;

    public static SceneManager sceneManager;
    public static TextureManager textureManager;

    public static final int TOTAL_LEVEL = 73;
    public static final int MAX_LEVEL = 56;
    public static final int FREE_COUNT = 6;
    public static final int LIMITED_POINT_NEXT = 1;
    public static final int LIMITED_POINT_JIAOCHENG = 2;

}
