/*
 * Runs a fishing room. Four fish swim one at a time across the screen, and a button lowers and
 * raises a hook. Each frame the hook is checked for contact with every fish still swimming; a
 * caught fish moves to the next free display slot, and its digit is appended to the code panel's
 * code. The code is therefore built in the order the fish are caught. The panel becomes usable
 * only after every fish is caught, and a correct entry opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.IModifier;

public class Stage37 extends TopRoom implements ICodeTabListener {

    private StageSprite        hook;

    /**
     * The modifier moving the fish that is currently swimming; it is kept so it can be removed
     * from a fish that gets caught.
     */
    private IEntityModifier fishModifier;

    private float             fishX;
    private float              hookY;
    /**
     * Display slots for caught fish, filled in order; catchFishIndex is the next free slot.
     */
    private ArrayList<MyPointF> position;

    /**
     * Index of the next fish to send across the screen; it wraps to 0 when it passes the end of
     * the list.
     */
    private int                currentFishIndex;
    private ArrayList<StageObject> fishes;

    private UnseenButton       catchButton;

    /**
     * True from the start of the hook's descent until it is fully back up, so presses during the
     * trip are ignored.
     */
    private boolean            isHookMotion;
    private int                catchFishIndex;

    private CodeTab            tab;
    private UnseenButton       showTab;
    private boolean            isFishStarted;

    public Stage37(GameScene gameScene) {
        super(gameScene);
    }

    private void catchFish(int index) {
        // With four slots and four fish, every fish has a slot, and the count check stops a fifth
        // placement.
        if (catchFishIndex == position.size()) {
            return;
        }

        // Removing the fish takes it out of both the swim rotation and the collision checks;
        // indices of later fish shift down by one.
        StageObject fish = fishes.remove(index);
        fish.unregisterEntityModifier(fishModifier);

        MyPointF pos = position.get(catchFishIndex);

        // For example, catching the fish tagged "3" and then the one tagged "4" yields the code
        // "34".
        tab.setCode(tab.getCode() + fish.getObjData());

        // The fish glides to its slot while turning 90 degrees, both over 1 second.
        fish.registerEntityModifier(new MoveModifier(1, fish.getX(), pos.x,
                fish.getY(), pos.y));
        fish.registerEntityModifier(new RotationModifier(1, fish.getRotation(),
                90 + fish.getRotation()));

        catchFishIndex++;

        // A new swimmer is started straight away, because the caught fish's swim modifier was
        // removed.
        moveFish();
    }

    /**
     * Sends one fish from fishX to -85 over 3 seconds; when that modifier finishes, the method
     * calls itself, so the fish swim one after another in a loop.
     */
    private void moveFish() {
        if (fishes.size() == 0) {
            return;
        }

        fishModifier = new MoveXModifier(3, fishX,
                StagePosition.applyH(-85),
                new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(
                            IModifier<IEntity> pModifier,
                            IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier,
                            IEntity pItem) {
                        moveFish();
                    }
                });

        // Wrap-around: with four fish, after the fourth starts the index is 4, so the next call
        // picks index 0; after a catch, a shortened list is handled the same way.
        if (currentFishIndex >= fishes.size()) {
            currentFishIndex = 0;
        }

        fishes.get(currentFishIndex).registerEntityModifier(fishModifier);
        currentFishIndex++;

    }

    @Override
    protected void initRoom() {
        initSides();

        isFishStarted = false;

        isHookMotion = false;
        currentFishIndex = 0;
        position = new ArrayList<MyPointF>();
        fishes = new ArrayList<StageObject>();
        initDatas();

        // Fish start at the right edge, 480, and leave past the left edge.
        fishX = StagePosition.applyH(480);
        hookY = StagePosition.applyV(-514);

        hook = new StageSprite(176, hookY, 64, 600,
                getSkin("stage37/hook.png", 64, 512), getDepth());
        catchButton = new UnseenButton(398, 175, 77, 120, getDepth());

        // The code starts empty and is filled only by catchFish.
        tab = new CodeTab(mainScene, this, this, "");
        showTab = new UnseenButton(23, 10, 65, 73, getDepth());
        attachAndRegisterTouch(showTab);

        for (StageObject fish : fishes) {
            attachChild(fish);
        }
        attachAndRegisterTouch(catchButton);
        attachChild(hook);

        moveFish();

        super.initRoom();
    }

    private void initDatas() {
        position.add(new MyPointF(0, 261));
        position.add(new MyPointF(44, 261));
        position.add(new MyPointF(364, 330));
        position.add(new MyPointF(415, 330));

        TiledTextureRegion tex = getTiledSkin("stage37/fishes.png", 256, 128, 2, 2);
        fishes.add(new StageObject(480, 540, 79, 44, tex, 0, getDepth())
                .setObjData("4"));
        fishes.add(new StageObject(480, 540, 79, 44, tex.deepCopy(), 1, getDepth())
                .setObjData("3"));
        fishes.add(new StageObject(480, 540, 79, 44, tex.deepCopy(), 2, getDepth())
                .setObjData("5"));
        fishes.add(new StageObject(480, 540, 79, 44, tex.deepCopy(), 3, getDepth())
                .setObjData("2"));
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown()) {

            // The panel and its toggle button respond only once every fish has been caught.
            if (fishes.size() == 0) {
                tab.processButtonsClick(pTouchArea);
                if (showTab.equals(pTouchArea)) {
                    if (!tab.isVisible()) {
                        tab.show();
                    } else {
                        tab.hide();
                    }
                }
            }

            if (catchButton.equals(pTouchArea)) {
                if (!isHookMotion) {
                    // The hook drops to Y 0 over 2 seconds; when it arrives, a second modifier
                    // lifts it back to hookY over 2 seconds.
                    hook.registerEntityModifier(new MoveYModifier(2, hook.getY(), 0,
                            new IEntityModifier.IEntityModifierListener() {

                                @Override
                                public void onModifierStarted(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    isHookMotion = true;
                                }

                                @Override
                                public void onModifierFinished(
                                        IModifier<IEntity> pModifier,
                                        IEntity pItem) {
                                    pItem.registerEntityModifier(new MoveYModifier(2, hook.getY(), hookY,
                                            new IEntityModifier.IEntityModifierListener() {

                                                @Override
                                                public void onModifierStarted(
                                                        IModifier<IEntity> pModifier,
                                                        IEntity pItem) {

                                                }

                                                @Override
                                                public void onModifierFinished(
                                                        IModifier<IEntity> pModifier,
                                                        IEntity pItem) {
                                                    // The hook can be lowered again only after it is
                                                    // fully raised.
                                                    isHookMotion = false;
                                                }
                                            }));
                                }
                            }));

                    SoundsEnum.playSound(SoundsEnum.CLICK);
                    return true;
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        openDoors();
    }


    @Override
    public void onEnterFrame() {
        super.onEnterFrame();

        // At most one fish is caught per frame; the loop stops after a catch because removing the
        // fish shifts the list it is walking.
        for (int i = 0; i < fishes.size(); i++) {
            if (hook.collidesWith(fishes.get(i))) {
                catchFish(i);
                SoundsEnum.playSound(SoundsEnum.SUCCESS);
                break;
            }
        }

        if (!isFishStarted) {
            isFishStarted = true;

        }

    }

    @Override
    public void onKeyCardInsert() {

    }

}
