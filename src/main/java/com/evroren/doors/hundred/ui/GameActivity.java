/*
 * Runs one game level on an AndEngine surface and overlays it with standard Android widgets: a
 * walkthrough ViewPager and two buttons. onLoadEngine sizes the camera from the screen and
 * publishes the context, handler, engine and texture manager through static fields on MyData;
 * AndEngine then calls onLoadResources, onLoadScene and onLoadComplete, and onLoadComplete puts
 * the game screen up through SceneManager. Scene code talks back to the activity by posting
 * message codes to the public handler. Reading the walkthrough or skipping a level past the free
 * count can cost points, spent through PointHelper. Accelerometer readings are copied into MyData,
 * along with a shake flag derived from them.
 */
package com.evroren.doors.hundred.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evroren.doors.hundred.adapter.ViewPagerAdapter;
import com.evroren.doors.hundred.data.MultiTouch;
import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.myenum.TexturesEnum;
import com.evroren.doors.hundred.hardest.R;
import com.evroren.doors.hundred.scenes.SceneManager;
import com.evroren.doors.hundred.util.MyUtil;
import com.telrilin.PointHelper;
import com.telrilin.TheConnect;
import com.telrilin.UpdatePointsLinstener;
import com.mobclick.android.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.extension.input.touch.controller.MultiTouchController;
import org.anddev.andengine.extension.input.touch.exception.MultiTouchException;
import org.anddev.andengine.sensor.accelerometer.AccelerometerData;
import org.anddev.andengine.sensor.accelerometer.IAccelerometerListener;
import org.anddev.andengine.ui.activity.LayoutGameActivity;

/**
 * The accelerometer listener is registered in onResumeGame and removed in onPauseGame, so readings
 * only arrive while the game is in the foreground.
 */
public class GameActivity extends LayoutGameActivity implements IAccelerometerListener {
	/**
	 * Message codes for handler. handleMessage has cases for OVER, FINAL_STAGE and NOTIPS.
	 */
	public static final int EXIT = 0x147b;
	public static final int OVER = 0x147c;
	public static final int FINAL_STAGE = 0x147d;
	public static final int NOTIPS = 0x147e;

	private Button buttonLook;
	private Button buttonNext;
	private ViewPager viewpager;
	/**
	 * Point balance shown in the limited dialogs. The PointHelper callbacks write it: the total on
	 * success, 0 on failure.
	 */
	private int currentPoint;

	private ViewPagerAdapter viewpagerAdapter;
	/**
	 * Walkthrough page names for the current level. addAllViews replaces this list with the one
	 * from MyUtil.getCurrentLevelNames.
	 */
	private List<String> names = new ArrayList<String>();

	private Camera mCamera;
	private Scene mScene;

	private SceneManager sceneManager;
	private Engine engine;

