/*
 * Gives KeyStorePinDerivation an RSA key pair in the Android Keystore under the alias "rka". The
 * public key from the entry's certificate encrypts the seed and the private key decrypts it, with
 * PKCS#1 v1.5 padding. When the alias has no entry, a new pair is generated under it with a
 * self-signed subject naming the alias and package, valid for ten years. The method id is 2.
 */
package hr.telleza.android.crypto.pinderivation;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;

import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore.Entry;
import java.security.KeyStore.PrivateKeyEntry;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Calendar;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

@TargetApi(Build.VERSION_CODES.KITKAT)
public final class RsaKeyStorePinDerivation extends KeyStorePinDerivation {

    public RsaKeyStorePinDerivation(Context context) {
        super(context);
    }

    @Override
    protected Key toDecryptionKey(Entry entry) {
        // Assumes the entry under the alias is a private key entry; any other entry type fails the
        // cast.
        PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry) entry;
        return privateKeyEntry.getPrivateKey();
    }

    @Override
    protected Key toEncryptionKey(Entry entry) {
        PrivateKeyEntry privateKeyEntry = (PrivateKeyEntry) entry;
        // The public half comes from the entry's certificate, because a private key entry holds no
        // separate public key.
        return privateKeyEntry.getCertificate().getPublicKey();
    }

    @Override
    protected String getKeyAlias() {
        return "rka";
    }

    @Override
    protected String getCipherTransformation() {
        return "RSA/ECB/PKCS1Padding";
    }

    private KeyPair generateKeyPair() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException,
            NoSuchProviderException {
        Calendar calendar = Calendar.getInstance();
        Date startDate = calendar.getTime();
        // The certificate is valid from now until ten calendar years later.
        calendar.add(Calendar.YEAR, 10);
        Date endDate = calendar.getTime();
        KeyPairGeneratorSpec parameterSpec = new KeyPairGeneratorSpec.Builder(
                context)
                .setAlias(getKeyAlias())
                .setSubject(
                        new X500Principal(String.format(
                                "CN=%s, OU=%s", getKeyAlias(),
                                context.getPackageName())))
                .setSerialNumber(BigInteger.ONE).setStartDate(startDate)
                .setEndDate(endDate).build();
        // Generating through the AndroidKeyStore provider stores the pair under the alias, so a
        // later getKeyEntry finds it.
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA",
                "AndroidKeyStore");
        gen.initialize(parameterSpec);
        return gen.generateKeyPair();
    }

    @Override
    public int getMethodId() {
        return 2;
    }

    @Override
    protected Key getGeneratedPrivateKey()
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        // Each call generates a whole new pair under the alias and returns its private half.
        return generateKeyPair().getPrivate();
    }

    @Override
    protected Key getGeneratedPublicKey()
            throws InvalidAlgorithmParameterException,
            NoSuchAlgorithmException, NoSuchProviderException {
        // Each call generates a whole new pair under the alias and returns its public half.
        return generateKeyPair().getPublic();
    }

}
