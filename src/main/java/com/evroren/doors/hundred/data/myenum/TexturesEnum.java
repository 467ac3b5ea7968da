/*
 * Holds named texture handles as static instances, each with an integer id and either a plain or a
 * tiled region loaded through TextureFactory. It is a class with private constructors, not a Java
 * enum. init loads every texture and records a subset of the underlying textures in clearList;
 * clearLastTextures later unloads that subset from the engine's texture manager. init must run
 * after MyData.defaultEngine and defaultContext are set, and before any field is read, since the
 * fields start as null.
 */
package com.evroren.doors.hundred.data.myenum;

import com.evroren.doors.hundred.data.MyData;
import com.evroren.doors.hundred.data.TextureFactory;

import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TexturesEnum {
    /**
     * Starts empty, so calling clearLastTextures before init unloads nothing.
     */
    private static ITexture[] clearList = new ITexture[]{};
    /**
     * Only one of the two region fields is set, depending on which constructor was used; the other
     * stays null.
     */
    private TiledTextureRegion tiledTextureRegion;
    private TextureRegion textureRegion;
    private int id;

    private TexturesEnum(int _id, TextureRegion _textureRegion) {
        this.id = _id;
        this.textureRegion = _textureRegion;
    }
    private TexturesEnum(int _id, TiledTextureRegion _tiledTextureRegion) {
        this.id = _id;
        this.tiledTextureRegion = _tiledTextureRegion;
    }
    public static void clearLastTextures(){
        try {
            // If an unload throws, the loop stops and clearList is replaced with an empty array,
            // so textures after the one that failed are not unloaded by this call or by later
            // calls.
            for (ITexture texture : clearList) {
                MyData.defaultEngine.getTextureManager().unloadTexture(texture);
            }
        } catch (Exception e){
            clearList = new ITexture[0];
        }
    }
    public int getId() {
        return id;
    }
    /**
     * Reads the plain region, so it applies only to instances built from a TextureRegion.
     */
    public int getTextureHeight(){
        return textureRegion.getHeight();
    }
    public int getTextureWidth(){
        return textureRegion.getWidth();
    }

    public static TexturesEnum
            BACK_BUTTON = null,
            SHARE_BUTTON = null,
            MENU_BACK = null,
            INVENTORY = null,
            SELECT_RECT = null,
            LEVEL_BACK = null,
            LEVEL_NUMBERS = null,
            LOCK_LEVEL = null,
            STAGE_NUMBERS = null,
            TAP_PLAY = null,
            GUIDE_APP = null;

    public TextureRegion getTextureRegion() {
        return textureRegion;
    }
    public TiledTextureRegion getTiledTextureRegion() {
        return tiledTextureRegion;
    }
    public static void init(){
        MENU_BACK = new TexturesEnum(0, TextureFactory.getTexture("menu_back.jpg", 512, 1024));
        SHARE_BUTTON = new TexturesEnum(1, TextureFactory.getTexture("tell_friend.png", 128, 128));
        BACK_BUTTON = new TexturesEnum(1, TextureFactory.getTexture("back.png", 128, 128));
        TAP_PLAY = new TexturesEnum(1, TextureFactory.getTexture("tap_play_ad.png", 512, 256));
        GUIDE_APP = new TexturesEnum(1, TextureFactory.getTexture("guide_link.jpg", 512, 128));
        INVENTORY = new TexturesEnum(1, TextureFactory.getTexture("inventory.jpg", 512, 128));
        SELECT_RECT = new TexturesEnum(1, TextureFactory.getTexture("light.png", 128, 128));
        LEVEL_BACK = new TexturesEnum(0, TextureFactory.getTexture("level_back.png", 128, 128));
        LOCK_LEVEL = new TexturesEnum(0, TextureFactory.getTexture("lock.png", 128, 128));
        LEVEL_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("level_numbers.png", 512, 256, 5, 2));
        STAGE_NUMBERS = new TexturesEnum(0, TextureFactory.getTiledTexture("stage_numbers.png", 128, 128, 5, 2));

        // Only these five textures are unloaded by clearLastTextures, and the others stay loaded.
        // LEVEL_NUMBERS is read through getTiledTextureRegion because its plain region is null.
        clearList = new ITexture[]{
                MENU_BACK.getTextureRegion().getTexture(),
                SHARE_BUTTON.getTextureRegion().getTexture(),
                BACK_BUTTON.getTextureRegion().getTexture(),
                LEVEL_BACK.getTextureRegion().getTexture(),
                LEVEL_NUMBERS.getTiledTextureRegion().getTexture(),
        };
    }
}
