// Stand-in for the AssetManager loader of the game maker's UnifiedTextureAtlas (not in libGDX 1.11), after libGDX's TextureAtlasLoader.
package com.badlogic.gdx.assets.loaders;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData.Page;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

/**
 * Loads a UnifiedTextureAtlas, its page textures as dependencies, like TextureAtlasLoader does for
 * a TextureAtlas. Register it with
 * {@code manager.setLoader(UnifiedTextureAtlas.class, new UnifiedTextureAtlasLoader(resolver, scale))};
 * each atlas gets the loader's graphics scale unless its parameter names another.
 */
public class UnifiedTextureAtlasLoader extends
        SynchronousAssetLoader<UnifiedTextureAtlas, UnifiedTextureAtlasLoader.UnifiedTextureAtlasParameter> {
    private final float graphicsScale;
    private TextureAtlasData data;

    public UnifiedTextureAtlasLoader(FileHandleResolver resolver, float graphicsScale) {
        super(resolver);
        this.graphicsScale = graphicsScale;
    }

    @Override
    public UnifiedTextureAtlas load(AssetManager assetManager, String fileName, FileHandle file,
            UnifiedTextureAtlasParameter parameter) {
        for (Page page : data.getPages()) {
            page.texture = assetManager.get(page.textureFile.path().replaceAll("\\\\", "/"), Texture.class);
        }
        float scale = parameter != null && parameter.graphicsScale > 0 ? parameter.graphicsScale : graphicsScale;
        UnifiedTextureAtlas atlas = new UnifiedTextureAtlas(data, scale);
        data = null;
        return atlas;
    }

    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle atlasFile,
            UnifiedTextureAtlasParameter parameter) {
        data = new TextureAtlasData(atlasFile, atlasFile.parent(), parameter != null && parameter.flip);
        Array<AssetDescriptor> dependencies = new Array<>();
        for (Page page : data.getPages()) {
            TextureParameter params = new TextureParameter();
            params.format = page.format;
            params.genMipMaps = page.useMipMaps;
            params.minFilter = page.minFilter;
            params.magFilter = page.magFilter;
            dependencies.add(new AssetDescriptor<>(page.textureFile, Texture.class, params));
        }
        return dependencies;
    }

    public static class UnifiedTextureAtlasParameter extends AssetLoaderParameters<UnifiedTextureAtlas> {
        /** Whether to flip the atlas regions vertically. */
        public boolean flip;
        /** The atlas's graphics scale; 0 or less takes the loader's. */
        public float graphicsScale;
    }
}
