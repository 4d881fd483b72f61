/*
 * Collects text in memory and, when caching is enabled and a context is present, spills it to a
 * new file in the app cache directory once 2048 characters have been buffered. After the spill,
 * later appends go straight to that file. toString closes the file and returns either the buffered
 * text or a key that JsonStreamReader recognizes, made of its cache prefix and the file path.
 */
package hr.fenlevik.mobile.smap.json;

import android.content.Context;
import android.util.Log;

import hr.telleza.android.AppConstants;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class CachingStringBuilder {
	/**
	 * Holds text until the spill; it is set to null only after the whole buffer reached the file,
	 * so from then on cacheStream is the only sink.
	 */
	private StringBuilder buffer;
	private OutputStream cacheStream;
	private File cacheFile;
	private boolean cacheEnabled;
	/**
	 * Counted in characters, not bytes; it also sizes the initial buffer.
	 */
	private int threshold;
	private Context context;

	CachingStringBuilder(Context ctx, boolean cacheEnabled) {
		this.context = ctx;
		this.threshold = 2048;
		this.cacheEnabled = cacheEnabled;

		buffer = new StringBuilder(threshold);
	}

	private void flushToFile() {
		String name = String.valueOf(System.currentTimeMillis());
		if (AppConstants.DEBUG_LOGGING) {
			Log.d("CachingStringBuilder", "started caching to: " + name);
		}

		cacheFile = new File(this.context.getCacheDir(), String.valueOf(name));
		// Appends underscores until the name is unused, so names "123" and "123_" already taken
		// give "123__".
		while (cacheFile.exists()) {
			name += "_";
			cacheFile = new File(this.context.getCacheDir(), name);
		}

		try {
			cacheStream = new BufferedOutputStream(new FileOutputStream(cacheFile));
			// Encodes the whole buffer once with the platform default charset.
			cacheStream.write(buffer.toString().getBytes());
			buffer = null;
		} catch (Exception e) {
			if (AppConstants.DEBUG_LOGGING) {
				Log.e("CachingStringBuilder", "error writing to cache file", e);
			}
			if (cacheStream != null) {
				try {
					cacheStream.close();
				} catch (IOException ignored) {
				}
				cacheStream = null;
			}
			cacheFile.delete();
			cacheFile = null;
		}
	}

	final CachingStringBuilder append(char ch) {
		// Once spilled, each character is written to the file; a write error is only logged and
		// that character is dropped.
		if (cacheStream != null) {
			try {
				cacheStream.write(String.valueOf(ch).getBytes());
			} catch (IOException e) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("CachingStringBuilder", "error writing to cache file", e);
				}
			}
		} else {
			buffer.append(ch);
			// Either overload spills only when caching was enabled. Without a context, everything
			// stays in memory.
			if (cacheEnabled && buffer.length() >= threshold && context != null) {
				flushToFile();
			}
		}

		return this;
	}

	final CachingStringBuilder append(String str) {
		if (cacheStream != null) {
			try {
				cacheStream.write(str.getBytes());
			} catch (IOException e) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("CachingStringBuilder", "error writing to cache file", e);
				}
			}
		} else {
			buffer.append(str);
			if (cacheEnabled && buffer.length() >= threshold && context != null) {
				flushToFile();
			}
		}

		return this;
	}

	@Override
	public final String toString() {
		// Closing flushes the BufferedOutputStream, so the file is complete before its key is
		// returned; a close failure surfaces as IllegalStateException.
		if (cacheStream != null) {
			try {
				cacheStream.close();
				cacheStream = null;
			} catch (Exception e) {
				throw new IllegalStateException("error closing cache file", e);
			}
		}

		// JsonStreamWriter.writeString turns this kind of key back into a file through
		// JsonStreamReader.isCacheKey and cacheKeyToFile.
		return cacheFile != null ? JsonStreamReader.cachePrefix + cacheFile.getPath() : buffer.toString();
	}
}
