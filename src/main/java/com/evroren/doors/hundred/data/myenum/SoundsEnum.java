/*
 * Holds the game's sound effects as static fields and plays them through playSound. init loads
 * them once from the mfx/ asset folder through the engine's sound manager. It needs
 * MyData.defaultEngine and defaultContext to be set first. Until init runs, every field stays
 * null.
 */
package com.evroren.doors.hundred.data.myenum;

import com.evroren.doors.hundred.data.MyData;

import java.io.IOException;

import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;

public class SoundsEnum {
    public static Sound BALL_FALL = null;
    public static Sound PAINT_FALL = null;
    public static Sound ITEM_CLICK = null;
    public static Sound LEVEL_COMPLETE = null;
    public static Sound CLICK = null;
    public static Sound SUCCESS = null;
    public static void init(){
        // Also sets the music base path, so later music loads read from mfx/ as well.
        SoundFactory.setAssetBasePath("mfx/");
        MusicFactory.setAssetBasePath("mfx/");
        // An IOException stops loading at the file that failed; sounds assigned before it keep
        // their values and the rest stay null.
        try {
            BALL_FALL = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "ball_fall.mp3");
            PAINT_FALL = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "paint_fall.mp3");
            ITEM_CLICK = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "item_to_inventory.mp3");
            LEVEL_COMPLETE = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "level_complete.mp3");
            CLICK = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "click_2.mp3");
            SUCCESS = SoundFactory.createSoundFromAsset(MyData.defaultEngine.getSoundManager(),
                    MyData.defaultContext, "succeess.mp3");
        } catch (IOException e) {
        }
    }
    public static void playSound(Sound sound){
        // Any exception from play, including the one from a null sound, is discarded, so callers
        // do not have to check.
        try {
            sound.play();
        } catch (Exception e){}
    }
}
