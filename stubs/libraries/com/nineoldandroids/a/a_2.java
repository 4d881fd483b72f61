// Stand-in for NineOldAndroids' Animator (com.nineoldandroids.a.a_2): the base that takes an end listener.
package com.nineoldandroids.a;

public abstract class a_2 {

	/** Told when the animation ends. */
	public interface a_3 {
		void a();
	}

	/** Adds a listener that is called when the animation ends. */
	public abstract void a(a_3 listener);
}
