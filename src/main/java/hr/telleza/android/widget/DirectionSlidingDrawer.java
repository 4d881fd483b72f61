package hr.telleza.android.widget;

/**
 * Directions a sliding drawer opens from. Only the direction constants are used so far (see
 * DirectionSwitchMap).
 */
public class DirectionSlidingDrawer {

	/** The constants start at 1, as DirectionSwitchMap indexes by constant minus one. */
	public static final class Direction {
		public static final int TOP = 1;
		public static final int BOTTOM = 2;
		public static final int LEFT = 3;
		public static final int RIGHT = 4;

		private Direction() {
		}

		public static int[] values() {
			return new int[] {TOP, BOTTOM, LEFT, RIGHT};
		}
	}
}
