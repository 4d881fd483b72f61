/*
 * Declares loading, deleting and saving of a token keyed by an int serial number, with saves split
 * into fixed and volatile parts.
 */
package hr.telleza.android.h.storage;

import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;

import java.io.IOException;

public interface TokenStore {
	
	Token load(int serialNumber, TokenFactory tokenFactory) throws IOException, ClassNotFoundException;
	
	void delete(int serialNumber);

	void save(Token token, int serialNumber, boolean fixedData) throws IOException;

}
