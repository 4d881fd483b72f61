/*
 * Keeps a local SQLite copy of location records (addresses, contacts, countries, geo points,
 * properties, types and the rows that join them) and rebuilds POI objects from it. Nested inserter
 * classes each write one kind of descriptor list into its table inside one transaction, using the
 * db field that the constructor opens. deleteRecords removes rows by table name and id, then hands
 * the names of removed BIN files to a callback once the deletes have committed. loadPois first
 * calls loadEois to build the EOIs with their shared property ids, then joins EOG, GEO and IND
 * rows into one POI per EOG row. Both readers read columns by position, so the table definitions
 * here and the indices read there must change together.
 */
package hr.telleza.android.jimba.lbs.v2.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import hr.telleza.android.AppConstants;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.AddrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.BinDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.CntDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.CntrDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.DelDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.EOIGeo;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.GeoLocDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.IndProps;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.OwnDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.PropDesc;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.ShaProps;
import hr.fenlevik.mobile.smap.services.lbs.client.android.data.TypeDesc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The inner inserter classes are non-static, so each one is created through an instance of this
 * class and writes through that instance's db field.
 */
public final class LbsDatabase extends SQLiteOpenHelper {
	/**
	 * Writable handle obtained once in the constructor and kept open until close(); every query,
	 * delete and inner inserter uses it.
	 */
	SQLiteDatabase db;
	private static final String TAG = "LBSSQLiteOpenHelper";

	/**
	 * Each table's _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid. Under INSERT OR
	 * REPLACE, a row with an existing _id overwrites that row, and a row with a NULL _id gets a
	 * newly assigned id.
	 */
	private static final String CREATE_ADR = "create table if not exists ADR" +
				// id, cntr, post, street, number, notes, city
				"( _id integer primary key, cntr integer, post text, street text, number text, notes text, city text);";

	private static final String CREATE_BIN = "create table if not exists BIN" +
				// id, ftype, fname
				"( _id integer primary key, ftype text, fname text);";

	private static final String CREATE_CNT = "create table if not exists CNT" +
				// id, phone, fax, email, addr, mobile
				"( _id integer primary key, phone text, fax text, email text, addr integer, mobile text);";

	private static final String CREATE_CTR = "create table if not exists CTR" +
				// id, iso, name
				"( _id integer primary key, iso text, name text);";

	/**
	 * loadEois reads these columns by position 0 to 6 in exactly this order, so adding or
	 * reordering columns here shifts what it reads.
	 */
	private static final String CREATE_EOI = "create table if not exists EOI" +
				// id, cnt, pin, owner, html, dhtml, type
				"( _id integer primary key, cnt integer, pin integer, owner integer, html integer, dhtml integer, type integer);";

	/**
	 * loadPois reads EOG, GEO and IND by position from a joined SELECT *, so the column order of
	 * these three tables fixes cursor indices 0 to 10 there.
	 */
	private static final String CREATE_EOG = "create table if not exists EOG" +
				// id, geo, eoi, addr
				"( _id integer primary key, geo integer, eoi integer, addr integer);";

	private static final String CREATE_GEO = "create table if not exists GEO" +
				// id, lon, lat
				"( _id integer primary key, lon real, lat real);";

	private static final String CREATE_IND = "create table if not exists IND" +
				// id, geo, prop, eoi
				"( _id integer primary key, geo integer, prop integer, eoi integer);";

	private static final String CREATE_OWN = "create table if not exists OWN" +
				// id, mainCnt, ownTyp
				"( _id integer primary key, mainCnt integer, ownTyp integer);";

	private static final String CREATE_PRP = "create table if not exists PRP" +
				// id, val, key
				"( _id integer primary key, val text, key text);";

    // parent/child links between properties
    private static final String CREATE_PRP_TO_PRP = "create table if not exists "
            + "refs" + "( _id integer primary key autoincrement, "
            + "parentid" + " integer, " + "childid"
            + " integer);";
    
