/*
 * Base room for one stage that builds sprites, tracks textures for unloading and decides when the
 * stage is finished. The constructor posts a LoadRoomTask to the UI thread. The task runs initRoom
 * and refineInventory in the background, then runRoom marks the room loaded. The two side atlases
 * are built lazily from the stage background image, while skins from TextureFactory are tracked in
 * the static clearList so unloadTextures can free them all. Touches go to the inventory first, and
 * tapping nextLevelButton while both doors are open finishes the stage once.
 */
package com.evroren.doors.hundred.scenes;

import android.app.Activity;
import android.os.AsyncTask;

import com.evroren.doors.hundred.data.Door;
import com.evroren.doors.hundred.data.FadeInScene;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.TextureFactory;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.myinterface.GameScenes;
import com.evroren.doors.hundred.ui.GameActivity;
import com.evroren.doors.hundred.util.MyUtil;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.Scene.IOnAreaTouchListener;
import org.anddev.andengine.entity.scene.Scene.IOnSceneTouchListener;
import org.anddev.andengine.entity.scene.Scene.ITouchArea;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Serves as both scene touch listener and area touch listener for mainScene, and the protected
 * helpers forward attach, touch and inventory calls to that scene.
 */
public class TopRoom implements GameScenes, IOnAreaTouchListener, IOnSceneTouchListener {

	protected String TAG = getClass().getSimpleName();
	
	protected ArrayList<UnseenButton> buttons;
	
	/**
	 * Static, so all rooms share it, and each constructor call and each unloadTextures call
	 * replaces it with an empty list.
	 */
	private static ArrayList<ITexture> clearList;
	
	private BitmapTextureAtlas extraSidesAtlas;
	private BitmapTextureAtlas sidesAtlas;
	
	/**
	 * Draw-depth counter handed out by getDepth, so each sprite created through it gets a larger
	 * value than the one before.
	 */
	private int depth;
	
	private boolean isRoomLoaded;
	
	protected boolean isLevelComplete;
	protected boolean isLastStage;
	protected boolean isStageFinish;
	protected boolean isMissionsBanner;
	protected String defaultBackName;
	
	protected int extraDoorLeftDepth;
	protected int extraDoorRightDepth;
	
	protected int currentViewIndex;
	
	protected Door leftDoor;
	protected Door rightDoor;
	
	protected StageSprite nextLevelButton;
	
	private StageSprite homeButton;
	
	protected GameScene mainScene;

	protected StageSprite[] sides;
	
	/**
	 * Fields are set before the task is scheduled because initRoom and runRoom read them;
	 * runOnUiThread makes the AsyncTask be created and executed on the main thread, as AsyncTask
	 * requires.
	 */
	public TopRoom(GameScene scene){
				
		sidesAtlas = null;
		extraSidesAtlas = null;
		currentViewIndex = 0;
		depth=0;
		isRoomLoaded = false;
		buttons = new ArrayList<UnseenButton>();
		isLevelComplete = false;
		mainScene = scene;
		clearList = new ArrayList<ITexture>();
		isLastStage=false;
		isStageFinish=false;
		isMissionsBanner=false;
		defaultBackName="stage_back.jpg";
		
				
		((Activity)MyData.defaultContext).runOnUiThread(new Runnable(){
			@Override
			public void run() {
				new LoadRoomTask().execute();
			}
		});
		
		mainScene.setOnAreaTouchListener(this);
		mainScene.setOnSceneTouchListener(this);
		
	}
	
	protected void addItem(StageSprite item){
		mainScene.getInventory().addItem(item);
	}
	
	protected void attachAndRegisterTouch(Shape shape){
		mainScene.attachChild(shape);
		mainScene.registerTouchArea(shape);
	}
	
	protected void attachAndRegisterTouch(BaseSprite sprite){
		mainScene.attachChild(sprite);
		mainScene.registerTouchArea(sprite);
	}
	
