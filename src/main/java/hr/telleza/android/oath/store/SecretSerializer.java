/*
 * Reads and writes the fixed part of an OathTokenStore: a version, the serial number and the slot
 * count, then for each slot a field count followed by twelve values in a set order and any extras.
 * writeExternal and readExternal must keep that order in step, because readExternal takes values
 * purely by position and casts each one to the type its position expects. The label is not stored
 * on its own but folded into the suite string as suite#label, which OathSecret.setSuite splits
 * apart again on reading.
 */
package hr.telleza.android.oath.store;

import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.parcel.ValueSerializer;
import hr.telleza.android.utils.ArrayFormatter;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

final class SecretSerializer implements Externalizable {
	final OathTokenStore store;
	
	SecretSerializer(OathTokenStore store) {
		this.store=store;
	}
	
	@Override
	public final void readExternal(ObjectInput input) throws IOException {
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Read oath DFE getFixedDataSerializator token from file");
		if (AppConstants.DEBUG_LOGGING) Log.v("OATHTOKEN_DFE7", "input available="+input.available());
	
		// version
		ValueSerializer.read(input);

		// serial number
		store.serialNumber=(String)ValueSerializer.read(input);

		// total slots
		int total=(Integer)ValueSerializer.read(input);

		// Slots are appended to store.slots without clearing it first, so reading into a store
		// that already has slots adds to them.
		for (int idx=0; idx<total; idx++) {
			// A new OathSecret is made for each record; a value of the wrong type at any position
			// makes its cast throw ClassCastException and stops the load partway, with the earlier
			// slots already added.
			OathSecret secret=new OathSecret();
			if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "try to read slot "+(idx+1));
			if (AppConstants.DEBUG_LOGGING) Log.v("OATHTOKEN_DFE7", "input available="+input.available());
		
			// total number of fields
			int totalFields=(Integer)ValueSerializer.read(input);

			// OATH type
			secret.setType( (Integer)ValueSerializer.read(input) );

			// check digit
			secret.setCheckDigit( (Boolean)ValueSerializer.read(input) );

			// algorithm
			secret.setAlgorithm( (String)ValueSerializer.read(input) );

			// unsuccesfull attampts
			secret.setAttempts( (Integer)ValueSerializer.read(input) );

			// digits
			secret.setDigits( (Integer)ValueSerializer.read(input));

			// counter
			secret.setCounter( (Long)ValueSerializer.read(input) );

			// suite
			secret.setSuite( (String)ValueSerializer.read(input) );

			// secret
			secret.setSecret( (byte[])ValueSerializer.read(input) );

			// data length
			secret.setDataLength( (Integer)ValueSerializer.read(input) );

			// offset
			secret.setOffset( (Integer)ValueSerializer.read(input) );

			// key
			secret.setKey( (byte[])ValueSerializer.read(input) );

			// iv
			secret.setIv( (byte[])ValueSerializer.read(input) );

			// The field count includes the twelve fixed fields, so 14 means two extra values
			// follow, and a count of 12 or less reads none.
			if (totalFields>12) {
				// extras are read but not kept
				Object[] extras=new Object[totalFields-12];
				for(int i=0; i<extras.length; i++)
					extras[i]=ValueSerializer.read(input);
			}
			// add slot
			store.slots.addElement(secret);
		}
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Read oath DFE getFixedDataSerializator token from file sucess!");
		if (AppConstants.DEBUG_LOGGING) Log.v("OATHTOKEN_DFE7", "input available="+input.available());
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", toString());
	}

	@Override
	public final void writeExternal(ObjectOutput output) throws IOException {
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Write oath DFE getFixedDataSerializator token to file");

		// version
		ValueSerializer.write(output, 1);

		// serial number
		ValueSerializer.write(output, store.serialNumber);

		// total slots
		int total=store.slots.size();
		ValueSerializer.write(output, total);
		
		for (int idx=0; idx<total; idx++) {
			OathSecret secret = (OathSecret)store.slots.elementAt(idx);
			
			// total number of fields
			ValueSerializer.write(output, ArrayFormatter.length(secret.getExtras()) + 12 );
						
			// OATH type
			ValueSerializer.write(output, secret.getType());

			// check digit
			ValueSerializer.write(output, secret.isCheckDigit());
			
			// algorithm
			ValueSerializer.write(output, secret.getAlgorithm());

			// unsuccesfull attampts
			ValueSerializer.write(output, secret.getAttempts());

			// digits
			ValueSerializer.write(output, secret.getDigits());

			// counter
			ValueSerializer.write(output, secret.getCounter());

			// suite
			String suite = secret.getSuite();
			// Example: suite "S" with label "Work" is written as "S#Work"; a null or empty label
			// writes the suite unchanged.
			if (secret.getLabel()!=null&&secret.getLabel().length()>0) suite = suite+"#"+secret.getLabel();
			ValueSerializer.write(output, suite);

			// secret
			ValueSerializer.write(output, secret.getSecret());

			// data length
			ValueSerializer.write(output, secret.getDataLength());

			// offset
			ValueSerializer.write(output, secret.getOffset());

			// key
			ValueSerializer.write(output, secret.getKey());

			// iv
			ValueSerializer.write(output, secret.getIv());

			// extras
			for(int i=0; i<ArrayFormatter.length(secret.getExtras()); i++) {
				// Extras are written after the twelve fixed fields, matching the count written at
				// the start of the record.
				ValueSerializer.write(output, secret.getExtras()[i]);
			}
		}


		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", "Write oath DFE getFixedDataSerializator token to file sucess!");
		if (AppConstants.DEBUG_LOGGING) Log.d("OATHTOKEN_DFE7", toString());
	}
	
}
