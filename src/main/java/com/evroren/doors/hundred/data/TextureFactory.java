/*
 * Loads one image asset into its own bitmap atlas at the origin, registers that atlas with the
 * engine's texture manager and returns a plain or tiled region. Both methods need
 * MyData.defaultContext and defaultEngine to be set. Each call resets the shared asset base path
 * to MyData.ASSETS_PLACEMENT. Any failure, including checked exceptions from the engine, is
 * rethrown as a RuntimeException.
 */
package com.evroren.doors.hundred.data;

import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TextureFactory {
    static BitmapTextureAtlas mTexture2;
    public static TextureRegion getTexture(String fileName, int width, int height){
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(MyData.ASSETS_PLACEMENT);
            // Width and height give the atlas size, which must hold the whole image placed at 0,0.
            // This loader uses premultiplied-alpha bilinear filtering, while the tiled loader uses
            // plain bilinear filtering.
            BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
            TextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                    bitmapTextureAtlas, MyData.defaultContext, fileName, 0, 0);

            MyData.defaultEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
            return textureRegion;
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }
    public static TiledTextureRegion getTiledTexture(String fileName, int width, int height, int wCount, int hCount){
        try {
            BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(MyData.ASSETS_PLACEMENT);
            BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(width, height, TextureOptions.BILINEAR);

            // wCount by hCount splits the image into equal tiles; for example, a 5 by 2 grid gives
            // ten tiles with indices 0 to 9.
            TiledTextureRegion textureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                    bitmapTextureAtlas, MyData.defaultContext, fileName, 0, 0, wCount, hCount);

            MyData.defaultEngine.getTextureManager().loadTexture(bitmapTextureAtlas);
            return textureRegion;
        } catch (Exception e){
            throw new RuntimeException(e);
        }
    }
}
