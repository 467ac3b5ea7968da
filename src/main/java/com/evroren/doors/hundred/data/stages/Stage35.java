/*
 * Shows a code panel that an invisible button toggles, and opens the doors once the code "2824" is
 * verified.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.CodeTab;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.myinterface.ICodeTabListener;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class Stage35 extends TopRoom implements ICodeTabListener {

    private CodeTab     tab;
    private UnseenButton showTab;

    public Stage35(GameScene gameScene)
    {
        super(gameScene);
    }

    @Override
    protected void initRoom()
    {
        initSides();

        tab = new CodeTab(mainScene, this, this, "2824");

        showTab = new UnseenButton(37, 236, 63, 69, getDepth());
        attachAndRegisterTouch(showTab);

        super.initRoom();
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, Scene.ITouchArea pTouchArea,
            float pTouchAreaLocalX, float pTouchAreaLocalY)
    {
        if (pSceneTouchEvent.isActionDown()) {

            // The panel handles its own buttons on every touch-down before the toggle button is
            // checked.
            tab.processButtonsClick(pTouchArea);
            // Pressing the invisible button alternately shows and hides the panel.
            if (showTab.equals(pTouchArea)) {
                if (!tab.isVisible()) {
                    tab.show();
                } else {
                    tab.hide();
                }
            }
        }

        return super.onAreaTouched(pSceneTouchEvent, pTouchArea, pTouchAreaLocalX, pTouchAreaLocalY);
    }

    @Override
    public void onCodeVerified() {
        // Invoked by the code panel through ICodeTabListener after a correct entry.
        openDoors();
    }

    @Override
    public void onKeyCardInsert() {
    }

}
