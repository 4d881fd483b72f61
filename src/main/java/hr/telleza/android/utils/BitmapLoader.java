package hr.telleza.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a picked or captured picture and turns it upright.
 */
public final class BitmapLoader {

	private BitmapLoader() {
	}

	/**
	 * Decodes the picture behind the uri and applies its EXIF orientation. Returns null when it
	 * cannot be read or decoded; when the orientation cannot be looked up the picture is returned
	 * as decoded.
	 */
	public static Bitmap load(Context context, Uri uri) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { }
			}
		}
		if (bitmap == null) {
			return null;
		}
		try {
			return BitmapOrientation.rotateBitmap(context, uri, bitmap);
		} catch (RuntimeException e) {
			return bitmap;
		}
	}

	public static Bitmap loadBitmap(Context context, Uri uri) {
		return load(context, uri);
	}
}
