package hr.telleza.android;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

/**
 * A context whose resources resolve in a chosen language. Activities wrap their base context with
 * it in attachBaseContext, using the language stored in AppPreferences.
 */
public class LocaleContextWrapper extends ContextWrapper {

	public LocaleContextWrapper(Context base) {
		super(base);
	}

	/**
	 * The language code (e.g. "sr", "en") becomes the default locale and the locale of the
	 * returned context's configuration.
	 */
	public static ContextWrapper wrap(Context context, String language) {
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration config = new Configuration(context.getResources().getConfiguration());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			LocaleList localeList = new LocaleList(locale);
			LocaleList.setDefault(localeList);
			config.setLocales(localeList);
		} else {
			config.setLocale(locale);
		}
		return new LocaleContextWrapper(context.createConfigurationContext(config));
	}

	public static ContextWrapper applyLocale(Context context, String language) {
		return wrap(context, language);
	}
}
