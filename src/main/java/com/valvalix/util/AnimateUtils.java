package com.valvalix.util;

public class AnimateUtils {

	private static final float VISCOUS_FLUID_SCALE = 8.0f;
	private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscous(1.0f);

	private static float viscous(float x) {
		x *= VISCOUS_FLUID_SCALE;
		if (x < 1.0f) {
			x -= (1.0f - (float) Math.exp(-x));
		} else {
			float start = 0.36787944117f; // 1/e == exp(-1)
			x = 1.0f - (float) Math.exp(1.0f - x);
			x = start + x * (1.0f - start);
		}
		return x;
	}

	/** Viscous-fluid easing of t in 0..1, with f(1) = 1. */
	public static float viscousFluid(float t) {
		return viscous(t) * VISCOUS_FLUID_NORMALIZE;
	}
}
