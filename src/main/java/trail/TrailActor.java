/*
 * Draws a pooled scene2d actor as a fading ribbon that follows a three-point Bezier from its
 * TrailSettings. In act, each stored point ages: z holds its age in seconds, and a point is culled
 * when its alpha fades out. While the duration lasts, act adds a new head point sampled with
 * pow2In easing, and it calls the listener on the frame the end is reached. In draw, the batch is
 * suspended and two additive triangle strips, one for each side of the centre line, are rendered
 * with the shared immediate renderer; a glow sprite then grows at the curve's end. When nothing is
 * left to draw the actor frees itself to the pool, whose reset call returns points and settings to
 * their pools and detaches the actor. The static textures must be assigned before the first draw.
 */
package trail;

import com.applovin.exoplayer2.analytics.l_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ImmediateModeRenderer20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;
import com.zentafen.three.game.GameMain;

import app.math.Paths;

import app.screens.GameScreen;

import app.stage2.GameStage;

import java.util.Iterator;
import java.util.LinkedList;

public final class TrailActor extends Actor implements Pool.Poolable
{
	/**
	 * reset removes the actor from this list. Nothing shown adds to it.
	 */
	public static LinkedList<TrailActor> activeTrails = new LinkedList<>();
	public static Texture bodyTexture;
	public static Texture glowTexture;

	/**
	 * Newest point first. z is age in seconds, the Vector3s come from a shared pool, and the list
	 * holds at most 128 of them.
	 */
	public LinkedList<Vector3> points;
	public ImmediateModeRenderer20 renderer;
	public Vector2 direction;
	public Vector2 point;
	public Vector2 nextPoint;
	public Matrix4 transform;
	public l_2 listener;

	public float elapsed;
	/**
	 * null means no trail is configured; draw frees the actor when it sees null.
	 */
	public TrailSettings path;

	public Color tint;

	public static final class TrailSettings
	{
		public float duration;
		public Paths.Bezier path;

		public TrailSettings()
		{
			path = new Paths.Bezier(new Vector2(), new Vector2(), new Vector2());
			duration = 1 / 4f;
		}
	}

	public TrailActor()
	{
		points = new LinkedList<>();
		renderer = GameMain.instance.immediateRenderer;
		listener = null;
		tint = Color.WHITE;
		direction = new Vector2();
		point = new Vector2();
		nextPoint = new Vector2();
		elapsed = 0;
		transform = new Matrix4();
		path = null;
	}

	@Override
	public final void act(float delta)
	{
		super.act(delta);

		elapsed += delta;

		for (Iterator<Vector3> iterator = points.iterator(); iterator.hasNext();)
		{
			Vector3 point = iterator.next();

			point.z += delta;

			// alphaAt reaches 0 at age duration/2 + 0.5 s. With the default 0.25 s, a point is
			// culled shortly before age 0.625.
			if (alphaAt(point.z) < 0.001f)
			{
				iterator.remove();
				Pools.get(Vector3.class, 128).free(point);
			}
		}

		// `elapsed - delta < duration` means the previous frame was still inside the duration.
		// Exactly one frame therefore lands at or past the end: the clamp makes it sample the
		// curve end (percent 1) and fire the listener once. After that, elapsed minus delta equals
		// the duration and emission stops.
		if (path != null && elapsed - delta < path.duration)
		{
			elapsed = MathUtils.clamp(elapsed, 0f, path.duration);

			// pow2In makes the head accelerate. Halfway in time, t = 0.5 maps to 0.25 along the
			// curve.
			final float percent = Interpolation.pow2In.apply(elapsed / path.duration);
			final Vector2 point = path.path.valueAt(percent);

			Vector3 position = Pools.get(Vector3.class, 128).obtain();
			position.x = point.x;
			position.y = point.y;
			position.z = 0;

			points.addFirst(position);

			if (points.size() > 128)
			{
				final Vector3 pos = points.pollLast();
				Pools.get(Vector3.class, 128).free(pos);
			}

			if (elapsed >= path.duration)
			{
				if (listener != null)
				{
					listener.a();
				}
			}
		}
	}

	@Override
	public final void draw(Batch batch, float alpha)
	{
		// The trail is finished once emission has ended and every point has been culled. Pool.free
		// calls reset, which removes this actor from the stage.
		if (path == null || (elapsed > path.duration && points.isEmpty()))
		{
			Pools.get(TrailActor.class).free(this);
			return;
		}

		// A segment's normal needs a neighbouring point.
		if (points.size() < 2)
		{
			return;
		}

		/* Prepare renderer */
		batch.end();
		// The batch is ended first so raw GL and the immediate renderer can draw. GL_ONE makes the
		// ribbon additive.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		// The camera matrix is multiplied by the batch transform so the strip lines up with what
		// the batch draws.
		transform.set(((GameStage) GameScreen.instance.stage).getCamera().combined).mul(batch.getTransformMatrix());

		/* First path */
		bodyTexture.bind();
		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);

		// The index passed counts from the tail, so the oldest ten segments taper. The extra tail
		// call measures its direction toward the previous point, which reverses the normal; its
		// opposite flip keeps the edge on the same side.
		for (int i = 0; i < points.size() - 1; ++i)
		{
			drawSegment(points.size() - 1 - i, points.get(i), points.get(i + 1), 1, alpha);
		}

		drawSegment(0, points.get(points.size() - 1), points.get(points.size() - 2), -1, alpha);
		renderer.end();

		/* Second path */
		renderer.begin(transform, GL20.GL_TRIANGLE_STRIP);

