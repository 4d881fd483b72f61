/*
 * Derives one-time codes from key registers, an optional challenge or time counter and an entered
 * hex code, using DES and nibble arithmetic. generate clears the shared workspace, XORs in the
 * register halves and either a challenge byte or a shifted time counter, mixes the entered code in
 * and encrypts under the primary key. buildOutput then optionally re-encrypts, reduces the block
 * to digits and renders nibbles as 0-9 and A-F. Bits of flags and the config window, digits and
 * enabled fields choose each step, and init must run first because buildOutput reads keySource
 * without a null check.
 */
package hr.telleza.android.token2;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.security.CryptoUtils;
import hr.telleza.android.utils.HexUtils;
import hr.telleza.android.utils.SecureCharBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class OtpGenerator extends OtpBase {
	// Byte substitution table used when mixing the challenge response digits
	private static final byte[] substitutionTable = new byte[] {
		-110, -126, 85, 35, -112, 113, 34, 99, 55, 37, -2, -1, -6, -5, -4, -3, 89, 83, 6,
		68, 121, 117, -120, 19, 100, 54, -17, -22, -21, -20, -19, -18, 52, 70, 53, 33, 87, 39, 32, 101, 119, 3, -38,
		-37, -36, -35, -34, -33, 16, 120, -127, 73, -124, 1, 50, -106, 17, 2, -53, -52, -51, -50, -49, -54, 4, 36,
		0, 84, 69, 114, -121, 9, 115, -125, -68, -67, -66, -65, -70, -69, 118, -104, 18, 66, 56, 51, -108, 5, -111,
		-122, -83, -82, -81, -86, -85, -84, 40, 57, 104, 71, 21, 86, 96, 23, -103, 7, -98, -97, -102, -101, -100,
		-99, 38, 24, 80, 116, -109, -119, 112, 97, 49, 88, -113, -118, -117, -116, -115, -114, 22, 105, 48, 8, 67,
		-123, 103, 98, -107, 72, 122, 123, 124, 125, 126, 127, 82, 102, 20, 41, 25, -105, 81, 64, -128, 65, 107,
		108, 109, 110, 111, 106, -27, -12, -93, -78, -63, -48, -23, -8, -89, -74, 92, 93, 94, 95, 90, 91, -11, -92,
		-77, -62, -47, -32, -7, -88, -73, -58, 77, 78, 79, 74, 75, 76, -91, -76, -61, -46, -31, -16, -87, -72, -57,
		-42, 62, 63, 58, 59, 60, 61, -75, -60, -45, -30, -15, -96, -71, -56, -41, -26, 47, 42, 43, 44, 45, 46, -59,
		-44, -29, -14, -95, -80, -55, -40, -25, -10, 26, 27, 28, 29, 30, 31, -43, -28, -13, -94, -79, -64, -39, -24,
		-9, -90, 11, 12, 13, 14, 15, 10
	};
	static char checkDigit(int window, SecureCharBuffer input) {
		return checkDigitOf(window, input, input.length());
	}

	/**
	 * A digit drawn from the code with a second key: the code's first 16 characters, read as hex
	 * digits and packed two a byte into a zero-filled 8-byte block, are encrypted with
	 * CryptoUtils.encryptDes3 under key; the first result byte mod 10 is the digit.
	 */
	static char computeDes3Char(byte[] key, SecureCharBuffer code) {
		byte[] block = new byte[8];
		for (int i = 0; i < code.length() && i < 16; i++) {
			// A negative hexValue result is not rejected here; & 0xF keeps only its low four bits.
			int value = HexUtils.hexValue(code.charAt(i)) & 0xF;
			block[i >> 1] |= (byte) ((i & 1) == 0 ? value << 4 : value);
		}
		byte[] out = CryptoUtils.encryptDes3(key, block);
		return (char) ('0' + (out[0] & 0xFF) % 10);
	}

	/**
	 * For each character: add its hex value, subtract centre if above it, double, subtract mod if
	 * above it. The check value is mod minus the result, with centre mapped to 0; window 0 uses
	 * mod 17 and centre 16, any other window 11 and 10. Example, window 1 and "5": 10+5=15, minus
	 * 10 is 5, doubled is 10, not above 11, so 11-10=1 gives '1'. A non-hex character returns '?'.
	 */
	private static char checkDigitOf(int window, SecureCharBuffer input, int length)
	{
		int mod = 11;
		int centre = 10;
		if (window == 0) {
			mod = 17;
			centre = 16;
		}
		byte temp = (byte) centre;
		for (int i = 0; i < length; i++)
		{
			byte inBlock = HexUtils.hexValue(input.charAt(i));
			if (inBlock < 0) {
				return '?';
			}
			temp += inBlock;
			if (temp > centre) {
				temp -= centre;
			}
			temp = (byte) (temp << 1);
			if (temp > mod) {
				temp -= mod;
			}
		}
		int checkDigit = (byte) (mod - temp);
		if (checkDigit == centre) {
			checkDigit = 0;
		}
		if (checkDigit < 10) {
			return (char) (48 + checkDigit);
		}
		return (char) (65 + checkDigit - 10);
	}

	/**
	 * Supplies primaryKey, secondaryKey and used; init stores it only when it is non-null.
	 */
	protected KeyEntry keySource;
	protected Workspace workspace;
	/**
	 * Low bytes 0-3 feed key A and the extra seed; high bytes 4-7 feed key B; both feed the 0x400
	 * mix.
	 */
	protected KeyHalves registers;
	/**
	 * Bits: 0xF time shift, 0xF0 digit count, 0x100 direct, 0x200 challenge, 0x400 register mix,
	 * 0x800 half fold, 0x1000/0x4000 key B/A, 0x2000 extra seed, 0x8000 time, 0x10000/0x20000 code
	 * into high/low half, 0xC0000 code layout, 0xF0000 fill nibble, 0x300000 pad count, 0x400000
	 * chained mode.
	 */
	protected int flags;

	private SecureCharBuffer buildOutput(byte challenge, long offset) {
		byte[] extra = new byte[8];
		byte[] ls = new byte[20];
		byte[] rs = new byte[20];

		// When generate has already encrypted under primaryKey, this decrypt and the encrypt below
		// form an encrypt-decrypt-encrypt sequence; a failure is only logged and leaves digits
		// unchanged.
		if (keySource.used)
			try {
				byte[] temp = new byte[8];
				System.arraycopy(workspace.digits, 0, temp, 0, 8);
				System.arraycopy(
						OtpGenerator.decryptDes(keySource.secondaryKey, temp), 0,
						workspace.digits, 0, 8);
			} catch (Exception e) {
				if (AppConstants.DEBUG_LOGGING)Log.d("VASCO", e.getMessage(), e);
			}
		if (keySource.used || isDirectMode()) {
			byte[] temp = new byte[8];
			System.arraycopy(workspace.digits, 0, temp, 0, 8);
			System.arraycopy(
					OtpGenerator.encryptDes(keySource.primaryKey, temp), 0,
					workspace.digits, 0, 8);
		}
		if ((flags & 0x800) != 0) {
			workspace.digits[0] ^= workspace.digits[4];
			workspace.digits[1] ^= workspace.digits[5];
			workspace.digits[2] ^= workspace.digits[6];
			workspace.digits[3] ^= workspace.digits[7];
		}
		// Reads bytes 0-3 and 4-7 as unsigned 32-bit numbers, writes each as ten decimal digits
		// (2^32-1 has ten), and packs all twenty into the ten bytes of digits. Example: a first
		// half of 1 gives digits[0..4] = 00 00 00 00 01.
		if (config.window == 2) {
			long temp = 0;
			int m;
			for (m = 0; m < 4; m++) {
				temp = (temp << 8) + (0xFF & workspace.digits[m]);
			}
			long temp2 = 0;
			for (m = 0; m < 4; m++)
				temp2 = (temp2 << 8) + (0xFF & workspace.digits[4 + m]);
			for (m = 0; m < 10; m++) {
				ls[9 - m] = (byte) (temp % 10);
				temp /= 10;
			}
			for (m = 0; m < 10; m++) {
				ls[19 - m] = (byte) (temp2 % 10);
				temp2 /= 10;
			}
			for (m = 0; m < 10; m++)
				workspace.digits[m] = (byte) ((ls[(m << 1)] << 4)
						+ ls[(m << 1) + 1]);
		} else if (isChallengeMode()) {
			workspace.digits[2] ^= workspace.digits[0];
			workspace.digits[3] ^= workspace.digits[1];
			workspace.digits[4] ^= workspace.digits[6];
			workspace.digits[5] ^= workspace.digits[7];
			// Maps nibbles A-F to 4-9: 0xAB loses 0x60 to become 0x4B, then 6 to become 0x45.
			if (config.window == 1) {
				for (int m = 0; m < 8; m++) {
					if ((workspace.digits[m] & 0xF0) >= 160) {
						workspace.digits[m] = ((byte)((workspace.digits[m] & 0xFF) - 96));
					}
					if ((workspace.digits[m] & 0xF) >= 10) {
						workspace.digits[m] = ((byte)((workspace.digits[m] & 0xFF) - 6));
					}
				}
			}
			workspace.digits[6] = challenge;
			byte[] tmp = new byte[3];			
			tmp[0] = workspace.digits[4];
			tmp[1] = workspace.digits[5];
			tmp[2] = workspace.digits[6];
			
			// Six rounds of table substitution on bytes 4-6, each followed by a right rotation of
			// the 24-bit value by one nibble, so nibbles a b c d e f become f a b c d e.
			for (int m = 0; m < 6; m++){
				
				for (int b = 0; b < 3; b++){
					tmp[b] = OtpGenerator.substitutionTable[tmp[b] & 0xff];
				}
				byte lo = (byte)(tmp[2] & 0xF);
				tmp[2] = (byte)(((tmp[1] & 0xF) << 4) + ((tmp[2] & 0xF0) >> 4));
				tmp[1] = (byte)(((tmp[0] & 0xF) << 4) + ((tmp[1] & 0xF0) >> 4));
				tmp[0] = (byte)(((lo & 0xF) << 4) + ((tmp[0] & 0xF0) >> 4));
			}
			workspace.digits[4] = tmp[0];
			workspace.digits[5] = tmp[1];
			workspace.digits[6] = tmp[2];

			// Shifts left one nibble 14 - config.digits times, so the first config.digits
			// characters are nibbles 14 - config.digits to 13. Example: 6 digits shifts 8 nibbles
			// and the code is exactly the mixed bytes 4-6.
			if (config.digits < 14) {
				for (int i = 0; i < 14 - config.digits; i++)
					for (int m = 0; m < 8; m++)
						if (m < 7)
							workspace.digits[m] = ((byte) ((0xFF & workspace.digits[m]) << 4 | (0xFF & workspace.digits[(m + 1)]) >> 4));
						else
							workspace.digits[m] = ((byte) ((0xFF & workspace.digits[m]) << 4));
			}
		} else {
			// Reduces each nibble mod 10: 0xFB loses 160 to become 0x5B, then 10 to become 0x51.
			if (config.window == 1) {
				for (int m = 0; m < 8; m++) {
					if ((0xFF & workspace.digits[m]) >= 160)
						workspace.digits[m] = ((byte) ((0xFF & workspace.digits[m]) - 160));
					if ((workspace.digits[m] & 0xF) >= 10)
						workspace.digits[m] = ((byte) ((0xFF & workspace.digits[m]) - 10));
				}
			}
			// Byte 0's high nibble becomes the time offset's last decimal digit, e.g. 3 for offset
			// 123.
			if (isTimeBased()) {
				workspace.digits[0] = ((byte) (0xF & workspace.digits[0] | 
						(offset % 10) << 4));
			}
			if (usesExtraSeed()) {
				long temp = 0;
				for (int m = 0; m < 4; m++)
					temp = temp << 8
							| (0xFF & registers.getLow(m));
				workspace.digits[0] = (byte) (0xF0 & workspace.digits[0] | temp % 10);
			}
			// Window 1 adds each nibble mod 10 without carry, so 0x78 with 0x45 gives 0x13; other
			// windows XOR.
			if ((flags & 0x400) != 0) {
				extra[0] = registers.getHigh(0);
				extra[1] = registers.getHigh(1);
				extra[2] = registers.getHigh(2);
				extra[3] = registers.getHigh(3);
				extra[4] = registers.getLow(0);
				extra[5] = registers.getLow(1);
				extra[6] = registers.getLow(2);
				extra[7] = registers.getLow(3);
				for (int m = 0; m < 8; m++)
					if (config.window == 1)
						workspace.digits[m] = ((byte) (((workspace.digits[m] & 0xF0) + 
								(extra[m] & 0xF0)) % 160 
								+ ((workspace.digits[m] & 0xF) + 
										(extra[m] & 0xF)) % 10));
					else
						workspace.digits[m] ^= extra[m];
			}
		}
		// Twenty characters from digits[0..9], high nibble first; 10-15 become 'A'-'F' via offset
		// 55. Window 2 is right-aligned, so its last config.digits are kept.
		for (int m = 0; m < 20; m++) {
			byte ch = (m & 1) != 0 ? (byte) (workspace.digits[(m >> 1)] & 0xF)
					: (byte) ((0xFF & workspace.digits[(m >> 1)]) >> 4);

			rs[m] = ((byte) ((ch < 10 ? 48 : 55) + ch));
		}
		if (config.window == 2)
			return SecureCharBuffer
					.fromBytes(rs, 20 - config.digits, config.digits);
		return SecureCharBuffer.fromBytes(rs, 0, config.digits);
	}

	/**
	 * Single DES in ECB without padding on one 8-byte block; mode 1 is Cipher.ENCRYPT_MODE (2 in
	 * decryptDes is DECRYPT_MODE). Checked exceptions are wrapped in RuntimeException.
	 */
	private static byte[] encryptDes(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(1, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private static byte[] decryptDes(byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(2, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	private boolean isDirectMode() {
		return (flags & 0x100) != 0;
	}

	/**
	 * Bytes appended in unflagged chained mode; init makes three zero bytes and flags bits 20-21
	 * pick how many are used.
	 */
	byte[] pad;

	private int getDigitCount() {
		return (flags & 0xf0) >> 4;
	}

	final SecureCharBuffer generate(String[] challenges, long timeValue) {
		long timeOffset = 0L;
		byte challenge = 0;

		for (int m = 0; m < workspace.block.length; m++) {
			workspace.block[m] = 0;
		}		
		workspace.count = 0;
		for (int m = 0; m < 8; m++) {
			workspace.digits[m] = 0;
		}
		if (usesKeyA()) {
			workspace.digits[0] ^= registers.getLow(0);
			workspace.digits[1] ^= registers.getLow(1);
			workspace.digits[2] ^= registers.getLow(2);
			workspace.digits[3] ^= registers.getLow(3);
		}
		if (usesKeyB()) {
			workspace.digits[4] ^= registers.getHigh(0);
			workspace.digits[5] ^= registers.getHigh(1);
			workspace.digits[6] ^= registers.getHigh(2);
			workspace.digits[7] ^= registers.getHigh(3);
		}
		// Challenge mode takes precedence over time mode; with 0x8000 also set, byte 6 is copied
		// to 7 before byte 7 becomes the challenge byte.
		if (isChallengeMode())
		{
			if ((flags & 0x8000) != 0) {
				workspace.digits[7] = workspace.digits[6];
			}
			challenge = workspace.digits[7];
		} else if (isTimeBased()) {
			// The +4-4 cancels: shift 5 and timeValue 3200 give 100, and the low 32 bits XOR
			// big-endian into bytes 4-7, here 0x64 into byte 7.
			timeOffset = timeValue >> ((flags & 0xF) + 4 - 4);
			workspace.digits[4] ^= ((byte) (timeOffset >> 24 & 0xFF));
			workspace.digits[5] ^= ((byte) (timeOffset >> 16 & 0xFF));
			workspace.digits[6] ^= ((byte) (timeOffset >> 8 & 0xFF));
			workspace.digits[7] ^= ((byte) (timeOffset & 0xFF));
		}
		if (state.size() != 0 || !isDirectMode()) {
			byte[] utf8Code;
			// A flagged entry ends in a check character, dropped before mixing.
			if (state.isFlag(0))
				utf8Code = challenges[0]
						.substring(
								0,
								challenges[0]
										.length() - 1).getBytes();
			else {
				utf8Code = challenges[0].getBytes();
			}
			byte[] Z = new byte[32];
			int N = utf8Code.length;
			if ((flags & 0x400000) == 0) {
				switch ((flags & 0xc0000) >> 18) {
				// Packs hex characters as nibbles from the left, filling to 16 nibbles with the
				// digit count: "12AB" with count 6 gives 12 AB 66 66 66 66 66 66. Case 3
				// right-aligns instead: 66 66 66 66 66 66 12 AB.
				case 0: {
					for (int m = 0; m < N; m++) {
						if ((m & 1) != 0) {
							Z[(m >> 1)] = ((byte) (Z[(m >> 1)] | (byte) (
															utf8Code[m] - 
															(utf8Code[m] > 57 ? 
																	55 : 
																	48))));
						} else {
							Z[(m >> 1)] = ((byte) (
											utf8Code[m]
											- (utf8Code[m] > 57 ?
													 55 : 
													 48) << 4));
						}
					}
					while (N < 16) {
						if ((N & 1) != 0) {
							Z[(N >> 1)] = ((byte) (Z[(N >> 1)] | 
								(getDigitCount())));
						} else {
							Z[(N >> 1)] = ((byte) (
									(getDigitCount()) << 4));
						}
						N++;
					}
					break; }
				// Cases 1 and 2 copy at most eight raw bytes; case 1 fills with the count in both
				// nibbles, case 2 with 0x30 | count.
				case 1:
				{
					for (int m = 0; m < N; m++) {
						Z[m] = utf8Code[m];
						if (m == 7)
							break;
					}
					while (N < 8) {
						Z[N] = ((byte) (getDigitCount() | 
									(getDigitCount() << 4)));
						N++;
					}
					break; 
				}
				case 2:
					for (int m = 0; m < N; m++) {
						Z[m] = utf8Code[m];
						if (m == 7) {
							break;
						}
					}
					while (N < 8) {
						byte tmp = (byte)(getDigitCount()| 0x30);
						Z[N] = tmp;
						N++;
					}
					break;
				case 3: {
					for (int m = 0; m < 16 - N; m++) {
						if ((m & 1) != 0) {
							Z[(m >> 1)] = ((byte) (Z[(m >> 1)] | 
										(getDigitCount())));
						} else {
							Z[(m >> 1)] = ((byte) 
									((getDigitCount()) << 4));
						}
					}
					for (int m = 16 - N; m < 16; m++) {
						if ((m & 1) != 0) {
							Z[(m >> 1)] = ((byte) (Z[(m >> 1)] | (byte) (
															utf8Code[(m + N - 16)] - 
																(utf8Code[(m + N - 16)] > 57 ? 
																		55 : 48))));
						} else {
							Z[(m >> 1)] = ((byte) (
											utf8Code[(m + N - 16)] - 
											(utf8Code[(m + N - 16)] > 57 ? 
													  55 : 48) << 4));
						}
					}
				}
				
				}
				if ((flags & 0x20000) != 0) {
					workspace.digits[0] ^= Z[0];
					workspace.digits[1] ^= Z[1];
					workspace.digits[2] ^= Z[2];
					workspace.digits[3] ^= Z[3];
				}
				if ((flags & 0x10000) != 0) {
					workspace.digits[4] ^= Z[4];
					workspace.digits[5] ^= Z[5];
					workspace.digits[6] ^= Z[6];
					workspace.digits[7] ^= Z[7];
				}
				byte[] temp = new byte[8];
				System.arraycopy(workspace.digits, 0, temp, 0, 8);
				System.arraycopy(
						OtpGenerator.encryptDes(keySource.primaryKey, temp), 0, 
						workspace.digits, 0, 8); 
				
			} else {
				// Chained mode: carried bytes, the code with a-f upper-cased, then pad or fill
				// bytes form a buffer whose 8-byte blocks are each XORed into digits and encrypted
				// in turn.
				for (int m = 0; m < workspace.count; m++) {
					Z[m] = workspace.block[m];
				}
				for (int m = 0; m < N; m++) {
					Z[(workspace.count + m)] = utf8Code[m];
					if ((Z[(workspace.count + m)] >= 97) && 
							(Z[(workspace.count + m)] <= 102)) {
						Z[(workspace.count + m)] = 
								((byte) (Z[(workspace.count + m)] - 32));
					}
				}
				N = workspace.count + N;
				int i;
				if (!workspace.flagged) {
					for (i = 0; i < (flags & 0x300000) >> 20; i++) {
						Z[(i + N)] = pad[i];
					}
				} else
					for (i = 0; (i + N) % 8 != 0; i++) {
						Z[(i + N)] = ((byte) (((flags & 0xf0000) >> 16 << 4) + 
								getDigitCount()));
					}
				N += i;
				if (N > 8)
					workspace.count = ((short) (N % 8));
				else {
					workspace.count = 0;
				}
				while (N >= 8) {
					for (int m = 0; m < 8; m++) {
						workspace.digits[m] ^= Z[m];
					}
					byte[] temp = new byte[8];
					System.arraycopy(workspace.digits, 0, temp, 0, 8);
					System.arraycopy(
							OtpGenerator.encryptDes(keySource.primaryKey, temp), 0, 
							workspace.digits, 0, 8);
					
					N -= 8;
					if (N >= 8) {
						for (int m = 0; m < N; m++) {
							Z[m] = Z[(m + 8)];
						}
					}
				}
				if (workspace.count != 0) {
					for (int m = 0; m < N; m++)
						workspace.block[m] = Z[(m + N + 8)];
				}
			}
		}
		// When config.enabled, the check character of the whole output is passed to padRight with
		// count 1.
		SecureCharBuffer result = buildOutput(challenge, timeOffset);
		if (config.enabled) {
			result.padRight(
					checkDigit(config.window, result), 1);
		}
		return result;
	}

	@Override
	void init(final KeyEntry keySource, DigitState state,
			ApplicationSettings config) {
		super.init(keySource, state, config);
		if ((keySource != null) && ((keySource instanceof KeyEntry))) {
			this.keySource = keySource;
		}
		pad = new byte[3];
	}

	/**
	 * Checks only the first entry: state must report 1 to 8 entries; a null or empty entry skips
	 * the rest; its length less flagValue must lie within getValue and getWeight, each 1 to 16. It
	 * is upper-cased in the caller's array, must be hex, and when flagged its last character must
	 * match checkDigitOf over the rest with state.value.
	 */
	final void validateChallenges(String[] challenges) {
		try {
			if ((state.size() < 0) || (state.size() > 8)) {
				throw new Exception("Number of challenges wrong.");
			}
			if (1 > state.size()) {
				throw new Exception("Number of challenges wrong.");
			}
			for (int i = 0, length = Math.min(state.size(), 1); i < length; i++) {
				if ((challenges[i] == null)
						|| (challenges[i].length() == 0)) {
					break;
				}
				int totalCount = state.getValue(i);
				int maxLength = state.getWeight(i);
				if ((totalCount <= 0) || (totalCount > 16)) {
					throw new Exception("Min length not allowed.");
				}
				if ((maxLength > 16) || (maxLength <= 0)) {
					throw new Exception("Max length not allowed.");
				}
				if (challenges[i].length() - state.flagValue(i) < totalCount) {
					throw new Exception("Length too small.");
				}
				if (challenges[i].length() - state.flagValue(i) > maxLength) {
					throw new Exception("Length too big.");
				}
				challenges[i] = challenges[i].toUpperCase();
				for (int m = 0; m < challenges[i].length(); m++) {
					char ch = challenges[i].charAt(m);
					if (((ch < '0') || (ch > '9')) && ((ch < 'A') || (ch > 'F'))) {
						throw new Exception(
								"Contains not hexadecimal character.");
					}
				}
				if (state.isFlag(i)) {
					char checkDigit = challenges[i].charAt(challenges[i]
							.length() - 1);

					char computedCheck = checkDigitOf(
							state.value, SecureCharBuffer.fromString(
											challenges[i]),
											challenges[i].length() - 1);
					if (checkDigit != computedCheck) {
						throw new Exception("Checkdigit wrong.");
					}
				}
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	protected boolean isChallengeMode() {
		return (flags & 0x200) != 0;
	}

	protected boolean isTimeBased() {
		return (flags & 0x8000) != 0;
	}

	protected boolean usesExtraSeed() {
		return (flags & 0x2000) != 0;
	}

	public final int getFlags() {
		return flags;
	}

	protected final boolean usesKeyA() {
		return (flags & 0x4000) != 0;
	}

	protected final boolean usesKeyB() {
		return (flags & 0x1000) != 0;
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception passes undeclared; the return type
		// lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}

	/**
	 * Low half is index 0-3; getHigh and setHigh add 4, setShifted adds 3, and setRaw writes where
	 * setLow does.
	 */
	protected final class KeyHalves {
		private byte[] bytes = new byte[8];

		public KeyHalves() {
		}

		final byte getLow(int index) {
			return bytes[index];
		}

		final void setLow(int index, byte value) {
			bytes[index] = value;
		}

		final byte getHigh(int index) {
			return bytes[(index + 4)];
		}

		final void setHigh(int index, byte value) {
			bytes[(index + 4)] = value;
		}

		final void setRaw(int index, byte value) {
			bytes[index] = value;
		}

		final void setShifted(int index, byte value) {
			bytes[(index + 3)] = value;
		}
	}

	/**
	 * digits has ten bytes for window 2's twenty packed decimal digits; elsewhere only the first
	 * eight form the DES block.
	 */
	protected final class Workspace {
		byte[] digits = new byte[10];
		byte[] block = new byte[8];
		short count;
		boolean flagged;

		public Workspace() {
		}
	}
}
