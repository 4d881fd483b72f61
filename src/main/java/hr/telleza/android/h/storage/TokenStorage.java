/*
 * Persists a token in two private app files per serial number, one for fixed data and one for
 * volatile data, using Java object streams. save writes one part, load rebuilds the token, and
 * delete removes both files.
 */
package hr.telleza.android.h.storage;

import android.content.Context;

import hr.telleza.android.token.Token;
import hr.telleza.android.token.TokenFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class TokenStorage implements TokenStore {
	
	private Context context;
	
	public TokenStorage(Context context) {
		this.context = context;
	}
	
	@Override
	public final Token load(final int serialNumber, final TokenFactory tokenFactory) throws IOException, ClassNotFoundException {
		// Order matters: the factory creates the token from the fixed file, and the volatile file
		// is then read into it. Both files must exist.
		final ObjectInputStream is1 = new ObjectInputStream(context.openFileInput("mTokenFixed" + serialNumber));
		Token token = tokenFactory.deserialize(is1);
		is1.close();
		final ObjectInputStream is2 = new ObjectInputStream(context.openFileInput("mTokenVolatile" + serialNumber));
		token.getVolatileDataSerializer().readExternal(is2);
		is2.close();
		return token;
	}

	@Override
	public final void delete(final int serialNumber) {
		context.deleteFile("mTokenFixed" + serialNumber);
		context.deleteFile("mTokenVolatile" + serialNumber);
	}

	@Override
	public final void save(final Token token, final int serialNumber, final boolean fixedData) throws IOException {
		// Each save fully replaces the chosen file.
		ObjectOutputStream os = new ObjectOutputStream(context.openFileOutput((fixedData ? "mTokenFixed" : "mTokenVolatile") + serialNumber, Context.MODE_PRIVATE));
		if (fixedData) {
			token.getFixedDataSerializer().writeExternal(os);
		} else {
			token.getVolatileDataSerializer().writeExternal(os);
		}
		os.flush();
		os.close();
	}

}
