package com.calderel.potionhud.util;

/**
 * A small time-based value interpolator. Animates toward a target value over a
 * given duration along an easing curve.
 *
 * <p>Frame rate independent: it always interpolates from the value at the moment
 * the target last changed, using real elapsed time, so it behaves identically at
 * any framerate and retargets smoothly when told to change direction mid-flight.</p>
 */
public final class Tween {
    /**
     * The value last returned; retargeting starts from it, so reversing mid-fade does not jump.
     */
    private float value;
    private float start;
    private float target;
    private long startNanos;
    private long durationNanos;
    private boolean initialized;

    public Tween(float initial) {
        this.value = initial;
        this.start = initial;
        this.target = initial;
    }

    public float get() {
        return value;
    }

    /** Snaps immediately to {@code v} with no animation. */
    public void snap(float v) {
        this.value = v;
        this.start = v;
        this.target = v;
        this.durationNanos = 0L;
        this.initialized = true;
    }

    /**
     * Advances toward {@code newTarget} over {@code durationSeconds} using {@code curve}.
     * If the target changed since the last call, the motion restarts from the current value.
     * If {@code durationSeconds <= 0}, snaps instantly.
     */
    public float update(float newTarget, float durationSeconds, Curve curve) {
        // Time is read once per call so the retarget start and the progress use the same instant.
        long now = System.nanoTime();
        // On the first update the value jumps straight to the target with no animation. Call snap
        // first to animate from the initial value.
        if (!initialized) {
            this.value = newTarget;
            this.start = newTarget;
            this.target = newTarget;
            this.initialized = true;
            return this.value;
        }

        // Only a change of target restarts the clock; repeated calls with the same target continue
        // the motion, and a new duration is ignored until then.
        if (newTarget != target) {
            start = value;
            target = newTarget;
            startNanos = now;
            // E.g. 0.18 s becomes 180,000,000 ns; zero or negative snaps on the branch below.
            durationNanos = (long) (durationSeconds * 1_000_000_000L);
        }

        if (durationNanos <= 0L) {
            value = target;
            return value;
        }

        float t = (float) (now - startNanos) / (float) durationNanos;
        if (t >= 1f) {
            value = target;
            return value;
        }
        // The curve may leave 0..1 (backOut overshoots), so the value can briefly pass the target.
        value = start + (target - start) * curve.apply(clamp01(t));
        return value;
    }

    public static float clamp01(float t) {
        return t < 0f ? 0f : (t > 1f ? 1f : t);
    }

    // ----- easing curves -----

    /**
     * Smooth S-curve in and out.
     */
    public static float sineInOut(float t) {
        t = clamp01(t);
        return (float) -(Math.cos(Math.PI * t) - 1.0) / 2f;
    }

    /**
     * Slight overshoot then settle.
     */
    public static float backOut(float t) {
        t = clamp01(t);
        final float overshoot = 1.2f;
        float u = t - 1f;
        // Back-out easing with overshoot 1.2: 0 at t=0 and exactly 1 at t=1, above 1 in between.
        return (1f + (overshoot + 1f) * u * u * u + overshoot * u * u);
    }

    /**
     * Gentle quadratic in/out.
     */
    public static float quadInOut(float t) {
        t = clamp01(t);
        // Halves meet at t=0.5 with value 0.5.
        return t < 0.5f ? 2f * t * t : 1f - (float) Math.pow(-2.0 * t + 2.0, 2.0) / 2f;
    }

    /** Maps normalized progress to progress. */
    public interface Curve {
        float apply(float t);
    }
}
