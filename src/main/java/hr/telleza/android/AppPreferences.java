/*
 * Wraps two Android preference stores behind typed getters and setters: the private "AsebaSave"
 * store holds the current user, login, PIN and migration flags, the server address and the
 * Branches/Stores/CashOut switches, while the default shared preferences hold language, currency,
 * accounts, deactivation and token-only values. Each setter writes one key and commits it, and
 * each getter supplies a fallback when the key is absent.
 */
package hr.telleza.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class AppPreferences {
    /**
     * Holds the editor opened by the most recent setter; every setter opens a fresh one, so no
     * write depends on an earlier edit.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences savePrefs;
    private SharedPreferences defaultPrefs;

    /**
     * Both stores are looked up once here; MODE_PRIVATE limits the save file to this app.
     */
    public AppPreferences(Context context) {
        savePrefs = context.getSharedPreferences("AsebaSave",
                Context.MODE_PRIVATE);

        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);

    }

    public void setCurrentUser(int user_id) {

        editor = savePrefs.edit();
        editor.putInt("CurrentUser", user_id);
        // commit writes to storage before returning, so a getter called right after sees the new
        // value.
        editor.commit();

    }

    /**
     * Stored in the default preferences rather than AsebaSave, under the same key that
     * getLanguages reads.
     */
    public void setLanguages(String languages) {

        editor = defaultPrefs.edit();
        editor.putString("list_languges", languages);
        editor.commit();
    }


    public void setFirstLoginForPin4Changed(boolean value) {
        editor = savePrefs.edit();
        editor.putBoolean("isFirstLoginForPIN4changed", value);
        editor.commit();
    }

    public boolean isPinChanged() {

        return savePrefs.getBoolean("isPinChanged", false);
    }


    /**
     * Only ever sets true; no method here clears isPinChanged, and setMigrationDone works the same
     * way.
     */
    public void setPinChanged() {
        editor = savePrefs.edit();
        editor.putBoolean("isPinChanged", true);
        editor.commit();
    }

    public void setPinDerivationMethod(int pinDerivationMethod) {
        editor = savePrefs.edit();
        editor.putInt("pinDerivationMethod", pinDerivationMethod);
        editor.commit();
    }

    public void setFirstLogin(boolean value) {
        editor = savePrefs.edit();
        editor.putBoolean("isFirstLogin", value);
        editor.commit();
    }

    public void setDeactivated(boolean value) {
        editor = defaultPrefs.edit();
        editor.putBoolean("deactivated", value);
        editor.commit();
    }


    public boolean isFirstLoginForPin4Changed() {
        return savePrefs.getBoolean("isFirstLoginForPIN4changed", false);
    }


    public void setBranches(boolean value) {
        editor = savePrefs.edit();
        editor.putBoolean("Branches", value);
        editor.commit();
    }

    public boolean isFirstLogin() {
        // Defaults to true, so a store with no saved key counts as a first login until
        // setFirstLogin(false) runs.
        return savePrefs.getBoolean("isFirstLogin", true);
    }


    public String getLanguages() {
        return defaultPrefs.getString("list_languges", "sr");
    }


    public void setStores(boolean value) {
        editor = savePrefs.edit();
        editor.putBoolean("Stores", value);
        editor.commit();
    }

    public void setCashOut(boolean value) {
        editor = savePrefs.edit();
        editor.putBoolean("CashOut", value);
        editor.commit();

    }


    public boolean isDeactivated() {
        return defaultPrefs.getBoolean("deactivated", false);
    }


    public boolean isOnlyToken() {
        return defaultPrefs.getBoolean("only_token", false);
    }


    public boolean isBranches() {
        // Branches, Stores and CashOut all default to true when they have never been saved.
        return savePrefs.getBoolean("Branches", true);
    }


    public boolean isStores() {
        return savePrefs.getBoolean("Stores", true);
    }


    public boolean isCashOut() {
        return savePrefs.getBoolean("CashOut", true);
    }


    /**
     * The currency chosen in Settings (default preferences); falls back to "RSD".
     */
    public String getCurrencies() {
        return defaultPrefs.getString("list_currencies", "RSD");
    }

    public String getCurrency() {
        // Alias of getCurrencies; both read the same key with the same fallback.
        return getCurrencies();
    }

    public int getCurrentUser() {
        // -1 means no user has been saved yet.
        return savePrefs.getInt("CurrentUser", -1);
    }

    public String getAccounts() {
        return defaultPrefs.getString("list_accounts", "0");
    }

    public int getPinDerivationMethod() {
        // -1 means no derivation method has been saved yet.
        return savePrefs.getInt("pinDerivationMethod", -1);
    }

    /**
     * Base address of the bank's services; every service URL is built on it.
     */
    public String getServerAddress() {
        return savePrefs.getString("ServerAddress", "https://banking.example/d5pzb7jg");
    }

    public void setServerAddress(String address) {
        editor = savePrefs.edit();
        editor.putString("ServerAddress", address);
        editor.commit();
    }

    public boolean isMigrationDone() {
        return savePrefs.getBoolean("isMigrationDone", false);
    }

    public void setMigrationDone() {
        editor = savePrefs.edit();
        editor.putBoolean("isMigrationDone", true);
        editor.commit();
    }
}
