package com.evroren.doors.hundred.scenes;

import com.evroren.doors.hundred.ui.GameActivity;

import org.anddev.andengine.entity.scene.Scene;

/**
 * SceneManager sets the scenes of the game activity
 * 
 */
public class SceneManager {
    /**
     * Must be set through init before getManager. Because it is static, a later init switches the
     * existing instance to the new activity.
     */
    private static GameActivity game;
    /** scene manager single instance */
    private static SceneManager sm = null;
    /** scene currently loaded in the game */
    private Scene mScene;

    /**
     * Get the singleton instance of the scene manager
     * 
     * @return singleton SceneManager
     * @throws IllegalStateException If SceneManager.init() has not been called first
     */
    static public SceneManager getManager() {
        if (game == null) {
            throw new IllegalStateException("You must first initialize scenemanager class");
        }

        // Created lazily on first use and then reused for the life of the process.
        if (sm == null) {
            sm = new SceneManager();
        }

        return sm;
    }

    public static void init(GameActivity g) {
        game = g;
    }


    /** get the scene thats currently loaded in the engine */
    public Scene getCurrScene() {
        return mScene;
    }

    /**
     * Creates the game scene & sets it on the engine
     * 
     */
    public void setGameScreen() {
        // Every call builds a new GameScene, which reloads the stage from MyData.currentLevel and
        // replaces the previous scene on the engine.
        mScene = new GameScene();
        game.getEngine().setScene(mScene);

    }

    /** shut down the game activity */
    public void exitGame() {
        game.finish();

    }
}
