package hr.telleza.android.jimba.setup;

import android.content.Context;

import hr.telleza.android.security.CryptoOperation;
import hr.telleza.android.stub.ExecutorLoader;
import hr.telleza.android.stub.LoaderResult;
import hr.telleza.android.token.Token;
import hr.telleza.android.utils.SecureCharBuffer;

/**
 * Unlocks a {@link Token} with the given {@link SecureCharBuffer} and {@link CryptoOperation} object.
 */
public final class SetupTask extends ExecutorLoader {
    /**
     * Instance of {@link Token} to unlock.
     */
    private Token config;

    /**
     * {@link SecureCharBuffer} used for unlocking.
     */
    private SecureCharBuffer callback;

    /**
     * {@link CryptoOperation} object delegated from caller.
     */
    private CryptoOperation options;

    /**
     * Constructor.
     * @param context calling {@link Context}.
     * @param cfg instance of {@link Token} to unlock.
     * @param listener {@link SecureCharBuffer} used for unlocking.
     * @param lo delegated {@link CryptoOperation} object.
     */
    public SetupTask(Context context, Token cfg, SecureCharBuffer listener, CryptoOperation lo) {
        super(context);
        config = cfg;
        callback = listener;
        options = lo;
    }

    /**
     * Unlocks the token in place and returns that same instance in the result. If unlock throws,
     * no result is built.
     */
    @Override
    protected final LoaderResult loadResult() {
        config.unlock(callback, options);
        return new LoaderResult(config);
    }
}
