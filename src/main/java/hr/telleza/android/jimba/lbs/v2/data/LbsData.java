/*
 * Holds an in-memory snapshot of point-of-interest data, backed by a SQLite database and a
 * directory of bin files, and rebuilds it from a server response. LbsDataLoader runs
 * LbsDataWriter.writeAndLoad on a background thread. That method applies the response to the
 * database, either as a full wipe or as deletions, and then runs per-table inserts. It moves or
 * writes bin files into the lbs directory, stores the snapshot id in preferences, then reads
 * properties and POIs back and publishes a new LbsData as the static instance. Database access in
 * the getters, the write and the read all synchronizes on LbsData.class, so single-row lookups do
 * not interleave with an update.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.telleza.android.jimba.lbs.v2.PrefsSource;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.BinDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GeoLocDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GetEOIsRes;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.PropDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.TypeDesc;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LbsData {
	/**
	 * After a sorted load, ordered by ascending latitude, with each POI's index equal to its
	 * position.
	 */
	protected List pois;
	protected final File dataDir;
	public LbsDatabase database;
	/**
	 * Maps a property row id (Long) to its PropDesc, whose children list is filled from the refs
	 * table in readDatabase.
	 */
	public Map propsById;

	/**
	 * Assigned only by readDatabase and null until the first load completes, so getInstance can
	 * return null.
	 */
	protected static LbsData instance = null;

	protected LbsData(final List pois, final File binDir, final LbsDatabase database, final Map propsById) {
		this.pois = pois;
		this.dataDir = binDir;
		this.database = database;
		this.propsById = propsById;
	}

	/**
	 * @return current snapshot ID number from prefs
	 */
	public static long getSnapshotId(final PrefsSource prefsSource) {
		final SharedPreferences p = prefsSource.getPreferences();
		// Returns -1 when no id has been stored; the key uses the same prefix writeAndLoad uses
		// when saving.
		return p.getLong(prefsSource.getKeyPrefix() + "PREF_SNAPSHOT_ID", -1);
	}

	/**
	 * @return current instance
	 */
	public static LbsData getInstance() {
		return LbsData.instance;
	}

	/**
	 * @return GeoLocDesc for given id
	 */
	public final GeoLocDesc getGeoLocation(final long id) {
		synchronized (LbsData.class) {
			// The row is decoded from column 0 by GeoInserter.readGeoLoc; an unknown id yields
			// null.
			final Cursor cursor = database.db.query("GEO", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
			final GeoLocDesc geoLoc = cursor.moveToFirst() ? LbsDatabase.GeoInserter.readGeoLoc(cursor, 0) : null;
			cursor.close();
			return geoLoc;
		}
	}

	/**
	 * @return PropDesc for given id
	 */
	public final PropDesc getProp(final long id) {
		PropDesc prop = null;
		synchronized (LbsData.class) {
			final Cursor cursor = database.db.query("PRP", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
			if (cursor.moveToFirst()) {
				prop = LbsDatabase.PrpInserter.readPrp(cursor);
			}
			cursor.close();
			if (prop == null) {
				return null;
			}
			final Long propId = prop.getId();
			// Child ids come from refs rows whose parentid is this property's id; a property
			// without refs gets an empty list.
			final Cursor refs = database.db.query("refs", new String[] { "childid" }, "parentid = ?",
					new String[] { String.valueOf(propId) }, null, null, null);
			final ArrayList children = new ArrayList();
			if (refs.moveToFirst()) {
				while (!refs.isAfterLast()) {
					children.add(Long.valueOf(refs.getLong(0)));
					refs.moveToNext();
				}
			}
			refs.close();
			prop.setChildren(children);
			return prop;
		}
	}

	/**
	 * @return List of P.O.I's, if any
	 */
	public final List getPois() {
		return pois;
	}

	/**
	 * @return TypeDesc for given id
	 */
	public final TypeDesc getType(final long id) {
		synchronized (LbsData.class) {
			final Cursor cursor = database.db.query("TYP", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
			// Column 0 becomes the id and columns 2 and 1 are passed in that order; an unknown id
			// yields null.
			final TypeDesc type = cursor.moveToFirst()
					? new TypeDesc(Long.valueOf(cursor.getLong(0)), cursor.getString(2), cursor.getString(1)) : null;
			cursor.close();
			return type;
		}
	}

	/**
	 * @return AddrDesc for given id
	 */
	public final AddrDesc getAddress(final long id) {
		synchronized (LbsData.class) {
			final Cursor cursor = database.db.query("ADR", null, "_id = ?", new String[] { String.valueOf(id) }, null, null, null);
			// Columns are passed in the order 0, 6, 1 (as a Long), 5, 4, 2, 3; an unknown id
			// yields null.
			final AddrDesc address = cursor.moveToFirst()
					? new AddrDesc(Long.valueOf(cursor.getLong(0)), cursor.getString(6), Long.valueOf(cursor.getLong(1)),
							cursor.getString(5), cursor.getString(4), cursor.getString(2), cursor.getString(3)) : null;
			cursor.close();
			return address;
		}
	}

	/**
	 * Caches its outcome in result: the Exception from writeAndLoad on failure, or Boolean.TRUE on
	 * success. A later start delivers the cached value without reloading until reset or onCanceled
	 * clears it.
	 */
	public static final class LbsDataLoader extends AsyncTaskLoader {

		private GetEOIsRes response;
		private Object result;
		private PrefsSource prefsSource;
		private POI.PoiFactory poiFactory;
		private boolean sortOnLoad = false;

		public LbsDataLoader(final Context context, final GetEOIsRes response, final PrefsSource prefsSource, final POI.PoiFactory poiFactory) {
			this(context, response, prefsSource, poiFactory, false);
		}

		private LbsDataLoader(final Context context, final GetEOIsRes response, final PrefsSource prefsSource, final POI.PoiFactory poiFactory,
				final boolean sortOnLoad) {
			super(context);
			this.response = response;
			this.prefsSource = prefsSource;
			this.poiFactory = poiFactory;
			// sorting is always enabled
			this.sortOnLoad = true;
		}

		public final Object loadInBackground() {
			result = new LbsDataWriter(getContext(), prefsSource, poiFactory).writeAndLoad(response, sortOnLoad);
			// writeAndLoad returns null on success, so TRUE marks success and keeps result
			// non-null for the cache check in onStartLoading.
			if (result == null) {
				result = Boolean.TRUE;
			}
			return result;
		}

		public final void onCanceled(final Object o) {
			result = null;
			super.onCanceled(o);
		}

		protected final void onStartLoading() {
			super.onStartLoading();
			if (result != null) {
				deliverResult(result);
			} else {
				forceLoad();
			}
		}

		public final void reset() {
			result = null;
			super.reset();
		}
	}

	/**
	 * Applies one response through its own LbsDatabase handle for the prefs key prefix and then
	 * rebuilds the snapshot. It also acts as the file-delete listener for record deletions and as
	 * the latitude comparator for sorting.
	 */
	private static final class LbsDataWriter implements LbsDatabase.FileDeleteListener, Comparator {

		File dataDir;
		LbsDatabase database;
		PrefsSource prefsSource;
		POI.PoiFactory poiFactory;

		LbsDataWriter(final Context context, final PrefsSource prefsSource, final POI.PoiFactory poiFactory) {
			this.prefsSource = prefsSource;
			// Bin files live in the app's files directory under lbs.
			this.dataDir = new File(context.getFilesDir(), "lbs");
			this.database = new LbsDatabase(context.getApplicationContext(), prefsSource.getKeyPrefix());
			if (poiFactory == null) {
				this.poiFactory = new POI.DefaultPoiFactory();
			} else {
				this.poiFactory = poiFactory;
			}
		}

		/**
		 * Builds the path inside dataDir and throws IOException if its canonical form falls
		 * outside, e.g. "../x" resolves to the files directory itself and is rejected; used before
		 * deleting, moving or writing a bin file by name.
		 */
		private File resolveDataFile(final String fname) throws IOException {
			final File file = new File(dataDir, fname);
			final String base = dataDir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(base)) {
				throw new IOException("file name outside data directory: " + fname);
			}
			return file;
		}

		private void writeResponse(final GetEOIsRes response) throws IOException {
			final ArrayList binStore = response.getBins();
			BinDesc next;
			String fname;
			BinDesc binDelete;
			Object content;
			DataOutputStream out;
			BufferedOutputStream fw;
			for (final Iterator i = binStore.iterator(); i.hasNext();) {
				next = (BinDesc) i.next();
				if (AppConstants.DEBUG_LOGGING) {
					Log.d("LBSData", "writing BinDesc: " + next.getId());
				}
				final long binId = next.getId();
				try {
					// Removes the file of a bin already stored under this id before the new one
					// replaces it; any exception here (no stored row, no file name) skips the
					// delete.
					binDelete = database.new BinInserter().queryBin(Long.valueOf(binId));
					fname = binDelete.getFName();
					if (fname != null) {
						resolveDataFile(fname).delete();
					}
				} catch (final Exception e0) {
					// no stored bin to replace
				}
				content = next.getContent();

				// String content is a path to a file already on disk, moved into place by rename;
				// a failed rename aborts the whole write with IOException.
				if (content instanceof String) {
					if (!new File((String) content).renameTo(resolveDataFile(next.getFName()))) {
						throw new IOException("could not move bin file: " + next.getFName());
					}
				} else if (content instanceof ArrayList) {
					// ArrayList content holds Byte objects written one at a time through a
					// buffered stream into the named file.
					final File target = resolveDataFile(next.getFName());
					out = new DataOutputStream(new FileOutputStream(new File(dataDir, "BIN" + next.getId())));
					fw = new BufferedOutputStream(new FileOutputStream(target));
					for (final Iterator j = ((ArrayList) content).iterator(); j.hasNext();) {
						fw.write(((Byte) j.next()).byteValue());
					}
					fw.close();
					out.close();
				}
			}
			// Bin rows are inserted only after the loop finishes, so an exception in the loop
			// leaves no bin rows for this response.
			database.new BinInserter().insertBins(binStore);
		}

		private void readDatabase(final boolean doSort) {
			PropDesc next;
			final long clock = System.currentTimeMillis();

			synchronized (LbsData.class) {
				final LbsDatabase db = database;
				final Map propsById;
				{
					final long tick0 = System.currentTimeMillis();
					if (AppConstants.DEBUG_LOGGING) {
						Log.d("LBSSQLiteOpenHelper", "started reading props at" + String.valueOf(tick0));
					}
					// The left join gives one row per property-child pair, or one row with null
					// ref columns for a property without children; column 5 is read as the child
					// id.
					final Cursor theProps = db.db.rawQuery("SELECT PRP.*,refs.* FROM PRP LEFT OUTER JOIN refs ON PRP._id=refs.parentid",
							null);
					if (AppConstants.DEBUG_LOGGING) {
						Log.d("LBSSQLiteOpenHelper", "reading props; rows: " + theProps.getCount());
					}
					propsById = new HashMap(2048);
					Long id;
					if (theProps.moveToFirst()) {
						while (!theProps.isAfterLast()) {
							id = theProps.getLong(0);
							// Rows of the same property are merged: the PropDesc is built from its
							// first row and each later row only appends a child id.
							next = (PropDesc) propsById.get(id);
							if (next == null) {
								next = LbsDatabase.PrpInserter.readPrp(theProps);
								propsById.put(id, next);
							}
							if (!theProps.isNull(5)) {
								next.getChildren().add(Long.valueOf(theProps.getLong(5)));
							}
							theProps.moveToNext();
						}
					}
					theProps.close();
					if (AppConstants.DEBUG_LOGGING) {
						Log.d("LBSSQLiteOpenHelper", "finished reading props, duration " + String.valueOf(System.currentTimeMillis() - tick0)
								+ ", count " + propsById.size());
					}
				}
				// Runs inside the same lock as the property read, so the map and the POI list
				// reflect one database state.
				final ArrayList pois = db.loadPois(poiFactory);

				final long t0 = System.currentTimeMillis();
				if (doSort) {
					// Sorting by latitude and then renumbering keeps index equal to list position,
					// e.g. the POI that ends up at position 3 gets index 3.
					Collections.sort(pois, this);
					for (int i = 0; i < pois.size(); i++) {
						((POI) pois.get(i)).setIndex(i);
					}
					if (AppConstants.DEBUG_LOGGING) {
						Log.d("LBSData", "sort time: " + (System.currentTimeMillis() - t0) + " ms");
					}
				}
				// Publishing is the last step, so the previous instance stays in place until the
				// whole read has finished.
				LbsData.instance = new LbsData(pois, dataDir, db, propsById);
			}
			if (AppConstants.DEBUG_LOGGING) {
				Log.d("LBSData", "lbs data read duration: " + (System.currentTimeMillis() - clock) + " ms");
			}
		}

		/**
		 * Returns null on success, otherwise the exception caught. A write failure returns at once
		 * without reading, and a null response skips the write and only reloads from the database.
		 */
		public final Exception writeAndLoad(final GetEOIsRes response, final boolean doSort) {
			Exception exception = null;
			if (response != null) {
				try {
					final long clock = System.currentTimeMillis();
					synchronized (LbsData.class) {
						final boolean fullset = response.getFullSet();
						final ArrayList dels = response.getDels();
						{
							final LbsDatabase db = database;
							// A full set clears all tables and deletes every plain file in the lbs
							// directory, skipping subdirectories. Otherwise only the listed
							// deletions are applied, with this writer passed as the listener for
							// file deletions.
							if (fullset) {
								if (AppConstants.DEBUG_LOGGING) {
									Log.d("LBSData", "clearing database");
								}
								db.clearTables();
								final File fileDir = dataDir;
								// listFiles returns null when the path is not a directory, so this
								// check also covers a missing directory.
								if (fileDir.isDirectory()) {
									final File[] items = fileDir.listFiles();
									for (int i = 0; i < items.length; i++) {
										if (items[i].isDirectory())
											continue;
										if (AppConstants.DEBUG_LOGGING) {
											Log.d("LBSData", "deleting: " + items[i].getName());
										}
										items[i].delete();
									}
								}
							} else {
								if (dels != null && dels.size() > 0) {
									db.deleteRecords(dels, this);
								}
							}
							// Inserts run in this fixed sequence inside the lock; an exception at
							// any step stops the remaining ones and skips the snapshot-id update
							// below.
							final ArrayList owns = response.getOwns();
							db.new OwnInserter().insertOwns(owns);
							writeResponse(response);
							final ArrayList iprops = response.getIprops();
							db.new IndInserter().insertInds(iprops);
							final ArrayList geos = response.getGeos();
							db.new GeoInserter().insertGeos(geos);
							final ArrayList cntr = response.getCntr();
							db.new CtrInserter().insertCtrs(cntr);
							final ArrayList sprops = response.getSprops();
							db.new ShrInserter().insertShrs(sprops);
							final ArrayList cnts = response.getCnts();
							db.new CntInserter().insertCnts(cnts);
							final ArrayList addrs = response.getAddrs();
							db.new AddrInserter().insertAddrs(addrs);
							final ArrayList types = response.getTypes();
							db.new TypInserter().insertTyps(types);
							final ArrayList eoigeo = response.getEoigeo();
							db.new EogInserter().insertEogs(eoigeo);
							final ArrayList eois = response.getEois();
							db.new EoiInserter().insertEois(eois);
							final ArrayList props = response.getProps();
							db.new PrpInserter().insertPrps(props);
						}
					}
					// The id is saved only after every insert succeeded, so getSnapshotId reports
					// the last fully applied response; commit writes synchronously.
					final long snapId = response.getLSnapId();
					final SharedPreferences prefs = prefsSource.getPreferences();
					final SharedPreferences.Editor e = prefs.edit();
					e.putLong(prefsSource.getKeyPrefix() + "PREF_SNAPSHOT_ID", snapId);
					e.commit();
					if (AppConstants.DEBUG_LOGGING) {
						Log.d("LBSData", "lbs data write duration: " + (System.currentTimeMillis() - clock) + " ms");
					}
				} catch (final Exception e) {
					exception = e;
					if (AppConstants.DEBUG_LOGGING) {
						Log.e("LBSData", "Error writing lbs data", e);
					}
					return exception;
				}
			}
			try {
				// Runs even without a response, so a loader given null simply reloads the stored
				// data.
				readDatabase(doSort);
			} catch (final Exception e) {
				exception = e;
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("LBSData", "Error reading lbs data", e);
				}
			}
			return exception;
		}

		public final void deleteFile(final String fname) {
			try {
				// Called back during record deletion; a name outside dataDir is only logged in
				// debug builds, and the result of delete is not checked.
				resolveDataFile(fname).delete();
			} catch (final IOException e) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e("LBSData", "Error deleting lbs file", e);
				}
			}
		}

		@Override
		public final int compare(final Object arg0, final Object arg1) {
			final POI o1 = (POI) arg0;
			final POI o2 = (POI) arg1;
			// Orders POIs by ascending latitude; Double.compare returns 0 for equal latitudes.
			return Double.compare((o1.getCoordinates()).getLatitude(), (o2.getCoordinates()).getLatitude());
		}

	}
}
