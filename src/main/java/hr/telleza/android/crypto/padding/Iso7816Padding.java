package hr.telleza.android.crypto.padding;

/**
 * ISO7816 Padding implementation.
 */
public final class Iso7816Padding extends Padding {
	private int blockSize = 8;
	private boolean alwaysPad = true;

	/**
	 * Pad method.
	 *
	 * @param data
	 *            Data.
	 * @param length
	 *            Length.
	 *
	 * @return Returns padded array.
	 */
	public byte[] pad(byte[] data, int length) {
		// With 8-byte blocks, a 5-byte array grows to 8, and a full 8-byte array padded at length 8
		// grows to 16.
		if ((data.length == length) && alwaysPad || (data.length % blockSize != 0)) {
			byte[] padded = new byte[((data.length / blockSize) + 1) * blockSize];

			System.arraycopy(data, 0, padded, 0, data.length);
			data = padded;
		}
		// When no growth happens, the caller's array itself is overwritten and returned.
		data[length] = (byte) 0x80;
		for (int i = length + 1; i < data.length; i++) {
			data[i] = (byte) 0x00;
		}
		return data;
	}
}
