/*
 * Opens each door by tilting. A strong tilt one way opens the left door and the other way opens
 * the right, and the mace on that side swings 90 degrees and slides outward over one second. The
 * check runs every frame, so the isOpen and isDoorOpenInProcess tests stop a held tilt from
 * restarting the door, the mace animation and the sound.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Stage9 extends TopRoom {
	private StageSprite bulavaLeft;
	private StageSprite bulavaRight;

	public Stage9(GameScene mainScene) {
		super(mainScene);
	}
	
	protected void initRoom() {
		initSides();
		
		TextureRegion bulavaTexture = getSkin("stage9/bulava.png", 64, 128);
		
		bulavaLeft = new StageSprite(183, 170, 48, 128, bulavaTexture, this.getDepth());
		// Both maces pivot near their top, at scaled stage offset (22, 10), which the rotation
		// modifiers below turn around.
		bulavaLeft.setRotationCenter(StagePosition.applyH(22), StagePosition.applyV(10));
		
		// A copy of the texture region gives the right mace its own region.
		bulavaRight = new StageSprite(243, 170, 48, 128, bulavaTexture.deepCopy(), this.getDepth());
		bulavaRight.setRotationCenter(StagePosition.applyH(22), StagePosition.applyV(10));
		
		this.attachChild(bulavaLeft);
		this.attachChild(bulavaRight);
		
		super.initRoom();
	}
	
	@Override
	public void onEnterFrame() {
		super.onEnterFrame();

		// Each door opens when the device is tilted strongly to its side
		try {
			if (MyData.ACC_X < -8){
				if (!leftDoor.isOpen() && !leftDoor.isDoorOpenInProcess()){
					leftDoor.openDoor();
					bulavaLeft.registerEntityModifier(new RotationModifier(1, bulavaLeft.getRotation(), 90));
					// Moves from the current x to stage x 115, scaled horizontally, over the same
					// one second as the rotation.
					bulavaLeft.registerEntityModifier(new MoveXModifier(1, bulavaLeft.getX(), StagePosition.applyH(115)));
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
			if (MyData.ACC_X > 8){
				if (!rightDoor.isOpen() && !rightDoor.isDoorOpenInProcess()){
					rightDoor.openDoor();
					bulavaRight.registerEntityModifier(new RotationModifier(1, bulavaRight.getRotation(), -90));
					bulavaRight.registerEntityModifier(new MoveXModifier(1, bulavaRight.getX(), StagePosition.applyH(313)));
					SoundsEnum.playSound(SoundsEnum.SUCCESS);
				}
			}
		} catch (Exception e) {
			
		}

	}
	
}
