/*
 * Holds one chart slice's value, its fill color and a lazily derived darker shade, plus a Path and
 * Region that PieGraph rebuilds on every draw and reads for hit testing.
 */
package hr.telleza.android.charts;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Region;

public final class PieSlice {
	private float value;
	private final Path path = new Path();
    private final Region region = new Region();
    private int color = 0xff33b5e5;

    private int shadedColor = -1;
    
    public final int getColor() {
		return color;
	}

	public final void setValue(float value) {
		this.value = value;
	}

	public final void setColor(int color) {
		this.color = color;
	}

	public final int getShadedColor() {
        // -1 marks the shade as not yet computed; brightness is scaled by 0.8 once and cached, and
        // setColor does not clear it.
        if (-1 == shadedColor) {
        	float hsv[] = new float[3];
            Color.colorToHSV(color, hsv);
            hsv[2] *= 0.8f;
            shadedColor = Color.HSVToColor(hsv);
        }
        return shadedColor;
    }

	public final float getValue() {
		return value;
	}

	public final Path getPath() {
		return path;
	}

	public final Region getRegion() {
		return region;
	}
	
}