	/**
	 * Time and axis values of the last accepted accelerometer sample. onAccelerometerChanged
	 * compares each new sample with these to decide MyData.IS_SHAKE.
	 */
	private long lastShakeTime;
	private float lastShakeX, lastShakeY, lastShakeZ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		buttonLook = (Button) this.findViewById(R.id.button_look_detail);
		buttonNext = (Button) this.findViewById(R.id.button_next);
		viewpager = (ViewPager) this.findViewById(R.id.viewpager);
		// The adapter starts over the empty names list. doLook and the next-level dialog rebuild
		// it through addAllViews before the pager is shown.
		viewpagerAdapter = new ViewPagerAdapter(GameActivity.this, names, viewpager);
		viewpager.setAdapter(viewpagerAdapter);
		buttonLook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doLook();
			}
		});
		buttonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doNext();
			}
		});
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Published as MyData.gameHandler in onLoadEngine. Scene code can post OVER, FINAL_STAGE or
	 * NOTIPS here, and the widgets are then changed on the thread that created the handler.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case OVER:
					// Which end-of-game dialog appears depends on the update flag that
					// MainActivity stores after its update check. Both dialogs finish this
					// activity when a button is pressed.
					if (MyUtil.getSoftHasUpdate()) {
						showDownloadDialog();
					} else {
						showOverDialog();
					}
					break;
				case FINAL_STAGE:
					buttonNext.setVisibility(View.INVISIBLE);
					break;
				case NOTIPS:
					buttonLook.setVisibility(View.INVISIBLE);
					break;
			}
		}
	};

	@Override
	public void onLoadComplete() {
		// setGameScreen runs before MyData.sceneManager is set. doNext and the paid skip both call
		// MyData.sceneManager, so they need this step to have run.
		sceneManager.setGameScreen();
		MyData.sceneManager = sceneManager;
	}

	@Override
	public Engine onLoadEngine() {
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The camera is sized to the raw display pixels, and the stage scale factors below are
		// derived from these values.
		MyData.CAMERA_HEIGHT = dm.heightPixels;
		MyData.CAMERA_WIDTH = dm.widthPixels;
		MyData.defaultContext = this;
		MyData.defaultResources = resources;
		MyData.gameHandler = handler;
		MyData.completedLevel = MyUtil.getCompletedLevel();

		// Ratio of the screen size to the stage's design size, per axis, stored for scene code to
		// scale positions.
		MyData.STAGE_SCALE_Y = MyData.CAMERA_HEIGHT / MyData.STAGE_HEIGHT;
		MyData.STAGE_SCALE_X = MyData.CAMERA_WIDTH / MyData.STAGE_WIDTH;

		this.mCamera = new Camera(0, 0, MyData.CAMERA_WIDTH, MyData.CAMERA_HEIGHT);

		lastShakeTime = 0;
		// The ratio policy keeps the camera's aspect ratio when the render surface is fitted into
		// its view.
		RatioResolutionPolicy resolutionPolicy = new RatioResolutionPolicy(MyData.CAMERA_WIDTH, MyData.CAMERA_HEIGHT);
		EngineOptions options = new EngineOptions(true, EngineOptions.ScreenOrientation.PORTRAIT, resolutionPolicy, this.mCamera).setNeedsMusic(
				true).setNeedsSound(true);
		// Touch events are handled on the engine's update thread rather than the UI thread, so
		// scene touch handlers run in step with entity updates.
		options.getTouchOptions().setRunOnUpdateThread(true);
		options.getRenderOptions().disableExtensionVertexBufferObjects();
		// SceneManager.init must run before getManager so that the manager is built around this
		// activity.
		SceneManager.init(this);
		sceneManager = SceneManager.getManager();
		Engine engine = new Engine(options);
		try {
			// The multi-touch controller is installed only when MultiTouch reports support. Both
			// the unsupported case and a MultiTouchException leave MyData.IS_MULTI_TOUCH false.
			if (MultiTouch.isSupported(this)) {
				engine.setTouchController(new MultiTouchController());
				MyData.IS_MULTI_TOUCH = true;
			} else {
				MyData.IS_MULTI_TOUCH = false;
			}
			MyUtil.logMy("MyData.IS_MULTI_TOUCH=" + MyData.IS_MULTI_TOUCH);
		} catch (final MultiTouchException e) {
			MyData.IS_MULTI_TOUCH = false;
		}
		MyData.textureManager = engine.getTextureManager();
		MyData.defaultEngine = engine;
		return engine;
	}

	@Override
	public void onLoadResources() {
		// AndEngine calls this after onLoadEngine, so MyData.textureManager and defaultEngine are
		// already set when the texture and sound tables initialise.
		TexturesEnum.init();
		SoundsEnum.init();
	}

	@Override
	public Scene onLoadScene() {
		// A plain black scene satisfies AndEngine at load time. onLoadComplete then shows the real
		// game screen through SceneManager.
		mScene = new Scene();
		mScene.setBackground(new ColorBackground(0, 0, 0));

		return this.mScene;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.activity_game;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.view_game;
	}

	@Override
	public void onPauseGame() {
		MobclickAgent.onPause(this);
		super.onPauseGame();
		this.disableAccelerometerSensor();

	}

	@Override
	public void onResumeGame() {
		MobclickAgent.onResume(this);
		super.onResumeGame();
		this.enableAccelerometerSensor(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the walkthrough is open, Back only hides it and restores the button label, which
		// keeps the activity open. Otherwise the default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && viewpager.getVisibility() == View.VISIBLE) {
			viewpager.setVisibility(View.INVISIBLE);
			buttonLook.setText(R.string.look_detail);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onAccelerometerChanged(AccelerometerData accelerometerData) {
		// The raw axes are stored on every sample, even when the shake test below is skipped.
		MyData.ACC_X = accelerometerData.getX();
		MyData.ACC_Y = accelerometerData.getY();
		MyData.ACC_Z = accelerometerData.getZ();
		long currentTime = System.currentTimeMillis();
		float currentX = 0f, currentY = 0f, currentZ = 0f;
		// Samples less than 100 ms after the last accepted one are ignored for shake detection.
		// The first sample compares against time 0, so its speed comes out close to zero.
		if ((currentTime - lastShakeTime) > 100) {
			long diffTime = (currentTime - lastShakeTime);
			lastShakeTime = currentTime;
			currentX = accelerometerData.getX();
			currentY = accelerometerData.getY();
			currentZ = accelerometerData.getZ();
			// Speed is the change in the summed axes per millisecond, scaled by 10000. For
			// example, a change of 40 over 200 ms gives 2000, above 1800, so IS_SHAKE becomes
			// true. A change of 30 over 200 ms gives 1500, so IS_SHAKE becomes false.
			float speed = Math.abs(currentX + currentY + currentZ - lastShakeX - lastShakeY - lastShakeZ) / diffTime
					* 10000;
			if (speed <= 1800) {
				MyData.IS_SHAKE = false;
			} else {
				MyData.IS_SHAKE = true;
			}
			lastShakeX = currentX;
			lastShakeY = currentY;
			lastShakeZ = currentZ;
		}
	}

	private void showOverDialog() {
		String message = "恭喜您已经完成所有关卡，请留意新的版本更新";
		String titleDialog = "温馨提示";
		String doButtonString = "确定";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(titleDialog).setMessage(message)
				.setPositiveButton(doButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.finish();
					}
				}).create();
		alertDialog.show();
	}

	private void showDownloadDialog() {
		String message = "恭喜您已经完成所有关卡，请更新到最新版本获取更多关卡";
		String titleDialog = "温馨提示";
		String doButtonString = "免费下载";
		String notDoButtonString = "取消下载";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(titleDialog).setMessage(message)
				.setPositiveButton(doButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						String url = MyUtil.getUpdateUrl(GameActivity.this);
						if (url != null && url.startsWith("http://")) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startActivity(intent);
						}
						GameActivity.this.finish();
					}
				}).setNegativeButton(notDoButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.finish();
					}
				}).create();
		alertDialog.show();
	}

	private void showEndJiaochengDialog() {
		String message = "非常抱歉，30关以后的关卡暂未能使用攻略教程，我们正在努力为您添加，请留意版本升级";
		String titleDialog = "温馨提示";
		String doButtonString = "确定";
		AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(titleDialog).setMessage(message)
				.setPositiveButton(doButtonString, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	private void addAllViews() {
		if (names == null) {
			names = new ArrayList<String>();
		} else {
			names.clear();
		}
		// The new list is also handed to a fresh adapter, because the adapter built in onCreate
		// holds the old list.
		names = MyUtil.getCurrentLevelNames(MyData.currentLevel);
		viewpagerAdapter = new ViewPagerAdapter(GameActivity.this, names, viewpager);
		viewpager.setAdapter(viewpagerAdapter);
		viewpagerAdapter.notifyDataSetChanged();
		// Each time the walkthrough opens, it starts from its first page.
		viewpager.setCurrentItem(0);
	}

	private void doLook() {
		// The button toggles: if the walkthrough is visible, this press only hides it.
		if (viewpager.getVisibility() == View.VISIBLE) {
			viewpager.setVisibility(View.INVISIBLE);
			buttonLook.setText(getString(R.string.look_detail));
			return;
		}
		// At or beyond MyData.MAX_LEVEL no walkthrough is offered, and an information dialog is
		// shown instead.
		if (MyData.currentLevel >= MyData.MAX_LEVEL) {
			showEndJiaochengDialog();
		} else {
			// The paid dialog appears only when all three hold: the level's walkthrough has not
			// been unlocked, TheConnect reports ads are shown, and the level is at or past
			// FREE_COUNT. Otherwise the walkthrough opens directly.
			if (!MyUtil.getIsOpened(MyData.currentLevel)
					&& TheConnect.getInstance(GameActivity.this).isShowAd()
					&& MyData.currentLevel >= MyData.FREE_COUNT) {
				showLookLimitedDialog();
			} else {
				addAllViews();
				viewpager.setVisibility(View.VISIBLE);
				buttonLook.setText(getString(R.string.back_to_game));
			}
		}
	}

	private void doNext() {
		MyData.completedLevel = MyUtil.getCompletedLevel();
		// Skipping is free only when the stored completed level is more than one past the current
		// one. For example, currentLevel 4 with completedLevel 5 gives 5 >= 5, so the skip is
		// blocked. With completedLevel 7 it is allowed and moves to level 5.
		if (MyData.currentLevel + 1 >= MyData.completedLevel) {
			if (TheConnect.getInstance(GameActivity.this).isShowAd() && MyData.currentLevel >= MyData.FREE_COUNT) {
				showNextLimitedDialog();
			} else {
				showToast("请查看攻略完成此关卡");
			}
		} else {
			// The walkthrough is closed first so that it does not stay over the next level's
			// screen.
			if (viewpager.getVisibility() == View.VISIBLE) {
				viewpager.setVisibility(View.INVISIBLE);
				buttonLook.setText(getString(R.string.look_detail));
			}
			MyData.currentLevel += 1;
			// The new current level is stored as the completed level before the scene is rebuilt
			// for it.
			MyUtil.saveCompletedLevel(MyData.currentLevel);
			MyData.sceneManager.setGameScreen();
			SoundsEnum.playSound(SoundsEnum.LEVEL_COMPLETE);
		}
	}

	private void showLookLimitedDialog() {
		// The message below is built from whatever currentPoint holds when the dialog is created.
		// The callbacks here only update the field.
		PointHelper.getInstanse(GameActivity.this).getPoints(new UpdatePointsLinstener() {

			@Override
			public void getUpdatePointsFailed(String arg0) {
				currentPoint = 0;
			}

			@Override
			public void getUpdatePoints(String arg0, int pointTotal) {
				currentPoint = pointTotal;
			}
		});
		String titleDialog = "温馨提示";
		String button1String = "看攻略";
		String button2String = "获取积分";
		String button3String = "继续挑战";
		String stringMsgPre = "图文攻略查看正进行优惠活动，查看只需2积分！\n";
		String stringMsgEnd = "您当前的积分为：";
		AlertDialog alertDialog = new AlertDialog.Builder(GameActivity.this)
				.setTitle(titleDialog)
				.setMessage(stringMsgPre + stringMsgEnd + currentPoint)
				.setPositiveButton(button1String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Spends MyData.LIMITED_POINT_JIAOCHENG points. On failure the offers wall
						// opens so the player can earn more.
						PointHelper.getInstanse(GameActivity.this).spendPoints("查看图文教程", MyData.LIMITED_POINT_JIAOCHENG,
								new UpdatePointsLinstener() {

									@Override
									public void getUpdatePointsFailed(String arg0) {
										// 补充积分
										TheConnect.getInstance(GameActivity.this).showAppOffers(
												GameActivity.this, true);
									}

									@Override
									public void getUpdatePoints(String arg0, int arg1) {
										// 积分消耗成功，执行代码
										MyUtil.saveIsOpened(MyData.currentLevel, true);
										addAllViews();
										viewpager.setVisibility(View.VISIBLE);
										buttonLook.setText(getString(R.string.back_to_game));
									}
								});
					}
				})
				.setNeutralButton(button2String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						TheConnect.getInstance(GameActivity.this).showAppOffers(
								GameActivity.this, true);
					}
				})
				.setNegativeButton(button3String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	private void showNextLimitedDialog() {
		PointHelper.getInstanse(GameActivity.this).getPoints(new UpdatePointsLinstener() {

			@Override
			public void getUpdatePointsFailed(String arg0) {
				currentPoint = 0;
			}

			@Override
			public void getUpdatePoints(String arg0, int pointTotal) {
				currentPoint = pointTotal;
			}
		});
		String titleDialog = "温馨提示";
		String button1String = "下一关";
		String button2String = "获取积分";
		String button3String = "继续挑战";
		String stringMsgPre = "太难了吧？想跳过这一关需要1积分哦，您也可以选择看攻略~~~加油吧！\n";
		String stringMsgEnd = "您当前的积分为：";
		AlertDialog alertDialog = new AlertDialog.Builder(GameActivity.this)
				.setTitle(titleDialog)
				.setMessage(stringMsgPre + stringMsgEnd + currentPoint)
				.setPositiveButton(button1String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Spends MyData.LIMITED_POINT_NEXT points. On success the level advances
						// exactly as in the free branch of doNext.
						PointHelper.getInstanse(GameActivity.this).spendPoints("下一关卡", MyData.LIMITED_POINT_NEXT,
								new UpdatePointsLinstener() {

									@Override
									public void getUpdatePointsFailed(String arg0) {
										// 补充积分
										TheConnect.getInstance(GameActivity.this).showAppOffers(
												GameActivity.this, true);
									}

									@Override
									public void getUpdatePoints(String arg0, int arg1) {
										// 积分消耗成功，执行代码
										if (viewpager.getVisibility() == View.VISIBLE) {
											viewpager.setVisibility(View.INVISIBLE);
											buttonLook.setText(getString(R.string.look_detail));
										}
										// The completed-level check in doNext is bypassed here,
										// because paying the points replaces it.
										MyData.currentLevel += 1;
										MyUtil.saveCompletedLevel(MyData.currentLevel);
										MyData.sceneManager.setGameScreen();
										SoundsEnum.playSound(SoundsEnum.LEVEL_COMPLETE);
									}
								});
					}
				})
				.setNeutralButton(button2String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						TheConnect.getInstance(GameActivity.this).showAppOffers(
								GameActivity.this, true);
					}
				})
				.setNegativeButton(button3String, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

}
