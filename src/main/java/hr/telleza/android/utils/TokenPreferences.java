package hr.telleza.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application-level preferences the token and lbs loaders keep their state in; the same file
 * the settings providers hand out.
 */
public final class TokenPreferences {

	private TokenPreferences() {
	}

	public static SharedPreferences getInstance(Context context) {
		return context.getApplicationContext().getSharedPreferences("", Context.MODE_PRIVATE);
	}
}