		// Same points with the flips negated, so this strip draws the mirrored half; both strips
		// share the centre vertices.
		for (int i = 0; i < points.size() - 1; ++i)
		{
			drawSegment(points.size() - 1 - i, points.get(i), points.get(i + 1), -1, alpha);
		}

		drawSegment(0, points.get(points.size() - 1), points.get(points.size() - 2), 1, alpha);
		renderer.end();

		Gdx.gl.glDisable(GL20.GL_BLEND);
		batch.begin();

		// Glow starts once the oldest point is older than duration − 0.1 and grows 3.3 per second,
		// capped at 0.9. With d = 0.25 it starts at age 0.15, and at age 0.3 it reaches 0.495.
		float glow = 0f;

		if (points.getLast().z > path.duration - 0.1f)
		{
			glow = points.getLast().z - (path.duration - 0.1f);
			glow = Math.min(0.9f, glow * 3.3f);
		}

		float glowAlpha = 1f;

		// Glow alpha falls from 1 to 0 over the 0.2 s after age passes half duration + 0.3, so it
		// ends as alphaAt reaches 0 and the oldest point is culled.
		if (points.getLast().z > path.duration * 0.5f + 0.3f)
		{
			glowAlpha = points.getLast().z - (path.duration * 0.5f + 0.3f);
			glowAlpha = Math.max(0f, 1f - glowAlpha * (1 / 0.2f));
		}

		// Centred on the curve's end point and scaled by glow. The default blend and the previous
		// batch colour are restored afterwards.
		if (glow > 0.01f)
		{
			Texture texture = glowTexture;
			float color = batch.getPackedColor();
			batch.setColor(1f, 1f, 1f, glowAlpha);
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
			batch.draw(texture, path.path.end.x - glow * texture.getWidth() / 2f, path.path.end.y - glow * texture.getHeight() / 2f, glow * texture.getWidth(), glow * texture.getHeight());
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			batch.setPackedColor(color);
		}
	}

	/**
	 * Emits two vertices per point: the outer edge at point + normal·halfWidth with u = 0, and the
	 * centre with u = 1.
	 */
	public final void drawSegment(int i, Vector3 from, Vector3 to, int flip, float alpha)
	{
		point.set(from.x, from.y);
		nextPoint.set(to.x, to.y);

		// Takes the unit vector from the next point to this one and rotates it 90° to get the
		// normal. Coincident points give a zero normal, collapsing the strip there.
		direction.set(point).sub(nextPoint).nor();
		direction.set(-direction.y, direction.x);

		// Segments with index below 10 are narrowed by i/10, and their alpha is also scaled by
		// pow3In(i/10). Width grows from 0 to 21.6 over the first 5% of the duration, settles back
		// to 18 by 10%, holds until 50%, then follows alphaAt clamped to 10–18.
		float tipFactor = i < 10 ? i / 10f : 1.f;

		float circle = 18;
		if (from.z < 0.05f * path.duration) circle = 21.6f * Interpolation.pow3Out.apply(from.z / (0.05f * path.duration));
		else if (from.z < 0.1f * path.duration) circle = circle + (3.6000001f * Interpolation.pow3Out.apply(1.0f - ((from.z - 0.05f * path.duration)) / (0.05f * path.duration)));
		else if (from.z < 0.5f * path.duration) circle = 18;
		else circle = MathUtils.clamp(circle * alphaAt(from.z), 10, 18);
		direction.scl(tipFactor * circle / 2f);
		direction.scl(flip);

		// outer edge
		renderer.color(tint.r * getColor().r, tint.g * getColor().g, tint.b * getColor().b, alphaAt(from.z) * (i < 10 ? Interpolation.pow3In.apply(i / 10f) : 1f) * tint.a * alpha * getColor().a);
		renderer.texCoord(0, 0);
		renderer.vertex(getX() + point.x + direction.x, getY() + point.y + direction.y, 0);

		// centre line
		renderer.color(tint.r * getColor().r, tint.g * getColor().g, tint.b * getColor().b, alphaAt(from.z) * (i < 10 ? Interpolation.pow3In.apply(i / 10f) : 1f) * tint.a * alpha * getColor().a);
		renderer.texCoord(1, 0);
		renderer.vertex(getX() + point.x, getY() + point.y, 0);
	}

	/**
	 * Rises linearly over the first 10% of the duration and holds at 1 until 50%. After that, (age
	 * − d/2)·2 is clamped to 0–1 and 1 − sineOut of it is returned, so the fade lasts 0.5 s
	 * whatever the duration. Example with d = 0.25 at age 0.2: 0.15 gives 1 − sin(0.15·π/2) ≈
	 * 0.767.
	 */
	public final float alphaAt(float i)
	{
		if (i < path.duration * 0.1f)
		{
			return i / (0.1f * path.duration);
		}
		else if (i <= path.duration * 0.5f)
		{
			return 1;
		}
		else
		{
			i -= path.duration * 0.5f;
			i *= 2f;
			i = MathUtils.clamp(i, 0, 1);

			return 1f - Interpolation.sineOut.apply(i);
		}
	}

	@Override
	public final void reset()
	{
		// Returns the settings object to its pool; the actor must not use it afterwards.
		if (path != null)
		{
			Pools.get(TrailSettings.class).free(path);
		}

		listener = null;
		path = null;
		elapsed = 0f;

		for (Vector3 position : points)
		{
			Pools.get(Vector3.class, 128).free(position);
		}

		points.clear();
		transform.idt();

		// Called through Pool.free, so the self-free in draw also takes the actor off the stage
		// and out of the static list.
		activeTrails.remove(this);
		remove();
	}
}
