/*
 * Computes points on quadratic Bezier curves for effects that fly along a path. A Bezier keeps its
 * three points by reference and writes each result into one reused vector, so moving a point
 * changes later results and no call allocates.
 */
package app.math;

import com.badlogic.gdx.math.Vector2;

/**
 * Paths that effects fly along.
 */
public final class Paths {

    private Paths() {
    }

    /**
     * Quadratic Bezier curve from start to end, pulled towards control. The points are kept by
     * reference, so callers move the curve by setting them.
     */
    public static final class Bezier {
        public final Vector2 start;
        public final Vector2 control;
        public final Vector2 end;

        private final Vector2 value = new Vector2();

        public Bezier(Vector2 start, Vector2 control, Vector2 end) {
            this.start = start;
            this.control = control;
            this.end = end;
        }

        /**
         * The point at t, from 0 (start) to 1 (end). The same vector is returned by every call, so
         * callers copy what they keep.
         */
        public Vector2 valueAt(float t) {
            // Bernstein weights of the quadratic curve, which always sum to 1; at t = 0.5 they are
            // a = 0.25, b = 0.5, c = 0.25, so the point is a quarter of the way from the chord's
            // midpoint towards control.
            float u = 1f - t;
            float a = u * u;
            float b = 2f * u * t;
            float c = t * t;
            return value.set(a * start.x + b * control.x + c * end.x, a * start.y + b * control.y + c * end.y);
        }
    }
}
