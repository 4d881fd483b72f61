/*
 * Builds a table from DirectionSlidingDrawer.Direction constants to the case numbers 1 to 4. The
 * table is sized by Direction.values().length and filled in the static initializer. A constant
 * missing at run time raises NoSuchFieldError, which is caught, so its slot stays 0.
 */
package hr.telleza.android.widget;

// Maps drawer direction constants to switch case indices.
final class DirectionSwitchMap {

    static final int[] DIRECTION_CASES = new int[DirectionSlidingDrawer.Direction.values().length];

    static {
        try {
            // Each constant is read as a 1-based index, so a constant with the value 1 fills slot
            // 0.
            DIRECTION_CASES[DirectionSlidingDrawer.Direction.BOTTOM - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_CASES[DirectionSlidingDrawer.Direction.RIGHT - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_CASES[DirectionSlidingDrawer.Direction.TOP - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            DIRECTION_CASES[DirectionSlidingDrawer.Direction.LEFT - 1] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