    /**
     * The index covers parentid only; deleteRecords also deletes by childid, and that lookup has
     * no index to use.
     */
    private static final String CREATE_PRP_TO_PRP_INDEX = "CREATE INDEX " + "refs_index" + " ON "
            + "refs" + "(" + "parentid" + ")";

	/**
	 * loadEois appends these three columns after the EOI columns, at positions 7 to 9.
	 */
	private static final String CREATE_SHProps = "create table if not exists SHR" +
				// id, prop, eoi
				"( _id integer primary key, prop integer, eoi integer);";

	private static final String CREATE_TYP = "create table if not exists TYP" +
				// id, det, name
				"( _id integer primary key, det text, name text);";

	/**
	 * The file name is appended to appDir by plain concatenation, so appDir needs its trailing
	 * separator: "files/" gives "files/lbs.db", while "files" gives "fileslbs.db". Calling
	 * getWritableDatabase here creates the file and runs onCreate on first use, so the object can
	 * be queried as soon as it is built.
	 */
	public LbsDatabase(Context context, String appDir) {
		super(context, appDir + "lbs.db", null, 1);

		this.db = this.getWritableDatabase();
	}

	/**
	 * Closes the handle held in db first, then lets the helper close its own reference.
	 */
	@Override
	public synchronized void close() {
		db.close();
		super.close();
	}

	/**
	 * The schema version passed to the constructor is 1, so this runs only if that number is
	 * raised; as written it leaves existing tables and rows untouched.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		return;
	}

	/**
	 * Runs only when the database file is first created. The refs table must exist before its
	 * index is created, so those two statements must keep this order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// CREATE tables
		db.execSQL(CREATE_ADR);
		db.execSQL(CREATE_BIN);
		db.execSQL(CREATE_CNT);
		db.execSQL(CREATE_CTR);
		db.execSQL(CREATE_EOI);
		db.execSQL(CREATE_EOG);
		db.execSQL(CREATE_GEO);
		db.execSQL(CREATE_IND);
		db.execSQL(CREATE_OWN);
		db.execSQL(CREATE_PRP);
        db.execSQL(CREATE_PRP_TO_PRP);
        db.execSQL(CREATE_PRP_TO_PRP_INDEX);
		db.execSQL(CREATE_SHProps);
		db.execSQL(CREATE_TYP);
	}

	/**
	 * Returns one POI per EOG row that has a matching GEO row, in the order the join first yields
	 * each EOG id; the inner join drops EOG rows whose geo id has no GEO row. Each POI gets the
	 * prop ids of all IND rows that share both its eoi and its geo.
	 */
	public final ArrayList loadPois(POI.PoiFactory poiFactory) {
		long startMillis = System.currentTimeMillis();
		if (AppConstants.DEBUG_LOGGING)
			Log.d(TAG, (new StringBuilder("started reading POIs at"))
					.append(String.valueOf(startMillis)).toString());
		// EOIs are loaded first into a map keyed by EOI id, so each POI can be given its EOI
		// without a second query per row.
		Map map = loadEois();
		// Column positions: EOG _id 0, geo 1, eoi 2, addr 3; GEO _id 4, lon 5, lat 6; IND _id 7,
		// geo 8, prop 9, eoi 10. The left outer join keeps a POI that has no IND row, with NULL in
		// columns 7 to 10.
		Cursor cursor = db
				.rawQuery("SELECT EOG.*,GEO.*,IND.* FROM EOG JOIN GEO ON EOG.geo=GEO._id LEFT OUTER JOIN IND ON IND.eoi=EOG.eoi AND IND.geo=EOG.geo",
						null);
		// Keyed by EOG _id. LinkedHashMap keeps first-seen order, so the returned list follows
		// cursor order; 256 is only the starting capacity.
		Map pois = new LinkedHashMap(256);

		if (AppConstants.DEBUG_LOGGING)
			Log.d(TAG, (new StringBuilder("reading pois; rows: "))
					.append(cursor.getCount()).toString());

		if (cursor.moveToFirst()) {
			// Counts the distinct POIs created so far, so each POI receives its creation index:
			// the first EOG id seen gets 0 and the second gets 1, however many IND rows each has.
			int i = 0;
			do {
				// moveToNext past the last row leaves the cursor after the end, and this check is
				// the loop's only exit.
				if (cursor.isAfterLast())
					break;
				// An EOG id with several IND rows appears on several rows, so the id decides
				// whether this row starts a new POI or adds to one already built.
				Long id = cursor.getLong(0);
				POI poi = (POI) pois.get(id);
				if (poi == null) {
					// Built from the EOG columns in the order _id, eoi, geo, addr.
					EOIGeo geo = new EOIGeo(Long.valueOf(cursor.getLong(0)), Long.valueOf(cursor.getLong(2)), Long.valueOf(cursor.getLong(1)), Long.valueOf(cursor.getLong(3)));
					// Offset 4 is where the GEO columns begin in this join.
					GeoLocDesc geolocdesc = GeoInserter.readGeoLoc(cursor, 4);
					// map.get returns null when no EOI row has this eoi id, and that null is
					// passed to the factory as is. Coordinates is given the latitude first, then
					// the longitude.
					poi = poiFactory.create(
							(EOI) map.get(geo.getEoi()),
							geo,
							i,
							new Coordinates(geolocdesc
									.getLat().doubleValue(),
									geolocdesc.getLon()
											.doubleValue()));
					pois.put(id, poi);
					i++;
				}
				// Runs for every row, including the one that created the POI. Example: EOG id 5
				// joined with IND rows whose props are 40 and 41 gives two rows, one POI and child
				// ids 40 and 41. A POI with no IND row still gets one entry, read from the NULL
				// IND columns. The IND columns are passed in the order _id, eoi, geo, prop.
				poi.ensureChildIds().add(
						(new IndProps(Long.valueOf(cursor
								.getLong(7)), Long.valueOf(cursor
								.getLong(10)), Long.valueOf(cursor
								.getLong(8)), Long.valueOf(cursor
								.getLong(9)))).getProp());
				cursor.moveToNext();
			} while (true);
		}
		cursor.close();
		if (AppConstants.DEBUG_LOGGING)
			Log.d(TAG, (new StringBuilder("finished reading POIs, duration "))
					.append(String.valueOf(System.currentTimeMillis() - startMillis))
					.append(", count ").append(pois.size()).toString());
		// Copies the map values into a new list, so later changes to the list do not touch the
		// map.
		return new java.util.ArrayList(pois.values());
	}

