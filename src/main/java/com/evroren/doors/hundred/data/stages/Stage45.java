/*
 * Runs a drag puzzle with eight balls, a hidden target area and a six-step countdown display. Move
 * events drag a ball, and release snaps any ball touching the target to a fixed spot. A
 * self-renewing one-second timer steps the display and calls checkTheWon each time the display
 * wraps. A failed check sends every ball back to its starting spot, so all balls must be in the
 * target at the same check.
 */
package com.evroren.doors.hundred.data.stages;

import com.evroren.doors.hundred.data.MyPointF;
import com.evroren.doors.hundred.data.StageSprite;
import com.evroren.doors.hundred.data.UnseenButton;
import com.evroren.doors.hundred.data.myenum.SoundsEnum;
import com.evroren.doors.hundred.data.obj.StageObject;
import com.evroren.doors.hundred.scenes.GameScene;
import com.evroren.doors.hundred.scenes.TopRoom;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * Comment: Все шары нужно собрать в центре, пока таймер не дойдёт до нуля
 *
 */
public class Stage45 extends TopRoom {

    private TimerHandler timeHandler;

    /**
     * Balls and positions pair by index: ball i starts and resets at entry i of positions, so both
     * lists must keep the same length (eight each).
     */
    private ArrayList<StageSprite> balls;
    private StageObject timer;
    /**
     * Top-left corner that a ball snaps to once it touches the target area.
     */
    private MyPointF setPoint;
    private UnseenButton ballPlace;
    private ArrayList<MyPointF> positions;

    public Stage45(GameScene sc) {
        super(sc);
    }

    /**
     * Проверяем верную комбинацию
     */
    private void checkTheWon() {

        // One ball outside the target fails the whole check. The loop still runs to the end, so
        // every ball in the target is snapped and every drag mark is cleared.
        boolean isWon = true;
        for(int i = 0; i < balls.size(); i++) {
            if(!balls.get(i).collidesWith(ballPlace)) {
                isWon = false;
            } else {
                balls.get(i).setPosition(setPoint.x, setPoint.y);
            }
            balls.get(i).setObjData("");
        }

        if(isWon) {
            for(StageSprite spr : balls) {
                spr.hide();
            }
            openDoors();
            SoundsEnum.playSound(SoundsEnum.SUCCESS);
        } else {
            // On failure every ball goes back to its start spot, including the balls already in
            // the target.
            refreshBalls();
        }
    }

    /**
     * Возвращаем шары на исходные позиции
     */
    private void refreshBalls() {
        // Ball i takes the coordinates of positions entry i.
        for(int i = 0; i < balls.size(); i++) {
            balls.get(i).setPosition(positions.get(i).x,
                    positions.get(i).y);
        }
    }

    /**
     * Таймер переключения тайтла с числом
     */
    private void updateTime() {
        if(!isLevelComplete) {
            mainScene.registerUpdateHandler(new TimerHandler(1.0f, new ITimerCallback() {

                @Override
                public void onTimePassed(TimerHandler pTimerHandler) {
                    // Counts down through tiles 5, 4, 3, 2, 1, 0 and wraps from 0 back to 5. From
                    // the starting tile 5, the fifth tick shows tile 0 and the sixth tick runs the
                    // check, six seconds after start and every six seconds after that.
                    int ind = (timer.getCurrentTileIndex() == 0) ? 5 :
                                    timer.getCurrentTileIndex() - 1;

                    // The check runs on the tick that leaves tile 0, before the display wraps to
                    // 5.
                    if(timer.getCurrentTileIndex() == 0) {
                        checkTheWon();
                    }

                    timer.setCurrentTileIndex(ind);

                    // Each tick replaces its expired one-shot handler with a fresh 1-second one. The
                    // chain stops only when isLevelComplete is already true at the time of the call.
                    mainScene.unregisterUpdateHandler(pTimerHandler);
                    updateTime();
                }
            }));
        }
    }

    @Override
    protected void initRoom() {
        initSides();

        setPoint = new MyPointF(219, 284);

        ballPlace = new UnseenButton(202, 263, 73, 71, getDepth());

        positions = new ArrayList<MyPointF>();
        balls = new ArrayList<StageSprite>();

        initDatas();

        // The numbers sheet is cut into 3 columns and 2 rows, six tiles, and starts on tile 5, the
        // top of the countdown.
        timer = new StageObject(213, 114, 53, 54,
                getTiledSkin("stage45/numbers.png", 256, 128, 3, 2),
                5, getDepth());

        // Clearing the drag marks keeps a ball from following the first move event unless the
        // finger is on it.
        for(StageSprite spr : balls) {
            spr.setObjData("");
            attachAndRegisterTouch(spr);
        }

        attachChild(ballPlace);
        attachChild(timer);

        // Starts the countdown chain; each tick schedules the next one.
        updateTime();

        // Every ball was created at (0,0); this moves each one to its start spot.
        refreshBalls();

        super.initRoom();
    }

    private void initDatas() {
        positions.add(new MyPointF(23, 97));
        positions.add(new MyPointF(23, 276));
        positions.add(new MyPointF(23, 454));
        positions.add(new MyPointF(218, 507));
        positions.add(new MyPointF(411, 454));
        positions.add(new MyPointF(411, 276));
        positions.add(new MyPointF(411, 97));
        positions.add(new MyPointF(217, 23));

        TextureRegion tex = getSkin("stage45/ball.png", 64, 64);

        // The first ball uses the loaded region and each later ball gets its own deep copy of it.
        balls.add(new StageSprite(0, 0, 42, 44, tex, getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
        balls.add(new StageSprite(0, 0, 42, 44, tex.deepCopy(), getDepth()));
    }

    @Override
    public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
        if(pSceneTouchEvent.isActionMove()) {
            // The null check covers touch events that arrive before initRoom has built the list.
            for(int i = 0; balls != null && i < balls.size(); i++) {
                // A ball follows the finger if the touch is on it or it already carries the "move"
                // mark, so a fast drag that leaves the ball's bounds keeps moving it. Subtracting
                // half the width and height centres the ball on the touch point.
                if(balls.get(i).contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                        || balls.get(i).getObjData().length() > 0) {
                    balls.get(i).setPosition(pSceneTouchEvent.getX() - balls.get(i).getWidth() / 2.0f,
                            pSceneTouchEvent.getY() - balls.get(i).getHeight() / 2.0f);

                    // Добавляем информацию о движении шара
                    balls.get(i).setObjData("move");
                }
            }
        }

        if(pSceneTouchEvent.isActionUp()) {
            for(int i = 0; balls != null && i < balls.size(); i++) {
                // Release only snaps a ball into the target; whether the puzzle is won is still
                // decided by the timer.
                if(balls.get(i).collidesWith(ballPlace)) {
                    balls.get(i).setPosition(setPoint.x, setPoint.y);
                }

                // Убираем информацию о движении шара
                balls.get(i).setObjData("");
            }
        }

        return super.onSceneTouchEvent(pScene, pSceneTouchEvent);
    }

}
