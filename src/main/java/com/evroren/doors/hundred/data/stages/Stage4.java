/*
 * Runs a shake-to-reveal room: six metal balls sit around a glass ball that holds the key until a
 * shake is reported through MyData.IS_SHAKE. On the first frame that sees the shake, the balls
 * jump to scattered spots, the glass ball is swapped for two broken halves, and the key appears
 * and becomes touchable. The key can then be taken into the inventory. With the key selected,
 * tapping either door spends it and opens the doors.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StagePosition;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/*
 Shake the device to scatter the balls and break open the glass ball holding the key
 */
public class Stage4 extends TopRoom {
	private ArrayList<StageSprite> balls;
	private ArrayList<MyPointF> balls_position;
	private StageSprite key;
	private StageSprite glass1;
	private StageSprite glass2;
	private StageSprite glass_key;
	/**
	 * Latches after the first shake, so the scatter runs once even if the shake flag stays set.
	 */
	private boolean isShaken;
	public Stage4(GameScene scene) {
		super(scene);
	}

	@Override
	protected void initRoom() {

		initSides();
		isShaken=false;
		glass1 = new StageSprite(171, 448, 61, 41, getSkin(
				"stage4/ball_glass_half01.png", 64, 64), getDepth());
		glass2 = new StageSprite(234, 444, 63, 61, getSkin(
				"stage4/ball_glass_half02.png", 64, 64), getDepth());
		key = new StageSprite(198, 406, 63, 63, getSkin("stage4/key.png", 64,
				64), getDepth());
		glass_key = new StageSprite(207, 302, 63, 63, getSkin(
				"stage4/ball_glass_key.png", 64, 64), getDepth());
		
		balls_position = new ArrayList<MyPointF>();
		balls = new ArrayList<StageSprite>();

		initList();
		for (StageSprite ball : balls) {
			attachChild(ball);
		}
	
		attachChild(glass_key);
		super.initRoom();

	}

	/**
	 * Fills the two lists in matching order: balls_position entry i is where ball i lands.
	 */
	private void initList() {
		TextureRegion tr = getSkin("stage4/ball_metal.png", 64, 64);

		// Positions the balls fall to after the shake

		balls_position.add(new MyPointF(19, 420));
		balls_position.add(new MyPointF(54, 509));
		balls_position.add(new MyPointF(139, 475));
		balls_position.add(new MyPointF(272, 489));
		balls_position.add(new MyPointF(305, 406));
		balls_position.add(new MyPointF(398, 422));

		// All six balls share one texture region.
		balls.add(new StageSprite(93, 414, 63, 63, tr, getDepth()));
		balls.add(new StageSprite(128, 372, 63, 63, tr, getDepth()));
		balls.add(new StageSprite(163, 333, 63, 63, tr, getDepth()));
		balls.add(new StageSprite(250, 335, 63, 63, tr, getDepth()));
		balls.add(new StageSprite(287, 373, 63, 63, tr, getDepth()));
		balls.add(new StageSprite(324, 412, 63, 63, tr, getDepth()));
		
		
	}
	/**
	 * Overwrites the six landing spots in place with coordinates passed through StagePosition's
	 * horizontal and vertical scaling.
	 */
	private void updatePosition(){
		balls_position.get(0).set(StagePosition.applyH(25), StagePosition.applyV(400));
		balls_position.get(1).set(StagePosition.applyH(80), StagePosition.applyV(520));
		balls_position.get(2).set(StagePosition.applyH(180), StagePosition.applyV(500));
		balls_position.get(3).set(StagePosition.applyH(290), StagePosition.applyV(420));
		balls_position.get(4).set(StagePosition.applyH(320), StagePosition.applyV(530));
		balls_position.get(5).set(StagePosition.applyH(410), StagePosition.applyV(480));
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, Scene.ITouchArea area,
			float localX, float localY) {
		// Acts on finger release. Before the shake the key is neither attached nor registered, so
		// the key branch cannot fire.
		if (touchEvent.isActionUp()) {
			try {
				// The inventory check stops a second tap from adding the key twice.
				if (key.equals(area) && !isInventoryItem(key)) {
					mainScene.getInventory().addItem(key);
					SoundsEnum.playSound(SoundsEnum.ITEM_CLICK);
					return true;
				}
				// A door tap only opens the room while the key is selected; the key is removed
				// first, then the doors open.
				if (leftDoor.equals(area) || rightDoor.equals(area)) {
					if (key.equals(mainScene.getInventory().getSelectedItem())) {
						mainScene.getInventory().removeSelectedItem();
						openDoors();
						SoundsEnum.playSound(SoundsEnum.SUCCESS);
						return true;
					}
				}
			} catch (Exception e) {
				// Any exception from the inventory calls ends the touch as unhandled instead of
				// passing it to the base handler.
				return false;
			}
		}

		return super.onAreaTouched(touchEvent, area, localX, localY);
	}

	@Override
	public void onEnterFrame() {
		super.onEnterFrame();
		if(MyData.IS_SHAKE && !isShaken){
			// Moves ball i to landing spot i, so the two lists must stay the same length.
			for(int i=0;i<balls.size();i++){
				balls.get(i).setPosition(balls_position.get(i).x, balls_position.get(i).y);
			}
			
			// Hides the intact glass ball rather than detaching it, then attaches the halves and
			// the key on top.
			glass_key.setVisible(false);
			attachChild(glass1);
			attachChild(glass2);
			attachChild(key);
			registerTouchArea(key);
			SoundsEnum.playSound(SoundsEnum.BALL_FALL);
			isShaken=true;
		}
	}

}
