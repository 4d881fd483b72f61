/*
 * Supplies a Token, can be reset, and reports a name.
 */
package hr.telleza.android.token;

public interface TokenProvider {
    
    public Token getToken();
    
    public void reset();
    
    public String getName();
}
