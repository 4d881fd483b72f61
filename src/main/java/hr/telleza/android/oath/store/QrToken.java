package hr.telleza.android.oath.store;

import java.io.IOException;
import java.io.ObjectInput;

/**
 * The OATH token store for token type 6; it keeps its secrets like OathTokenStore (3DES) and
 * Aes8TokenStore (type 7) derives from it with AES.
 */
public class QrToken extends OathTokenStore {

	protected QrToken() {
	}

	public QrToken(ObjectInput ois) throws IOException, ClassNotFoundException {
		super(ois);
	}
}