	/**
	 * Empties every table but keeps the schema. The deletes run one by one without a surrounding
	 * transaction, so an error part way through leaves the earlier tables already empty.
	 */
	public final void clearTables() {
		db.delete("ADR", null, null);
		db.delete("BIN", null, null);
		db.delete("CNT", null, null);
		db.delete("CTR", null, null);
		db.delete("EOI", null, null);
		db.delete("EOG", null, null);
		db.delete("GEO", null, null);
		db.delete("IND", null, null);
		db.delete("OWN", null, null);
		db.delete("PRP", null, null);
        db.delete("refs", null, null);
		db.delete("SHR", null, null);
		db.delete("TYP", null, null);
	}

	/**
	 * Each DelDesc names a table through getType and lists the _id values to remove from it. All
	 * deletes run in one transaction. For BIN rows the stored file name is collected before the
	 * row is deleted. For PRP rows, every refs link in which the property is parent or child is
	 * removed as well.
	 */
	public final void deleteRecords(ArrayList arraylist, FileDeleteListener filedeletelistener) {
		ArrayList fileNames = new ArrayList();
		db.beginTransaction();
		try {
			// Compiled once for the whole call and rebound for each PRP id.
			SQLiteStatement prop2CompiledStatement = db.compileStatement("DELETE FROM refs WHERE parentid=?");

			SQLiteStatement prop2CompiledStatement_childid = db.compileStatement("DELETE FROM refs WHERE childid=?");

			BinInserter binInserter = new BinInserter();
			Iterator iterator = arraylist.iterator();
			while (iterator.hasNext()) {
				DelDesc del = (DelDesc) iterator.next();
				// The table name comes from the descriptor and is placed in the SQL text, so
				// getType must be one of the table names created above. One statement is compiled
				// per DelDesc and rebound for each of its ids.
				SQLiteStatement sqliteStatement = db.compileStatement((new StringBuilder("DELETE FROM ")).append(del.getType()).append(" WHERE _id=?").toString());
				Iterator iterator2 = del.getIds().iterator();
				while (iterator2.hasNext()) {
					Long long1 = (Long) iterator2.next();
					if ("BIN".equals(del.getType())) {
						// The lookup runs before this id is deleted, so the row is still there. An
						// id with no BIN row, or one listed twice, yields null and adds no file
						// name.
						BinDesc binDesc = binInserter.queryBin(long1);
						if (binDesc != null) {
							fileNames.add(binDesc.getFName());
						}
					} else {
						if ("PRP".equals(del.getType())) {
							// Links are removed whether the property is the parent or the child,
							// so no refs row keeps pointing at the deleted id.
							prop2CompiledStatement.bindLong(1, long1);
							prop2CompiledStatement.execute();

							prop2CompiledStatement_childid.bindLong(1, long1);
							prop2CompiledStatement_childid.execute();
						}
					}
					sqliteStatement.bindLong(1, long1);
					sqliteStatement.execute();
				}
			}
			// Reached only when every delete has run; without this mark, endTransaction rolls all
			// of them back.
			db.setTransactionSuccessful();
		} catch (Exception exception) {
			// the transaction is rolled back and the error passed on
			throw new RuntimeException(exception);
		} finally {
			db.endTransaction();
		}
		// Files are removed only once the deletes are committed.
		Iterator fileIterator = fileNames.iterator();
		while (fileIterator.hasNext()) {
			// Reached only after a commit, because an exception leaves the method earlier. If
			// deleteFile throws, the remaining files are skipped while the row deletes stay
			// committed.
			filedeletelistener.deleteFile((String) fileIterator.next());
		}
	}

