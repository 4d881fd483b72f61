// Stand-in for NineOldAndroids' ValueAnimator (com.nineoldandroids.a.i): wraps android.animation.ValueAnimator.
package com.nineoldandroids.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

public class i extends a_2 {

	/** Told on every animation frame. */
	public interface b_2 {
		void a(i animator);
	}

	private final ValueAnimator animator;

	private i(ValueAnimator animator) {
		this.animator = animator;
	}

	/** Animator between the given float values. */
	public static i a(float... values) {
		return new i(ValueAnimator.ofFloat(values));
	}

	/** Sets the duration in milliseconds. */
	public i a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void a(final b_2 listener) {
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.a(i.this);
			}
		});
	}

	@Override
	public void a(final a_3 listener) {
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				listener.a();
			}
		});
	}

	/** Starts the animation. */
	public void a() {
		animator.start();
	}

	/** The elapsed fraction of the animation, 0 to 1. */
	public float c() {
		return animator.getAnimatedFraction();
	}
}
