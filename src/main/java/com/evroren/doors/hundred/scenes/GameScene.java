/*
 * Runs one level of the game: the constructor lists 73 stage classes in level order, builds the
 * one at index MyData.currentLevel by reflection, and registers an update handler that drives that
 * stage every frame. Building a level also keeps MyData.completedLevel one past the level being
 * played and saves it through MyUtil. The stage receives this scene in its constructor and shares
 * the Inventory created here, while the frame handler clears the MyData level flags before
 * forwarding each update. After building, the constructor posts messages to MyData.gameHandler for
 * the final level and for levels without tips.
 */
package com.evroren.doors.hundred.scenes;

import com.evroren.doors.hundred.data.Inventory;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.myenum.TexturesEnum;
import com.evroren.doors.hundred.data.stages.Stage1;
import com.evroren.doors.hundred.data.stages.Stage10;
import com.evroren.doors.hundred.data.stages.Stage11;
import com.evroren.doors.hundred.data.stages.Stage12;
import com.evroren.doors.hundred.data.stages.Stage13;
import com.evroren.doors.hundred.data.stages.Stage14;
import com.evroren.doors.hundred.data.stages.Stage15;
import com.evroren.doors.hundred.data.stages.Stage16;
import com.evroren.doors.hundred.data.stages.Stage17;
import com.evroren.doors.hundred.data.stages.Stage18;
import com.evroren.doors.hundred.data.stages.Stage19;
import com.evroren.doors.hundred.data.stages.Stage2;
import com.evroren.doors.hundred.data.stages.Stage20;
import com.evroren.doors.hundred.data.stages.Stage21;
import com.evroren.doors.hundred.data.stages.Stage22;
import com.evroren.doors.hundred.data.stages.Stage23;
import com.evroren.doors.hundred.data.stages.Stage24;
import com.evroren.doors.hundred.data.stages.Stage25;
import com.evroren.doors.hundred.data.stages.Stage26;
import com.evroren.doors.hundred.data.stages.Stage27;
import com.evroren.doors.hundred.data.stages.Stage28;
import com.evroren.doors.hundred.data.stages.Stage29;
import com.evroren.doors.hundred.data.stages.Stage3;
import com.evroren.doors.hundred.data.stages.Stage30;
import com.evroren.doors.hundred.data.stages.Stage31;
import com.evroren.doors.hundred.data.stages.Stage32;
import com.evroren.doors.hundred.data.stages.Stage33;
import com.evroren.doors.hundred.data.stages.Stage34;
import com.evroren.doors.hundred.data.stages.Stage35;
import com.evroren.doors.hundred.data.stages.Stage36;
import com.evroren.doors.hundred.data.stages.Stage37;
import com.evroren.doors.hundred.data.stages.Stage38;
import com.evroren.doors.hundred.data.stages.Stage39;
import com.evroren.doors.hundred.data.stages.Stage4;
import com.evroren.doors.hundred.data.stages.Stage40;
import com.evroren.doors.hundred.data.stages.Stage41;
import com.evroren.doors.hundred.data.stages.Stage42;
import com.evroren.doors.hundred.data.stages.Stage43;
import com.evroren.doors.hundred.data.stages.Stage44;
import com.evroren.doors.hundred.data.stages.Stage45;
import com.evroren.doors.hundred.data.stages.Stage46;
import com.evroren.doors.hundred.data.stages.Stage47;
import com.evroren.doors.hundred.data.stages.Stage48;
import com.evroren.doors.hundred.data.stages.Stage49;
import com.evroren.doors.hundred.data.stages.Stage5;
import com.evroren.doors.hundred.data.stages.Stage50;
import com.evroren.doors.hundred.data.stages.Stage51;
import com.evroren.doors.hundred.data.stages.Stage52;
import com.evroren.doors.hundred.data.stages.Stage53;
import com.evroren.doors.hundred.data.stages.Stage54;
import com.evroren.doors.hundred.data.stages.Stage55;
import com.evroren.doors.hundred.data.stages.Stage56;
import com.evroren.doors.hundred.data.stages.Stage57;
import com.evroren.doors.hundred.data.stages.Stage58;
import com.evroren.doors.hundred.data.stages.Stage59;
import com.evroren.doors.hundred.data.stages.Stage6;
import com.evroren.doors.hundred.data.stages.Stage60;
import com.evroren.doors.hundred.data.stages.Stage61;
import com.evroren.doors.hundred.data.stages.Stage62;
import com.evroren.doors.hundred.data.stages.Stage63;
import com.evroren.doors.hundred.data.stages.Stage64;
import com.evroren.doors.hundred.data.stages.Stage65;
import com.evroren.doors.hundred.data.stages.Stage66;
import com.evroren.doors.hundred.data.stages.Stage67;
import com.evroren.doors.hundred.data.stages.Stage68;
import com.evroren.doors.hundred.data.stages.Stage69;
import com.evroren.doors.hundred.data.stages.Stage7;
import com.evroren.doors.hundred.data.stages.Stage70;
import com.evroren.doors.hundred.data.stages.Stage71;
import com.evroren.doors.hundred.data.stages.Stage72;
import com.evroren.doors.hundred.data.stages.Stage73;
import com.evroren.doors.hundred.data.stages.Stage8;
import com.evroren.doors.hundred.data.stages.Stage9;
import com.evroren.doors.hundred.myinterface.GameScenes;
import com.evroren.doors.hundred.ui.GameActivity;
import com.evroren.doors.hundred.util.MyUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;

