/*
 * One stored OATH slot extended with a display label, a per-slot key, an initialisation vector and
 * extra values; setSuite splits the label off a suite string separated by '#'.
 */
package hr.telleza.android.oath.store;

import hr.telleza.android.oath.OathSlot;

import java.util.Arrays;

public final class OathSecret extends OathSlot {
	private String label;	
	private byte[] key, iv;

	@Override
	public final void setSuite(String suite) {
		// Example: "S#Work#x" sets the label to "Work" and passes "S" on as the suite; a suite
		// with no '#' is passed on unchanged and leaves the label as it was.
		if (suite != null && suite.indexOf('#')>=0) {
			label = suite.substring(suite.indexOf('#')+1);
			if (label.indexOf('#')>=0) label = label.substring(0, label.indexOf('#'));
			if (suite.indexOf('#')>=0) suite = suite.substring(0, suite.indexOf('#'));
		}
		super.setSuite(suite);
	}

	public final void setKey(byte[] key) {
		this.key = key;
	}

	public final void setIv(byte[] iv) {
		this.iv = iv;
	}

	@Override
	public final void wipe() {
		super.wipe();
		if (key!=null) {
			Arrays.fill(key, (byte)0);
			key = null;
		}
	}

	public final String getLabel() {
		return label;
	}

	public final byte[] getKey() {
		return key;
	}

	public final byte[] getIv() {
		return iv;
	}

	private Object[] extras;

	public final Object[] getExtras() {
		return extras;
	}

}