	/**
	 * Callback that deleteRecords calls with each BIN file name collected from the rows it
	 * deleted, once per row found.
	 */
	interface FileDeleteListener {

		public abstract void deleteFile(String s);
	}

	/**
	 * Each inserter below follows one pattern: compile once, bind each record, execute, all in one
	 * transaction. An exception anywhere rolls back the whole list and is logged only when debug
	 * logging is on, and then passed on to the caller.
	 */
	final class AddrInserter {

		/**
		 * Writes ADR rows in the column order _id, cntr, post, street, number, notes, city. An
		 * empty list commits an empty transaction and writes nothing.
		 */
		final void insertAddrs(ArrayList arraylist) {

			// Compiled before the transaction starts and reused for every record; each bind
			// overwrites the previous record's value at that position.
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO ADR(_id, cntr, post, street, number, notes, city) VALUES(?, ?, ?, ?, ?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					
					if (!iterator.hasNext()){
						break;
					}
					else{
						AddrDesc addrdesc = (AddrDesc) iterator.next();
						Long long1 = addrdesc.getId();
						// A null id binds NULL, which gives the row a fresh SQLite-assigned id
						// instead of replacing an existing row.
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						long1 = addrdesc.getCountry();
						if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
						} else {
							sqliteStatement.bindNull(2);
						}
						String s = addrdesc.getPost();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
						s = addrdesc.getStreet();
						if (s != null) {
							sqliteStatement.bindString(4, s);
						} else {
							sqliteStatement.bindNull(4);
						}
						s = addrdesc.getNumber();
						if (s != null) {
							sqliteStatement.bindString(5, s);
						} else {
							sqliteStatement.bindNull(5);
						}
						s = addrdesc.getNotes();
						if (s != null) {
							sqliteStatement.bindString(6, s);
						} else {
							sqliteStatement.bindNull(6);
						}
						s = addrdesc.getCity();
						if (s != null) {
							sqliteStatement.bindString(7, s);
						} else {
							sqliteStatement.bindNull(7);
						}
						sqliteStatement.execute();						
					}					
				} while (true);
				
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}

	}

	/**
	 * Reads single BIN rows for deleteRecords and writes BIN rows.
	 */
	final class BinInserter {

		/**
		 * Returns null when no row has this id. The BIN columns are _id, ftype, fname, so the
		 * descriptor is given _id, then fname, then ftype.
		 */
		final BinDesc queryBin(Long long1) {
			Cursor cursor = db.query("BIN", null, "_id = ?", new String[] { String.valueOf(long1) },
							null, null, null);
			BinDesc bindesc = null;
			if (cursor.moveToFirst()) {
				bindesc = new BinDesc(Long.valueOf(cursor.getLong(0)), cursor.getString(
						2), cursor.getString(1));
			}
			cursor.close();
			return bindesc;
		}

		final void insertBins(ArrayList arraylist) {
			// Binds in the order _id, ftype, fname; null strings are stored as NULL.
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO BIN(_id, ftype, fname) VALUES(?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						BinDesc bindesc = (BinDesc) iterator.next();
						Long long1 = bindesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						String s = bindesc.getFType();
						if (s != null) {
							sqliteStatement.bindString(2, s);
						} else {
							sqliteStatement.bindNull(2);
						}
						s = bindesc.getFName();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			} 
			
			finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Writes CNT rows in the column order _id, phone, fax, email, addr, mobile; addr is the only
	 * numeric field after the id.
	 */
	final class CntInserter {
		final void insertCnts(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO CNT(_id, phone, fax, email, addr, mobile) VALUES(?, ?, ?, ?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						CntDesc cntdesc = (CntDesc) iterator.next();
						Long long1 = cntdesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						String s = cntdesc.getPhone();
						if (s != null) {
							sqliteStatement.bindString(2, s);
						} else {
							sqliteStatement.bindNull(2);
						}
						s = cntdesc.getFax();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
						s = cntdesc.getEMail();
						if (s != null) {
							sqliteStatement.bindString(4, s);
						} else {
							sqliteStatement.bindNull(4);
						}
						long1 = cntdesc.getAddr();
						if (long1 != null) {
							sqliteStatement.bindLong(5, long1.longValue());
						} else {
							sqliteStatement.bindNull(5);
						}
						s = cntdesc.getMobile();
						if (s != null) {
							sqliteStatement.bindString(6, s);
						} else {
							sqliteStatement.bindNull(6);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			} 
			
			finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Writes CTR rows from country descriptors: _id, ISO code, name.
	 */
	final class CtrInserter {

		final void insertCtrs(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO CTR(_id, iso, name) VALUES(?, ?, ?)");
			db.beginTransaction();
			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						CntrDesc cntrdesc = (CntrDesc) iterator.next();
						Long long1 = cntrdesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						String s = cntrdesc.getIsoCode();
						if (s != null) {
							sqliteStatement.bindString(2, s);
						} else {
							sqliteStatement.bindNull(2);
						}
						s = cntrdesc.getName();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Binds the EOI columns in table order _id, cnt, pin, owner, html, dhtml, type, the same order
	 * loadEois later reads them by position.
	 */
	final class EoiInserter {

		final void insertEois(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO EOI(_id, cnt, pin, owner, html, dhtml, type) VALUES(?, ?, ?, ?, ?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						EOIDesc eoidesc = (EOIDesc) iterator.next();
						Long long1 = eoidesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						long1 = eoidesc.getCnt();
						if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
						} else {
							sqliteStatement.bindNull(2);
						}
						long1 = eoidesc.getPin();
						if (long1 != null) {
							sqliteStatement.bindLong(3, long1.longValue());
						} else {
							sqliteStatement.bindNull(3);
						}
						long1 = eoidesc.getOwner();
						if (long1 != null) {
							sqliteStatement.bindLong(4, long1.longValue());
						} else {
							sqliteStatement.bindNull(4);
						}
						long1 = eoidesc.getHtml();
						if (long1 != null) {
							sqliteStatement.bindLong(5, long1.longValue());
						} else {
							sqliteStatement.bindNull(5);
						}
						long1 = eoidesc.getDhtml();
						if (long1 != null) {
							sqliteStatement.bindLong(6, long1.longValue());
						} else {
							sqliteStatement.bindNull(6);
						}
						long1 = eoidesc.getType();
						if (long1 != null) {
							sqliteStatement.bindLong(7, long1.longValue());
						} else {
							sqliteStatement.bindNull(7);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Writes EOG rows, each pairing an eoi id with a geo id and an addr id; loadPois later turns
	 * each such row into one POI.
	 */
	final class EogInserter {

		final void insertEogs(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO EOG(_id, geo, eoi, addr) VALUES(?, ?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					
					if (!iterator.hasNext()) {
							break;
					}
					else{
							EOIGeo eoigeo = (EOIGeo) iterator.next();
								Long long1 = eoigeo.getId();
					if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
					} else {
								sqliteStatement.bindNull(1);
					}
								long1 = eoigeo.getGeo();
					if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
					} else {
								sqliteStatement.bindNull(2);
					}
								long1 = eoigeo.getEoi();
					if (long1 != null) {
							sqliteStatement.bindLong(3, long1.longValue());
					} else {
								sqliteStatement.bindNull(3);
					}
								long1 = eoigeo.getAddr();
					if (long1 != null) {
							sqliteStatement.bindLong(4, long1.longValue());
							} else {
						sqliteStatement.bindNull(4);
					}
							sqliteStatement.execute();
					}
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	final class GeoInserter {

		/**
		 * Reads three GEO columns starting at cursor position i, taking i, then i+2, then i+1.
		 * With i = 4 in loadPois, that is GEO._id at 4, lat at 6 and lon at 5, so the descriptor
		 * is given id, lat, lon.
		 */
		static GeoLocDesc readGeoLoc(Cursor cursor, int i) {
			return new GeoLocDesc(Long.valueOf(cursor.getLong(i)), BigDecimal
					.valueOf(cursor.getDouble(i + 2)), BigDecimal.valueOf(cursor
					.getDouble(1 + i)));
		}

		/**
		 * Writes GEO rows in the column order _id, lon, lat.
		 */
		final void insertGeos(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO GEO(_id, lon, lat) VALUES(?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						GeoLocDesc geolocdesc = (GeoLocDesc) iterator.next();
						Long long1 = geolocdesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						// lon and lat are unboxed without a null check, so a null value throws,
						// which rolls back the whole list and is rethrown.
						sqliteStatement.bindDouble(2, geolocdesc.getLon()
								.doubleValue());
						sqliteStatement.bindDouble(3, geolocdesc.getLat()
								.doubleValue());
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	final class IndInserter {

		/**
		 * Writes IND rows. loadPois matches them to EOG rows on both geo and eoi, so a row whose
		 * pair matches no EOG row is never read there.
		 */
		final void insertInds(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO IND(_id, geo, prop, eoi) VALUES(?, ?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						IndProps indprops = (IndProps) iterator.next();
						Long long1 = indprops.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						long1 = indprops.getGeo();
						if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
						} else {
							sqliteStatement.bindNull(2);
						}
						long1 = indprops.getProp();
						if (long1 != null) {
							sqliteStatement.bindLong(3, long1.longValue());
						} else {
							sqliteStatement.bindNull(3);
						}
						long1 = indprops.getEoi();
						if (long1 != null) {
							sqliteStatement.bindLong(4, long1.longValue());
						} else {
							sqliteStatement.bindNull(4);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	final class OwnInserter {


		/**
		 * Writes OWN rows in the column order _id, mainCnt, ownTyp.
		 */
		final void insertOwns(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO OWN(_id, mainCnt, ownTyp) VALUES(?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						OwnDesc owndesc = (OwnDesc) iterator.next();
						Long long1 = owndesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						long1 = owndesc.getMainCnt();
						if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
						} else {
							sqliteStatement.bindNull(2);
						}
						long1 = owndesc.getOwnTyp();
						if (long1 != null) {
							sqliteStatement.bindLong(3, long1.longValue());
						} else {
							sqliteStatement.bindNull(3);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}

		}

	}

	final class PrpInserter {

		/**
		 * Reads PRP's _id, val and key at positions 0 to 2 and passes them as _id, key, val.
		 */
		static PropDesc readPrp(Cursor cursor) {
			return new PropDesc(Long.valueOf(cursor.getLong(0)), cursor.getString(2), cursor.getString(1));
		}

		/**
		 * For each property, first adds one refs row per child id, then writes the PRP row itself,
		 * all inside the same transaction.
		 */
		final void insertPrps(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO PRP(_id, val, key) VALUES(?, ?, ?)");
			
			// A plain INSERT into an autoincrement key never conflicts, so each call adds new link
			// rows even when the property itself is replaced. Old links are removed only by
			// deleteRecords, by parentid and by childid.
			SQLiteStatement sqliteStatement2 = db.compileStatement("INSERT INTO refs(parentid, childid) VALUES(?, ?)");
			
			db.beginTransaction();

			try {
				
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
					
						PropDesc propdesc = (PropDesc) iterator.next();
						
						// getChildren is iterated directly; an empty collection adds no links.
						Iterator iteratorPards = propdesc.getChildren().iterator();
						
						do{
							if(!iteratorPards.hasNext()){
								break;
							}
							else{
								Long child = (Long) iteratorPards.next();
							
								// Read again for every child. A null property id stores NULL as
								// parentid, while the PRP row written below gets a fresh id, so
								// those links point at no property.
								Long long1 = propdesc.getId();
								if (long1 != null) {
									sqliteStatement2.bindLong(1, long1.longValue());
								} else {
									sqliteStatement2.bindNull(1);
								}
								
								if (child != null) {
									sqliteStatement2.bindLong(2, child.longValue());
								} else {
									sqliteStatement2.bindNull(2);
								}							
								
								sqliteStatement2.execute();
							
							}
						}while(true);
						
						
							// Written after its links. The schema declares no foreign keys, so the
							// order of the two inserts inside the transaction does not change the
							// result.
							Long long1 = propdesc.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
							String s = propdesc.getValue();
						if (s != null) {
							sqliteStatement.bindString(2, s);
						} else {
							sqliteStatement.bindNull(2);
						}
							s = propdesc.getKey();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
							sqliteStatement.execute();						
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}

		}
	}

	final class ShrInserter {

		/**
		 * Writes SHR rows; loadEois joins them to EOI on eoi and adds each prop to that EOI's
		 * child ids.
		 */
		final void insertShrs(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO SHR(_id, prop, eoi) VALUES(?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						ShaProps shaprops = (ShaProps) iterator.next();
						Long long1 = shaprops.getId();
						if (long1 != null) {
							sqliteStatement.bindLong(1, long1.longValue());
						} else {
							sqliteStatement.bindNull(1);
						}
						long1 = shaprops.getProp();
						if (long1 != null) {
							sqliteStatement.bindLong(2, long1.longValue());
						} else {
							sqliteStatement.bindNull(2);
						}
						long1 = shaprops.getEoi();
						if (long1 != null) {
							sqliteStatement.bindLong(3, long1.longValue());
						} else {
							sqliteStatement.bindNull(3);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}

	}

	final class TypInserter {


		/**
		 * Writes TYP rows in the column order _id, det, name.
		 */
		final void insertTyps(ArrayList arraylist) {
			SQLiteStatement sqliteStatement = db.compileStatement("INSERT OR REPLACE INTO TYP(_id, det, name) VALUES(?, ?, ?)");
			db.beginTransaction();

			try {
				Iterator iterator = arraylist.iterator();
				do {
					if (!iterator.hasNext()){
						break;
					}
					else{
						TypeDesc typedesc = (TypeDesc) iterator.next();
						Long long1 = typedesc.getId();
					if (long1 != null) {
						sqliteStatement.bindLong(1, long1.longValue());
					} else {
						sqliteStatement.bindNull(1);
					}
						String s = typedesc.getDetail();
						if (s != null) {
							sqliteStatement.bindString(2, s);
						} else {
							sqliteStatement.bindNull(2);
						}
						s = typedesc.getName();
						if (s != null) {
							sqliteStatement.bindString(3, s);
						} else {
							sqliteStatement.bindNull(3);
						}
						sqliteStatement.execute();
					}					
				} while (true);
				db.setTransactionSuccessful();
			} catch (Exception exception) {
				if (AppConstants.DEBUG_LOGGING) {
					Log.e(TAG, "error inserting data", exception);
				}
				throw new RuntimeException(exception);
			}
			finally{
				db.endTransaction();
			}
		}
	}

	/**
	 * Builds one EOI per EOI row, keyed by its _id, with the prop ids of all SHR rows whose eoi
	 * matches. The map has no defined order, and loadPois only looks EOIs up in it.
	 */
	private Map loadEois() {
		long startMillis = System.currentTimeMillis();
		if (AppConstants.DEBUG_LOGGING)
			Log.d(TAG, (new StringBuilder("started reading EOIs at"))
					.append(String.valueOf(startMillis)).toString());
		// Positions: EOI _id 0, cnt 1, pin 2, owner 3, html 4, dhtml 5, type 6; SHR _id 7, prop 8,
		// eoi 9. The left outer join keeps EOIs with no SHR row, with NULL in columns 7 to 9.
		Cursor cursor = db.rawQuery("SELECT EOI.*,SHR.* FROM EOI LEFT OUTER JOIN SHR ON SHR.eoi=EOI._id", null);
		if (AppConstants.DEBUG_LOGGING) {
			Log.d(TAG, (new StringBuilder("reading eois; rows: "))
					.append(cursor.getCount()).toString());
		}
		// 8 is only the starting capacity; the map grows as needed.
		Map eois = new HashMap(8);

		// An empty EOI table closes the cursor and returns the empty map right away.
		if (!cursor.moveToFirst()) {
			cursor.close();

			if (AppConstants.DEBUG_LOGGING) {
				Log.d(TAG, (new StringBuilder(
						"finished reading EOIs, duration ")).append(
						String.valueOf(System.currentTimeMillis() - startMillis))
						.append(", count ").append(eois.size())
						.toString());
			}

			return eois;
		}

		// While the cursor is on a row, the else branch handles that row and continue returns to
		// the always-true condition. Once moveToNext passes the end, the empty if branch falls
		// through to close, log and break.
		do {
			if (cursor.isAfterLast()) {

			} else {
				
				Long id = cursor.getLong(0);
				EOI eoi = (EOI) eois.get(id);
				// An EOI with several SHR rows appears on several rows; only the first of them
				// builds the object.
				if (eoi == null) {
					id = cursor.getLong(0);
					long type = cursor.getLong(6);
					long cnt = cursor.getLong(1);
					long pin = cursor.getLong(2);
					long dhtml = cursor.getLong(5);
					long html = cursor.getLong(4);
					long owner = cursor.getLong(3);
					// EOIDesc is given the values in the order id, type, cnt, pin, dhtml, html,
					// owner, which differs from the table's column order.
					eoi = new EOI(new EOIDesc(Long.valueOf(id), Long
							.valueOf(type), Long.valueOf(cnt), Long.valueOf(pin), Long
							.valueOf(dhtml), Long.valueOf(html), Long.valueOf(owner)));

					eois.put(id, eoi);
				}
				// The SHR columns are passed as _id, eoi, prop. Example: EOI 3 with SHR rows for
				// props 12 and 13 yields one EOI with child ids 12 and 13. An EOI without SHR rows
				// still gets one entry, read from the NULL columns.
				eoi.ensureChildIds().add(
						(new ShaProps(Long.valueOf(cursor.getLong(7)),
								Long.valueOf(cursor.getLong(9)), Long
										.valueOf(cursor.getLong(8))))
								.getProp());

				cursor.moveToNext();
				continue;
			}
			cursor.close();

			if (AppConstants.DEBUG_LOGGING) {
				Log.d(TAG, (new StringBuilder(
						"finished reading EOIs, duration ")).append(
						String.valueOf(System.currentTimeMillis() - startMillis)).append(
						", count ").append(eois.size()).toString());
			}
			break;
		} while (true);

		return eois;
	}

}