public class GameScene extends Scene {

    /** current stage the user is playing */
    private GameScenes currentStage;

    /** the stage classes of the game, in level order */
    private ArrayList<Class> scenes;


    /** the player's inventory */
    private Inventory inventory;

    /**
     * Clears the textures left by the previous stage, then builds the level list and the inventory
     * before createLevel, so both are already set when the stage constructor is handed this scene.
     */
    public GameScene() {
        // clear the textures of the last stage
        TexturesEnum.clearLastTextures();

        scenes = new ArrayList<Class>();
        inventory = new Inventory(this);
        initAllStages();
        createLevel();
        // Indexes run from 0 to 72, so 72 is the last entry, Stage73.
        if (MyData.currentLevel == 72) {
            MyData.gameHandler.sendEmptyMessage(GameActivity.FINAL_STAGE);
        }
        // Any level index from 56 upward, which is Stage57 to Stage73, posts NOTIPS.
        if (MyData.currentLevel > 55) {
            MyData.gameHandler.sendEmptyMessage(GameActivity.NOTIPS);
        }
    }

    /**
     * Entry i holds the class for Stage(i+1), so level index 0 maps to Stage1; createLevel reads
     * this list by index, and the clamp and the final-level check both depend on this order and
     * its size of 73.
     */
    private void initAllStages() {
        scenes.add(Stage1.class);
        scenes.add(Stage2.class);
        scenes.add(Stage3.class);
        scenes.add(Stage4.class);
        scenes.add(Stage5.class);
        scenes.add(Stage6.class);
        scenes.add(Stage7.class);
        scenes.add(Stage8.class);
        scenes.add(Stage9.class);
        scenes.add(Stage10.class);
        scenes.add(Stage11.class);
        scenes.add(Stage12.class);
        scenes.add(Stage13.class);
        scenes.add(Stage14.class);
        scenes.add(Stage15.class);
        scenes.add(Stage16.class);
        scenes.add(Stage17.class);
        scenes.add(Stage18.class);
        scenes.add(Stage19.class);
        scenes.add(Stage20.class);
        scenes.add(Stage21.class);
        scenes.add(Stage22.class);
        scenes.add(Stage23.class);
        scenes.add(Stage24.class);
        scenes.add(Stage25.class);
        scenes.add(Stage26.class);
        scenes.add(Stage27.class);
        scenes.add(Stage28.class);
        scenes.add(Stage29.class);
        scenes.add(Stage30.class);
        scenes.add(Stage31.class);
        scenes.add(Stage32.class);
        scenes.add(Stage33.class);
        scenes.add(Stage34.class);
        scenes.add(Stage35.class);
        scenes.add(Stage36.class);
        scenes.add(Stage37.class);
        scenes.add(Stage38.class);
        scenes.add(Stage39.class);
        scenes.add(Stage40.class);
        scenes.add(Stage41.class);
        scenes.add(Stage42.class);
        scenes.add(Stage43.class);
        scenes.add(Stage44.class);
        scenes.add(Stage45.class);
        scenes.add(Stage46.class);
        scenes.add(Stage47.class);
        scenes.add(Stage48.class);
        scenes.add(Stage49.class);
        scenes.add(Stage50.class);
        scenes.add(Stage51.class);
        scenes.add(Stage52.class);
        scenes.add(Stage53.class);
        scenes.add(Stage54.class);
        scenes.add(Stage55.class);
        scenes.add(Stage56.class);
        scenes.add(Stage57.class);
        scenes.add(Stage58.class);
        scenes.add(Stage59.class);
        scenes.add(Stage60.class);
        scenes.add(Stage61.class);
        scenes.add(Stage62.class);
        scenes.add(Stage63.class);
        scenes.add(Stage64.class);
        scenes.add(Stage65.class);
        scenes.add(Stage66.class);
        scenes.add(Stage67.class);
        scenes.add(Stage68.class);
        scenes.add(Stage69.class);
        scenes.add(Stage70.class);
        scenes.add(Stage71.class);
        scenes.add(Stage72.class);
        scenes.add(Stage73.class);
    }

