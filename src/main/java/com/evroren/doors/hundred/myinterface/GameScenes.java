package com.evroren.doors.hundred.myinterface;

/**
 * A single stage of the game that is driven by the game scene.
 */
public interface GameScenes {

    /** Called on every update once the stage has been loaded */
    public void onEnterFrame();

    /**
     * GameScene skips onEnterFrame while this returns false, so loading happens first.
     */
    boolean isLoaded();

}
