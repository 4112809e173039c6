package app.context;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.UnifiedTextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SerializationException;

import s.d_2;
import s.f_2;
import s.h_2;
import s.j_2;
import s.l_2;
import s.n_2;
import s.o_2;
import s.p_2;
import s.r;
import s.s_2;
import s.v;

import t.i_2;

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

    public s_2 skeleton;
    public n_2 data;
    public s.c animationState;

    public SkeletonAsset(UnifiedTextureAtlas atlas, String skeletonPath, float scale) {
        skeleton = new s_2(atlas);
        // The scale must be set before parsing. It is read back below and multiplied into bone
        // lengths and positions, constraint offsets, and path position and spacing. With 0.46, a
        // bone x of 100 becomes 46.
        skeleton.b = scale;

        // Paths resolve under the internal "skeletons/" folder, so callers pass only the file
        // name.
        FileHandle file = Gdx.files.internal("skeletons/" + skeletonPath);
        if (file == null)
            throw new IllegalArgumentException("file cannot be null.");

        float scaleSkeleton = skeleton.b;

        n_2 skeletonData = new n_2();
        // The data is named after the file without its extension, so "stone_gem.json" gives
        // "stone_gem".
        skeletonData.a = file.nameWithoutExtension();

        JsonValue root = new JsonReader().parse(file);

        // Skeleton
        JsonValue skeletonMap = root.get("skeleton");
        if (skeletonMap != null) {
            skeletonMap.getString("hash", null);
            skeletonMap.getString("spine", null);
            skeletonData.k = skeletonMap.getFloat("width", 0);
            skeletonData.l = skeletonMap.getFloat("height", 0);
            skeletonMap.getFloat("fps", 30);
            skeletonMap.getString("images", null);
            skeletonMap.getString("audio", null);
        }

        // Bones
        for (JsonValue boneMap = root.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
            f_2 parent = null;
            String parentName = boneMap.getString("parent", null);
            if (parentName != null) {
                parent = skeletonData.b(parentName);
                if (parent == null)
                    throw new SerializationException("Parent bone not found: " + parentName);
            }
            // The index is the count of bones added so far, so it matches the bone's position in
            // the list.
            f_2 data = new f_2(skeletonData.b.size, boneMap.getString("name"), parent);
            data.d = boneMap.getFloat("length", 0) * scaleSkeleton;
            data.e = boneMap.getFloat("x", 0) * scaleSkeleton;
            data.f = boneMap.getFloat("y", 0) * scaleSkeleton;
            // Rotation, scale and shear are not multiplied by the skeleton scale; only lengths and
            // positions are.
            data.g = boneMap.getFloat("rotation", 0);
            data.h = boneMap.getFloat("scaleX", 1);
            data.i = boneMap.getFloat("scaleY", 1);
            data.j = boneMap.getFloat("shearX", 0);
            data.k = boneMap.getFloat("shearY", 0);
            data.l = f_2.a_2.valueOf(boneMap.getString("transform", "normal"));

            String color = boneMap.getString("color", null);
            if (color != null) {
                data.m.set(Color.valueOf(color));
            }

            skeletonData.b.add(data);
        }

        // Slots.
        for (JsonValue slotMap = root.getChild("slots"); slotMap != null; slotMap = slotMap.next) {
            String slotName = slotMap.getString("name");
            String boneName = slotMap.getString("bone");
            f_2 boneData = skeletonData.b(boneName);
            if (boneData == null)
                throw new SerializationException("Slot bone not found: " + boneName);
            r slotData = new r(skeletonData.c.size, slotName, boneData);

            String color = slotMap.getString("color", null);
            if (color != null) {
                slotData.d.set(Color.valueOf(color));
            }

            String dark = slotMap.getString("dark", null);
            if (dark != null) {
                slotData.e = Color.valueOf(dark);
            }

            slotData.f = slotMap.getString("attachment", null);
            // Blend defaults to "normal". A name matching no constant makes valueOf throw
            // IllegalArgumentException.
            slotData.g = d_2.valueOf(slotMap.getString("blend", "normal"));

            skeletonData.c.add(slotData);

        }

        // IK constraints.
        for (JsonValue constraintMap = root.getChild("ik"); constraintMap != null; constraintMap = constraintMap.next) {
            j_2 data = new j_2(constraintMap.getString("name"));
            data.b = constraintMap.getInt("order", 0);

            for (JsonValue boneMap = constraintMap.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
                String boneName = boneMap.asString();
                f_2 bone = skeletonData.b(boneName);
                if (bone == null)
                    throw new SerializationException("IK bone not found: " + boneName);
                data.c.add(bone);
            }

            String targetName = constraintMap.getString("target");
            data.d = skeletonData.b(targetName);
            if (data.d == null)
                throw new SerializationException("IK target bone not found: " + targetName);

            data.i = constraintMap.getFloat("mix", 1);
            // The boolean is stored as a sign: true gives 1 and false gives -1.
            data.e = constraintMap.getBoolean("bendPositive", true) ? 1 : -1;
            data.f = constraintMap.getBoolean("compress", false);
            data.g = constraintMap.getBoolean("stretch", false);
            data.h = constraintMap.getBoolean("uniform", false);

            skeletonData.h.add(data);
        }

        // Transform constraints.
        for (JsonValue constraintMap = root.getChild("transform"); constraintMap != null; constraintMap = constraintMap.next) {
            v data = new v(constraintMap.getString("name"));
            data.b = constraintMap.getInt("order", 0);

            for (JsonValue boneMap = constraintMap.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
                String boneName = boneMap.asString();
                f_2 bone = skeletonData.b(boneName);
                if (bone == null)
                    throw new SerializationException("Transform constraint bone not found: " + boneName);
                data.c.add(bone);
            }

            String targetName = constraintMap.getString("target");
            data.d = skeletonData.b(targetName);
            if (data.d == null)
                throw new SerializationException("Transform constraint target bone not found: " + targetName);

            data.p = constraintMap.getBoolean("local", false);
            data.o = constraintMap.getBoolean("relative", false);

            data.i = constraintMap.getFloat("rotation", 0);
            data.j = constraintMap.getFloat("x", 0) * scaleSkeleton;
            data.k = constraintMap.getFloat("y", 0) * scaleSkeleton;
            data.l = constraintMap.getFloat("scaleX", 0);
            data.m = constraintMap.getFloat("scaleY", 0);
            data.n = constraintMap.getFloat("shearY", 0);

            data.e = constraintMap.getFloat("rotateMix", 1);
            data.f = constraintMap.getFloat("translateMix", 1);
            data.g = constraintMap.getFloat("scaleMix", 1);
            data.h = constraintMap.getFloat("shearMix", 1);

            skeletonData.i.add(data);
        }

        // Path constraints
        for (JsonValue constraintMap = root.getChild("path"); constraintMap != null; constraintMap = constraintMap.next) {
            l_2 data = new l_2(constraintMap.getString("name"));
            data.b = constraintMap.getInt("order", 0);

            for (JsonValue boneMap = constraintMap.getChild("bones"); boneMap != null; boneMap = boneMap.next) {
                String boneName = boneMap.asString();
                f_2 bone = skeletonData.b(boneName);
                if (bone == null)
                    throw new SerializationException("Path bone not found: " + boneName);
                data.c.add(bone);
            }

            String targetName = constraintMap.getString("target");
            data.d = skeletonData.g(targetName);
            if (data.d == null)
                throw new SerializationException("Path target slot not found: " + targetName);

            data.e = l_2.a_2.valueOf(constraintMap.getString("positionMode", "percent"));
            data.f = l_2.c.valueOf(constraintMap.getString("spacingMode", "length"));
            data.g = l_2.b.valueOf(constraintMap.getString("rotateMode", "tangent"));
            data.h = constraintMap.getFloat("rotation", 0);
            data.i = constraintMap.getFloat("position", 0);
            // Position is scaled only in fixed mode. In the default percent mode it is a ratio and
            // stays as read.
            if (data.e == l_2.a_2.fixed) {
                data.i *= scaleSkeleton;
            }
            data.j = constraintMap.getFloat("spacing", 0);
            // Spacing is scaled only in length and fixed modes, where it is a distance. Other
            // modes keep the value as read.
            if (data.f == l_2.c.length || data.f == l_2.c.fixed) {
                data.j *= scaleSkeleton;
            }
            data.k = constraintMap.getFloat("rotateMix", 1);
            data.l = constraintMap.getFloat("translateMix", 1);

            skeletonData.j.add(data);
        }

        // Skins.
        for (JsonValue skinMap = root.getChild("skins"); skinMap != null; skinMap = skinMap.next) {
            p_2 skin = new p_2(skinMap.name);
            for (JsonValue slotMap = skinMap.child; slotMap != null; slotMap = slotMap.next) {
                r slot = skeletonData.g(slotMap.name);
                if (slot == null)
                    throw new SerializationException("Slot not found: " + slotMap.name);
                for (JsonValue entryMap = slotMap.child; entryMap != null; entryMap = entryMap.next) {
                    try {
                        // Any failure in an entry, including runtime errors, is rethrown with the
                        // attachment and skin names so the bad entry can be found.
                        t.b attachment = skeleton.b(entryMap, skin, slot.a, entryMap.name, skeletonData);
                        if (attachment != null)
                            skin.a(slot.a, entryMap.name, attachment);
                    } catch (Throwable ex) {
                        throw new SerializationException("Error reading attachment: " + entryMap.name + ", skin: " + skin, ex);
                    }
                }
            }
            skeletonData.d.add(skin);
            if (skin.a.equals("default"))
                skeletonData.e = skin;
        }

        // Linked meshes.
        for (int i = 0, n = skeleton.c_3.size; i < n; i++) {
            o_2.a_2 linkedMesh = skeleton.c_3.get(i);
            p_2 skin = linkedMesh.b == null ? skeletonData.e : skeletonData.f(linkedMesh.b);
            if (skin == null)
                throw new SerializationException("Skin not found: " + linkedMesh.b);
            i_2 parent = (i_2) skin.b(linkedMesh.c, linkedMesh.a);
            if (parent == null)
                throw new SerializationException("Parent mesh not found: " + linkedMesh.a);
            linkedMesh.d.c(parent);
            linkedMesh.d.d();
        }
        skeleton.c_3.clear();

        // Events
        for (JsonValue eventMap = root.getChild("events"); eventMap != null; eventMap = eventMap.next) {
            h_2 data = new h_2(eventMap.name);
            data.b = eventMap.getInt("int", 0);
            data.c = eventMap.getFloat("float", 0);
            // A missing string becomes the empty string. Volume and balance are read only when an
            // audio name is present.
            data.d = eventMap.getString("string", "");
            data.e = eventMap.getString("audio", null);
            if (data.e != null) {
                data.f = eventMap.getFloat("volume", 1);
                data.g = eventMap.getFloat("balance", 0);
            }
            skeletonData.f.add(data);
        }

        // Animations.
        for (JsonValue animMap = root.getChild("animations"); animMap != null; animMap = animMap.next) {
            // Animations are read last, once every other section is in place. A failure is
            // rethrown with the animation's name.
            try {
                skeleton.a(animMap, animMap.name, skeletonData);
            } catch (Throwable ex) {
                throw new SerializationException("Error reading animation: " + animMap.name, ex);
            }
        }

        // Trims the backing arrays to their final sizes, since this constructor adds nothing more
        // to them.
        skeletonData.b.shrink();
        skeletonData.c.shrink();
        skeletonData.d.shrink();
        skeletonData.f.shrink();
        skeletonData.g.shrink();
        skeletonData.h.shrink();

        this.data = skeletonData;
        // Built from the finished data, so it must stay after every section is loaded.
        this.animationState = new s.c(data);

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
