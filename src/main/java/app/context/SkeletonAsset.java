package app.context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;

import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

/**
 * Base for assets that parse a skeleton JSON file into data and an animation state. Every
 * constructed instance joins the shared instances list until it is disposed.
 */
public abstract class SkeletonAsset {
    /**
     * Created by the first constructor call and set back to null by disposeAll, so it is null
     * before any asset exists and after disposeAll.
     */
    public static Array<SkeletonAsset> instances;

    public SkeletonJson skeleton;
    public SkeletonData data;
    public AnimationStateData animationState;

    public SkeletonAsset(UnifiedTextureAtlas atlas, String skeletonPath, float scale) {
        skeleton = new SkeletonJson(new TextAttachment.Loader(atlas));
        // The scale must be set before parsing. readSkeletonData multiplies it into bone
        // lengths and positions, constraint offsets, and path position and spacing. With 0.46, a
        // bone x of 100 becomes 46.
        skeleton.setScale(scale);

        // Paths resolve under the internal "skeletons/" folder, so callers pass only the file
        // name.
        FileHandle file = Gdx.files.internal("skeletons/" + skeletonPath);
        // Spine names the data after the file without its extension, so "stone_gem.json" gives
        // "stone_gem".
        this.data = skeleton.readSkeletonData(file);
        // Built from the finished data, so it must stay after every section is loaded.
        this.animationState = new AnimationStateData(data);

        if (instances == null)
            instances = new Array<>(false, 32);
        instances.add(this);
    }

    /**
     * Disposes every registered instance, last first. Each dispose removes its instance from the
     * list, which is what ends the loop. An override of dispose must still remove the instance, or
     * this never terminates.
     */
    public static void disposeAll() {
        if (instances != null) {
            while (instances.size > 0)
                instances.get(instances.size - 1).dispose();
            instances.clear();
        }
        instances = null;
    }

    public void dispose() {
        // Removes by identity. Requires instances to be non-null, so calling it after disposeAll
        // throws NullPointerException.
        instances.removeValue(this, true);
    }
}
