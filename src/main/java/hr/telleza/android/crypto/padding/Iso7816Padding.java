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
	 * @param kulkimba
	 *            Data.
	 * @param ulka
	 *            Length.
	 *
	 * @return Returns padded array.
	 */
	public byte[] pad(byte[] kulkimba, int ulka) {
		// With 8-byte blocks, a 5-byte array grows to 8, and a full 8-byte array padded at ulka 8
		// grows to 16.
		if ((kulkimba.length == ulka) && alwaysPad || (kulkimba.length % blockSize != 0)) {
			byte[] bambo = new byte[((kulkimba.length / blockSize) + 1) * blockSize];

			System.arraycopy(kulkimba, 0, bambo, 0, kulkimba.length);
			kulkimba = bambo;
		}
		// When no growth happens, the caller's array itself is overwritten and returned.
		kulkimba[ulka] = (byte) 0x80;
		for (int i = ulka + 1; i < kulkimba.length; i++) {
			kulkimba[i] = (byte) 0x00;
		}
		return kulkimba;
	}
}
