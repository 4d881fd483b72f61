/*
 * Compile-time constants shared across the app: three feature switches, all false here, plus build
 * identifiers, a retry limit of five and a default level of one.
 */
package hr.telleza.android;

public final class AppConstants {
	public static final boolean DEBUG_LOGGING = false;
	public static final boolean MOCK_SERVER = false;
	public static final boolean OFFLINE_MODE = false;
	
	public static final String BUILD_FLAVOR = "APP";
	public static final String BASE_PACKAGE = "hr.telleza.android";
	public static final int MAX_RETRY_COUNT = 5;
	public static final int DEFAULT_LEVEL = 1;
	
	public static final String FILER_CHECK_NOTE = "check Filer.java class";
}
