package hr.telleza.android.jimba;

/**
 * Base of the screens opened from the home screen after login. It adds nothing to ActivityBase:
 * each screen itself checks BankingUtils.shouldShowLogin and sets up its action bar.
 */
public class SberbankActivityBase extends ActivityBase {
}
