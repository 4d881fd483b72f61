/*
 * Maps an integer error code to a fixed message and carries both in one checked exception. The
 * public constructor looks up the text through the static switch and passes it to a private
 * constructor, which hands it to Exception and stores the code. Codes are grouped by sign and
 * range: negative hundreds for biometrics and setup, negative thousands for network and keychain,
 * small negatives for token state and security, and small positives for crypto and server
 * validation. Any code not listed yields the text "not defined".
 */
package hr.telleza.android.crypto.exception;

/**
 * Token related exceptions
 */
public final class TokenException extends Exception {

    /**
     * Exception code
     */
    private int code;

    /**
     * Generate token exception with message and exceptionCode.
     *
     * @param errorCode - error exceptionCode
     */
    public TokenException(final int errorCode) {
        // Calling getMessage inside this(...) works because it is static; an instance method could
        // not be called here before the object is constructed.
        this(errorCode, getMessage(errorCode));
    }

    /**
     * Private, so every instance gets its message from getMessage; for example TokenException(18)
     * ends up with the message "Crypto element is not initialized!" and code 18.
     */
    private TokenException(final int errorCode, final String message) {
        super(message);
        // The code is set only here and this class has no setter, so it stays fixed after
        // construction.
        this.code = errorCode;
    }

    /**
     * Resolves the message through a switch where stacked case labels share one return; codes
     * absent from it, such as -7, 8 or 34, fall to default and then to "not defined".
     */
    private static String getMessage(final int exceptionCode) {
        switch (exceptionCode) {
            // Codes -100 to -134 cover biometrics, keyguard, apocalypse slot, context and licence
            // failures.
            case -100:
                return "General biometrics error";
            case -101:
                return "Biometrics permission not set";
            case -102:
                return "This device does not support biometrics security";
            case -103:
                return "No enrolled fingerprints detected";
            case -104:
                return "Biometrics unavailable on the device";
            case -105:
                return "Unsupported Android version. Minimal required version is Android 6.0";
            case -106:
                return "Biometrics are not enabled";
            case -107:
                return "Biometrics are already enabled";
            case -108:
                return "Biometrics are not disabled";
            case -109:
                return "Advanced biometrics not enabled";
            case -110:
                return "Advanced biometrics are already enabled";
            case -111:
                return "Advanced biometrics are still enabled";
            case -112:
            // Four codes share this message, so the text alone does not tell them apart.
            case -113:
            case -114:
            case -115:
                return "Authentication failed!";
            case -116:
            case -117:
            case -118:
                return "Keyguard not secured with passcode";
            case -119:
                return "Fingerprint scanning canceled by user";
            case -120:
                return "System canceled fingerprint scanning (possibly too many tries)";
            case -121:
                return "Fingerprint scan aborted by user";
            case -122:
            case -123:
                return "Problem generating encryption keys for biometrics";
            case -124:
                return "Fatal error! Decryption keys could not be retrieved";
            case -125:
                return "Too many tries. Fingerprint scan disabled (system defined duration)";
            case -126:
                return "Invalid user authentication grace period";
            case -127:
                return "Secret key not recieved";
            case -128:
                return "Apocalypse slot could not be saved!";
            case -129:
                return "Secret for apocalypse slot could not be decrypted";
            case -130:
                return "Apocalypse slot is not loaded";
            case -131:
            case -132:
            case -133:
                return "Token not initialized with Context";
            case -134:
                return "Invalid licence key";
            // Codes -140 and -141 concern certificate pinning; -1001 to -1003 cover HTTP status,
            // connectivity and keychain.
            case -140:
                return "Certificate pinning failed";
            case -141:
                return "Given array of trusted certificates is null";
            case -1001:
                return "Unexpected http status code (not 200)";
            case -1002:
                return "Network call unsuccessfully (check connection status)";
            case -1003:
                return "Keychain error";

            // Codes -1 to -10 describe token loading, activation, naming and internal storage.
            case -1:
                return "General error";
            case -2:
                return "Token is not in memory";
            case -3:
                return "Requested token not loaded.";
            case -4:
                return "Token is not activated";
            case -5:
                return "Token with name requested name already exists";
            case -6:
                return "Token with requested name does not exist";

            case -8:
                return "Token internal slots can't be used";
            case -9:
                return "Error accessing internal storage";
            case -10:
                return "Token cannot have _Apocalypse name suffix";


            // Small positive codes 6, 7 and 9 cover HTTP requests, key length and slot lookup;
            // codes 10 to 40 follow for crypto utilities and server validation responses.
            case 6:
                return "Error with http request.";
            case 7:
                return "Invalid token/mac key length";
            case 9:
                return "Requested slot does not exit. Please check 'authTypeId' and 'appProfileName'";


            /** Crypto Exceptions **/
            case 10:
                return "Invalid ByteArray size";
            case 11:
                return "ByteArray is already recycled!";
            case 12:
                return "Unable to convert CharArray to Integer!";
            case 13:
                return "Unable to extract subsequence from CharArray. Please, check input arguments!";
            case 14:
                return "Invalid start index in chararray class. Please, check input arguments!";
            case 15:
                return "Encryption element for serialization is not set!";
            case 16:
                return "Unable to load token, argument 'pin' is null!";
            case 17:
                return "Crypto map disposed!";
            // Code 18 is what AesCipher.encrypt and decrypt throw when the initialized flag is not
            // set.
            case 18:
                return "Crypto element is not initialized!";
            case 19:
                return "SecureTokenStorage constructor has some null values!";
            case 20:
                return "Unable to calcuclate northwind extension to password!";
            case 21:
                return "Error occurred during password calculable construction!";
            case 22:
                return "Unable to encrypt random number!";
            case 23:
                return "Property file already exist!";
            case 24:
                return "Unable to update map item!";
            case 25:
                return "Unable to add map item!";
            case 26:
                return "Map allows duplicate keys, it can't be updated!";
            case 27:
                return "Unable to activate token";
            case 28:
                return "SxS server reported an error.";
            case 29:
                return "Unable to activate token.";
            case 30:
                return "HTTP timeout occurred!";
            // Codes 31, 35, 37 and 39 end with the instruction to delete the token; 32 and 40
            // report a per-day limit instead.
            case 31:
                return "Validate otp did not pass, mobile token is archived due to max otp try count limit has been exceeded. " +
                        "When received token should be deleted.";
            case 32:
                return "Validate otp did not pass, administration actions are temporary not possible due to pin try count limit per day.";
            case 33:
                return "Validate otp did not pass. Called method did not pass.";
            case 35:
                return "Validate otp did not pass, activation code try count exceeded. When received token should " +
                        "be deleted";
            case 36:
                return "Validate response did not pass.";
            case 37:
                return "Validate otp did not pass, mobile token is archived due to max pin try count limit has been " +
                        "exceeded. " +
                        "When received token should be deleted.";
            case 38:
                return "Mac validation did not pass. Payment has not been confirmed.";
            case 39:
                return "Validate response did not pass, mobile token is archived due to try count limit has been exceeded. When received thoken should be deleted.";
            case 40:
                return "Validate response did not pass, method is temporary not possible due to recover try count limit per day";

            // Code 2 and codes -35 and -36 return the same authorization message.
            case 2:
                return "Authorization exception, mobile token is not allowed to call the method";
            case 1001:
                return "Internal error";
            case -34:
                return "Signature verification didn't pass";
            case -35:
            case -36:
                return "Authorization exception, mobile token is not allowed to call the method";
            // AesCipher throws -32 for any GeneralSecurityException or IOException during key
            // setup, encryption or decryption, and -31 when SHA1PRNG is unavailable; -33 shares
            // the -32 text.
            case -33:
            case -32:
                return "Java security exception.";
            case -31:
                return "Invalid algorithm for key generation";
            // Default only breaks out, so the fallback return below handles every unlisted code,
            // including 0.
            default:
                break;
        }
        return "not defined";
    }
}
