/*
 * Plain holder for one application's digits, enabled flag and window, copied to and from
 * ApplicationRecord by SxsToken.
 */
package hr.telleza.android.token2;

public final class ApplicationSettings {
    int digits;
    
    boolean enabled;
    
    int window;
    
    public ApplicationSettings(int digits, boolean enabled, int window) {
        this.digits = digits;
        this.enabled = enabled;
        this.window = window;
    }
}
