// Stand-in for zbar's Image: a camera frame of the given size and format ("Y800": 8-bit grey, as the Y plane of an NV21 preview frame).
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