    private void createLevel() {
        // Removes the entities, touch areas and update handlers left on this scene, so nothing
        // from an earlier stage keeps drawing, taking touches or updating.
        this.detachChildren();
        this.clearTouchAreas();

        this.clearUpdateHandlers();

        // Must follow clearUpdateHandlers, which would otherwise remove this handler too and no
        // stage would ever be updated.
        this.registerGlobalUpdateHandler();
        try {
            // An index past the end is pulled back to the last level; for example a current level
            // of 80 becomes 72, which is saved as the completed level and read back into MyData.
            if (MyData.currentLevel >= scenes.size()) {
                MyData.currentLevel = scenes.size() - 1;
                MyUtil.saveCompletedLevel(MyData.currentLevel);
                MyData.completedLevel = MyUtil.getCompletedLevel();
            }
            // instantiate the current stage through its (GameScene) constructor
            Class<?> stageClass = scenes.get(MyData.currentLevel);
            // Each stage class needs a public constructor taking one GameScene; without it
            // getConstructor throws, the catch below prints the trace, and currentStage stays as
            // it was, which is null when called from the constructor.
            Constructor stageConstructor = stageClass
                    .getConstructor(GameScene.class);
            // The new instance is cast to GameScenes, so a stage class that does not implement
            // that interface also ends up in the catch.
            currentStage = (GameScenes) stageConstructor.newInstance(this);

            // Playing a level at or beyond the completed mark moves the mark one past it; with
            // current 5 and completed 5, completed becomes 6 and is saved. After the clamp above,
            // 72 >= 72 makes it 73.
            if (MyData.currentLevel >= MyData.completedLevel) {
                MyData.completedLevel = MyData.currentLevel + 1;
                MyUtil.saveCompletedLevel(MyData.completedLevel);
            }
        } catch (Exception e) {

            // Any failure in building the stage is only printed, so the scene stays empty of stage
            // content and the frame handler skips the null stage.
            e.printStackTrace();
        }

    }


    /**
     * Register the update handler that drives the current stage.
     */
    private void registerGlobalUpdateHandler() {
        // Registered on this scene, so it runs on each update of the scene once the engine has it
        // set.
        registerUpdateHandler(new MyIUpdateHandler());

    }

    /** get the players current inventory */
    public Inventory getInventory() {
        // The same Inventory for the life of this scene, created with this scene as its owner.
        return inventory;
    }

    /** notify the inventory that its data has changed */
    public void refineInventory() {
        // Delegates to the inventory so stages can ask it to refresh through the scene.
        inventory.refineInventory();
    }



    /**
     * UpdateHandler that resets level flags and updates the current stage
     */
    private class MyIUpdateHandler implements IUpdateHandler {

        /**
         * Runs each update: it clears the shared flags, then forwards the frame to the current
         * stage.
         */
        @Override
        public void onUpdate(float pSecondsElapsed) {
            // The level-complete flag is cleared on every level except the last index, 72; there
            // it stays set.
            if (MyData.isLevelComplete && MyData.currentLevel < scenes.size() - 1) {
                MyData.isLevelComplete = false;
            }
            // The refresh flag lives at most until the next update of this scene.
            if (MyData.isNeedRefresh) {
                MyData.isNeedRefresh = false;
            }
            // Waits until the stage reports itself loaded, so its frame logic never runs on a
            // half-built stage; the null check covers a stage that failed to build.
            if (currentStage != null && currentStage.isLoaded())
                currentStage.onEnterFrame();
        }

        /**
         * Nothing to reset, since the handler keeps no state of its own.
         */
        @Override
        public void reset() {

        }
    }
}
