/*
 * Returns a string stored under a caller-chosen key in a small on-device SQLite table, and creates
 * and saves one on the first request for that key. FingerprintDb opens the database and creates
 * the pairs table, and when no row matches, an IdSupplier produces the value, by default a random
 * UUID. Both methods are synchronized on the class, so two threads cannot both miss and insert at
 * once. Failures during the lookup or insert reach the caller as PinDerivationException, and the
 * helper is closed either way.
 */
package hr.telleza.android.security;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.crypto.pinderivation.PinDerivationException;

import java.util.UUID;

public final class DeviceFingerprint
{
	public static synchronized String getOrCreateId(Context context, String id) throws PinDerivationException
	{
		return getOrCreateId(context, id, new RandomUuidSupplier());
	}
	
	public static synchronized String getOrCreateId(Context context, String id, IdSupplier supplier) throws PinDerivationException
	{
		String rnd = null;
		FingerprintDb db = null;
		try
		{
			db = new FingerprintDb(context);
			SQLiteDatabase l_db = db.getWritableDatabase();
			Cursor cursor = l_db.query("pairs", FingerprintDb.columns, "key= ?", new String[] { id }, null, null, null);
			try
			{
			if (cursor.moveToFirst())
			{
				rnd = cursor.getString(cursor.getColumnIndex("value"));
			}
			else
			{
				// With a null supplier, or one that returns null, nothing is stored and null is
				// returned, so a later call generates again.
				rnd = supplier != null ? supplier.generate() : null;
				if (rnd != null){
					ContentValues values = new ContentValues();
					values.put("key", id);
					values.put("value", rnd);
					l_db.insert("pairs", null, values);
				}
			}
			}
			finally
			{
				cursor.close();
			}
			if(AppConstants.DEBUG_LOGGING)
			Log.e("DeviceFingerprint", "id:" + id);
		}
		catch (PinDerivationException ex)
		{
			if(AppConstants.DEBUG_LOGGING)
			Log.e("DeviceFingerprint", "error in id: ", ex);
			throw ex;
		}
		catch (Throwable th)
		{
			if(AppConstants.DEBUG_LOGGING)
			Log.e("DeviceFingerprint", "error in id: ", th);
			// Any other error, including SQLite ones, is wrapped so that callers handle a single
			// exception type.
			throw new PinDerivationException(th);
		}
		finally
		{
			try
			{
				// Errors while closing are only logged, so they cannot replace the result or an
				// earlier exception.
				if (db != null)
					db.close();
			}
			catch (Throwable th)
			{
				if(AppConstants.DEBUG_LOGGING)
				Log.e("DeviceFingerprint", "error in id: ", th);
			}
		}
		return rnd;
	}

	public interface IdSupplier
	{
		public String generate() throws PinDerivationException;
	}

	private static final class FingerprintDb extends SQLiteOpenHelper
	{
		static final String[] columns = { "key", "value"};

		private FingerprintDb(Context context)
		{
			super(context, "rndpairs.db", null, 1);
		}

		public void onCreate(SQLiteDatabase db)
		{
			// Because key is the primary key, each id maps to at most one stored value.
			db.execSQL("CREATE TABLE IF NOT EXISTS pairs(key text primary key, value text not null);");
		}

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}
	
	private static final class RandomUuidSupplier implements IdSupplier {

		@Override
		public String generate() {
			return UUID.randomUUID().toString();
		}
		
	}
}
