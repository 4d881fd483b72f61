package hr.telleza.android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * The private directory the users' profile pictures are saved in, by file name.
 */
public final class ImageDirectory {
	private final File directory;

	public ImageDirectory(Context context) {
		directory = new File(context.getFilesDir(), "images");
		directory.mkdirs();
	}

	public File getFile(String name) {
		return new File(directory, name);
	}

	/**
	 * Null when the file is missing or not a picture.
	 */
	public Bitmap loadBitmap(String name) {
		return BitmapFactory.decodeFile(getFile(name).getPath());
	}
}
