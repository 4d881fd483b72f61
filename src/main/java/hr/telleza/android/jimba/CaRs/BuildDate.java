/*
 * Exposes BUILD_DATE, a fixed epoch-millisecond timestamp formatted once, at class load, as
 * dd.MM.yyyy.
 */
package hr.telleza.android.jimba.CaRs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Build date of the application.
 */
public final class BuildDate {
    public static final String BUILD_DATE = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMANY).format(new Date(1590152961666L));
}
