/*
 * Defines the intent action strings for login, logout, main menu and PIN change, together with a
 * callback for each and accessors for a session token and timeout. Implementers also take on every
 * operation of CryptoOperation.
 */
package hr.telleza.android;

import hr.telleza.android.security.CryptoOperation;

public interface ActionsContract
    extends CryptoOperation
{

    /**
     * Each action string is AppConstants.BASE_PACKAGE followed by ".action." and the action name,
     * built once when the interface is initialized.
     */
    public static final String loginAction = (new StringBuilder()).append(AppConstants.BASE_PACKAGE).append(".action.LOGIN").toString();
    public static final String logoutAction = (new StringBuilder()).append(AppConstants.BASE_PACKAGE).append(".action.LOGOUT").toString();
    public static final String mainMenuAction = (new StringBuilder()).append(AppConstants.BASE_PACKAGE).append(".action.MAIN_MENU").toString();
    public static final String pinChangeAction = (new StringBuilder()).append(AppConstants.BASE_PACKAGE).append(".action.PIN_CHANGE").toString();

    public abstract String getSessionToken();

    public abstract long getTimeout();

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void onMainMenu();

    public abstract void onPinChange();

}
