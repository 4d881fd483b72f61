/*
 * Lets callers swap how tokens are rebuilt from a stream or from an argument array.
 * DefaultTokenFactory forwards both overloads unchanged to Token's static deserialize methods, so
 * it shares their fixed type dispatch.
 */
package hr.telleza.android.token;

import java.io.IOException;
import java.io.ObjectInputStream;

public interface TokenFactory {
    
    public Token deserialize(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException;
    
    public Token deserialize(Object params[]) throws IOException, ClassNotFoundException;
    
    public static final class DefaultTokenFactory implements TokenFactory {
        
        @Override
        public final Token deserialize(ObjectInputStream objectinputstream) throws IOException, ClassNotFoundException {
            return Token.deserialize(objectinputstream);
        }
        
        @Override
        public final Token deserialize(Object args[]) throws IOException, ClassNotFoundException {
            return Token.deserialize(args);
        }
    }
}