	protected void attachChild(IEntity item){
		mainScene.attachChild(item);
	}

	/**
	 * doInBackground runs off the UI thread and onPostExecute runs back on it, so runRoom always
	 * comes after initRoom and refineInventory have returned.
	 */
	class LoadRoomTask extends AsyncTask<Void, Void, Boolean> {

		@Override
	     protected void onPostExecute(Boolean result) {
	        super.onPostExecute(result);
	        
	        // An IllegalArgumentException thrown by runRoom is ignored, and in that case the load
	        // flag may stay false.
	        try{
	        	runRoom();
	        }catch(IllegalArgumentException iae){}
	        
	     }
	     @Override
	     protected void onProgressUpdate(Void... values) {
	        super.onProgressUpdate(values);
	     }
		@Override
		protected Boolean doInBackground(Void... params) {
			// Called with no values, so it only triggers onProgressUpdate, which does nothing
			// beyond the superclass.
			publishProgress();
			initRoom();
			
			mainScene.refineInventory();
			
			return true;
		}
	}

	/**
	 * Post-increment returns the current value and then advances it, so the first call yields 0,
	 * the next 1, and so on.
	 */
	public int getDepth(){
		return depth++;
	}
	
	/**
	 * The first call loads a 512x1024 atlas from "stage" + (currentLevel + 1) + "/" +
	 * defaultBackName, e.g. level 0 gives "stage1/stage_back.jpg"; later calls reuse it, so
	 * changing defaultBackName afterwards has no effect on this atlas.
	 */
	public TextureRegion getExtraSkin(int pTextureX, int pTextureY, int pWidth, int pHeight){
		if(extraSidesAtlas==null){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(MyData.ASSETS_PLACEMENT);
			extraSidesAtlas = new BitmapTextureAtlas(512 , 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(extraSidesAtlas, MyData.defaultContext, "stage" + (MyData.currentLevel + 1)+ "/"+ defaultBackName, 0, 0);
			MyData.defaultEngine.getTextureManager().loadTexture(extraSidesAtlas);
		}
		
		return new TextureRegion(extraSidesAtlas, pTextureX, pTextureY, pWidth, pHeight );
	}
	
	/**
	 * Same image and lazy loading as getExtraSkin, but held in its own atlas field, so each atlas
	 * is unloaded separately.
	 */
	public TextureRegion getSideSkin(int pTextureX, int pTextureY, int pWidth, int pHeight){
		if(sidesAtlas==null){
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(MyData.ASSETS_PLACEMENT);
			sidesAtlas = new BitmapTextureAtlas(512 , 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			BitmapTextureAtlasTextureRegionFactory.createFromAsset(sidesAtlas, MyData.defaultContext, "stage" + (MyData.currentLevel + 1)+ "/"+ defaultBackName, 0, 0);
			MyData.defaultEngine.getTextureManager().loadTexture(sidesAtlas);
		}
		
		return new TextureRegion(sidesAtlas, pTextureX, pTextureY, pWidth, pHeight );
	}
	
	/**
	 * Every texture handed out here is recorded so unloadTextures can release it.
	 */
	public TextureRegion getSkin(String assetPath, int width, int height){
		TextureRegion r = TextureFactory.getTexture(assetPath, width, height);		
		clearList.add(r.getTexture());
		return r;
	}
	
	public TiledTextureRegion getTiledSkin(String assetPath, int width, int height, int sWidth, int sHeight){
		TiledTextureRegion r = TextureFactory.getTiledTexture(assetPath,
				width, height, sWidth, sHeight);
		
		clearList.add(r.getTexture());
		return r;
	}
	protected void hideSelectedItem(){
		mainScene.getInventory().hideSelectedItem();
	}
	
	/**
	 * The four regions form a frame around the centre opening from x 137 to 342 and y 164 to 435:
	 * a top strip 164 high, left and right columns (the right one spans 342 to 480), and a bottom
	 * strip from 435 to 600.
	 */
	protected void initBackground(){
		
		StageSprite[] backgrounds =
			new StageSprite[]{ new StageSprite(0, 0, 480, 164, getSideSkin(0, 0, 480, 164), getDepth()),
				new StageSprite(0, 164, 137, 271, getSideSkin(0, 164, 137, 271), getDepth()),
				new StageSprite(342, 164, 138, 271, getSideSkin(342, 164, 138, 271), getDepth()),
				new StageSprite(0, 435, 480, 165, getSideSkin(0, 435, 480, 165), getDepth())};
		
		sides = backgrounds;
		
		attachChild(sides[0]);
		attachChild(sides[1]);
		attachChild(sides[2]);
		attachChild(sides[3]);
	}
	
	
	/**
	 * Draws the same frame from the extra atlas but does not store it in sides, so these sprites
	 * are reachable only as scene children.
	 */
	protected void initExtraBackground(){
		
		StageSprite[] backgrounds =
			new StageSprite[]{ new StageSprite(0, 0, 480, 164, getExtraSkin(0, 0, 480, 164), getDepth()),
				new StageSprite(0, 164, 137, 271,  getExtraSkin(0, 164, 137, 271), getDepth()),
				new StageSprite(342, 164, 138, 271,  getExtraSkin(342, 164, 138, 271), getDepth()),
				new StageSprite(0, 435, 480, 165,  getExtraSkin(0, 435, 480, 165), getDepth())};
		
		attachChild(backgrounds[0]);
		attachChild(backgrounds[1]);
		attachChild(backgrounds[2]);
		attachChild(backgrounds[3]);
	}
	
	/**
	 * Runs on the background thread of LoadRoomTask, and attaches and makes touchable each button
	 * queued in buttons before this call.
	 */
	protected void initRoom(){
		for(UnseenButton button : buttons){
			mainScene.attachChild(button);
			mainScene.registerTouchArea(button);
		}
		
	}
	
	/**
	 * The door image is split into 2 columns and 1 row; the right door gets a deepCopy so its tile
	 * can change independently of the left door.
	 */
	protected void initSides(){
		
		TiledTextureRegion doors = getTiledSkin("stage" + (MyData.currentLevel + 1)+ "/door.jpg",
				256, 512, 2, 1);
		
		// Covers the opening behind the doors and acts as the tap target for finishing the stage.
		nextLevelButton = new StageSprite(136, 164, 206, 271, getSideSkin(136, 164, 206, 271),
				getDepth()); 
		attachChild(nextLevelButton);
				
		mainScene.registerTouchArea(nextLevelButton);
		
		// The doors sit side by side: 137 + 103 = 240, and 240 + 103 = 343, which closes the gap
		// up to the right frame column.
		leftDoor = new Door(137, 165, 103, 270, doors, getDepth(), 0, -1);
		rightDoor = new Door(240, 165, 103, 270, doors.deepCopy(), getDepth(), 1, 1);
		
		attachAndRegisterTouch(leftDoor);
		attachAndRegisterTouch(rightDoor);
		
		// These two depths are reserved now so that extra doors added later sort between the doors
		// and the frame.
		extraDoorLeftDepth = getDepth();
		extraDoorRightDepth = getDepth();
		
		// Called last, so the frame sprites get the highest depths from the counter.
		initBackground();
		
		
	}
	
	protected boolean isInventoryItem(StageSprite item){
		return mainScene.getInventory().isInventoryItem(item);
	}
	
	//Returns true if this scene is loaded (don't just check if there is an instance of this scene)
	@Override
	public boolean isLoaded() {
		return isRoomLoaded;
	}
	
	/**
	 * Returns false when item is null or nothing is selected, so equals is never called on null.
	 */
	protected boolean isSelectedItem(StageSprite item){
		if(item == null) return false;
		if(mainScene.getInventory().getSelectedItem() == null) return false;
		return mainScene.getInventory().getSelectedItem().equals(item);		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		
		// Only the press is handled, and every pressed area is first passed to the inventory.
		if(pSceneTouchEvent.isActionDown()){
			mainScene.getInventory().processItemClick(pTouchArea);
			
			if(nextLevelButton.equals(pTouchArea)){
				
				if((leftDoor.isOpen() && rightDoor.isOpen())){
					isLevelComplete = true;
				}
								
				
				// isStageFinish makes this block run at most once per room, even if the button is
				// tapped again.
				if(isLevelComplete && leftDoor.isOpen() && rightDoor.isOpen() && !isStageFinish){
					// On the last stage the scene is cleared and replaced by the banner plus a
					// home button at x 401, which runs to the right edge at 480.
					if(isLastStage){
						mainScene.detachChildren();
						mainScene.setBackground(new SpriteBackground(new Sprite(0, 0, MyData.CAMERA_WIDTH, MyData.CAMERA_HEIGHT, getSkin("missions_banner.png", 512, 1024))));
						isMissionsBanner = true;
						
						homeButton = new StageSprite(401, 0, 79, 81, getSkin("back.png", 128, 128), getDepth());
						
						this.attachAndRegisterTouch(homeButton);
					}					
										
					
					isStageFinish = true;
					SoundsEnum.playSound(SoundsEnum.LEVEL_COMPLETE);
					// With TOTAL_LEVEL 10, level 9 sends OVER, while level 3 advances to 4, saves
					// 4 and rebuilds the game screen.
					if(MyData.currentLevel+ 1>=MyData.TOTAL_LEVEL){
						MyData.gameHandler.sendEmptyMessage(GameActivity.OVER);
					}else{
						attachChild(new FadeInScene(this));
						MyData.currentLevel++;
						
						MyUtil.saveCompletedLevel(MyData.currentLevel);
						
						MyData.sceneManager.setGameScreen();
					}
					
				}		
					
			}
		}
		
		// Returning false leaves the touch unconsumed for other handlers.
		return false;
	}

	@Override
	public void onEnterFrame() {}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Reports the touch as handled only once a home button exists
		boolean handled = false;
		try {
			// exitGame is called only for touches inside the home button, yet any touch reaching
			// the next line reports handled.
			if (this.homeButton.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
				MyData.sceneManager.exitGame();
			}
			handled = true;
		} catch(Exception e) {}
		return handled;
	}

	/**
	 * Opens both doors once; later calls do nothing because isLevelComplete is already true.
	 */
	protected void openDoors(){
		if(!isLevelComplete){
			leftDoor.openDoor();
			rightDoor.openDoor();
			isLevelComplete = true;
		}
	}
	protected void registerTouchArea(ITouchArea area){
		mainScene.registerTouchArea(area);
	}
	
	protected void removeSelectedItem(){
		mainScene.getInventory().removeSelectedItem();
	}
	
	protected void runRoom(){
		isRoomLoaded = true;
	}
	
	/**
	 * The finally block frees both atlases and resets the list and the factory even if unloading a
	 * tracked texture throws.
	 */
	public void unloadTextures() {
		try{
			// The side atlases are not in clearList, so they are unloaded after this loop.
			for(ITexture tex : clearList){
				MyData.defaultEngine.getTextureManager().unloadTexture(tex);
			}
		}catch(Exception e){
		}finally{
			if(sidesAtlas!=null)MyData.defaultEngine.getTextureManager().unloadTexture(sidesAtlas);
			if(extraSidesAtlas!=null)MyData.defaultEngine.getTextureManager().unloadTexture(extraSidesAtlas);
			
			clearList = new ArrayList<ITexture>();
			
			// Clears the asset base path state that getSideSkin and getExtraSkin set on the shared
			// factory.
			BitmapTextureAtlasTextureRegionFactory.reset();
		}	
	}

	
}
