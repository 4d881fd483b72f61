package hr.telleza.android.crypto.util;

import hr.telleza.android.crypto.exception.TokenException;

final class StageQ extends Pipeline {
    final Pipeline outer;
    final Pipeline inner;

    StageQ(Pipeline outer, Pipeline inner) {
        super((byte) 0);
        this.outer = outer;
        this.inner = inner;
    }

    @Override
    public final SecureChars build() throws TokenException {
        SecureChars key = SecureChars.fromChars(new char[] {});
        SecureChars secureString = inner.execute().concat(key);
        key.recycle();

        return secureString;
    }
}
