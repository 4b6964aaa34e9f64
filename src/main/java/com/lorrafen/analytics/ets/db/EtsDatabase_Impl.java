/*
 * Room database for a single `events` table. createOpenHelper builds a RoomOpenHelper whose
 * delegate creates and drops that table, checks its live schema against the expected columns, and
 * forwards create, open and destructive-migration events to the registered callbacks; the helper
 * itself comes from the configuration's factory. createInvalidationTracker watches only `events`.
 * clearAllTables empties it inside a transaction, and eventDao lazily builds one shared DAO.
 */
package com.lorrafen.analytics.ets.db;

import android.annotation.SuppressLint;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.event.batch.EventDao;
import app.event.batch.EventDao2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("RestrictedApi")
public final class EtsDatabase_Impl extends EtsDatabase {

	/**
	 * Volatile so the unlocked first read in eventDao sees a fully built DAO that another thread
	 * published inside the lock.
	 */
	public volatile EventDao _eventDao;

	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// Delegate(1) declares schema version 1; the first string passed after the delegate must
		// equal the identity_hash written in createAllTables.
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration,
				new RoomOpenHelper.Delegate(1) {
					@Override
					public void createAllTables(SupportSQLiteDatabase _db) {
						// The columns, types and NOT NULL flags here must match onValidateSchema
						// exactly, or every open of an existing database fails validation.
						_db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, `payload_text` TEXT NOT NULL, `immediate_event` INTEGER NOT NULL, `ad_event` INTEGER NOT NULL)");
						_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
						_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e4d789a083cf5cf5e74d25079a732b9')");
					}

					@Override
					public void dropAllTables(SupportSQLiteDatabase _db) {
						// After the table is dropped, each registered callback is told of the
						// destructive migration, in registration order.
						_db.execSQL("DROP TABLE IF EXISTS `events`");
						if (EtsDatabase_Impl.this.mCallbacks != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
							}
						}
					}

					@Override
					protected void onCreate(SupportSQLiteDatabase _db) {
						if (EtsDatabase_Impl.this.mCallbacks != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
							}
						}
					}

					@Override
					public void onOpen(SupportSQLiteDatabase _db) {
						// mDatabase is assigned before the invalidation tracker is set up and
						// before callbacks run, so both work against the opened database.
						EtsDatabase_Impl.this.mDatabase = _db;
						EtsDatabase_Impl.this.internalInitInvalidationTracker(_db);
						if (EtsDatabase_Impl.this.mCallbacks != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
							}
						}
					}

					@Override
					public void onPreMigrate(SupportSQLiteDatabase _db) {
						DBUtil.dropFtsSyncTriggers(_db);
					}

					@Override
					protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
						// Column arguments are name, type, not-null, primary key position (1 for
						// id, 0 for the rest), default value (none) and origin.
						final HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<String, TableInfo.Column>(6);
						_columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
						_columnsEvents.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
						_columnsEvents.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
						_columnsEvents.put("payload_text", new TableInfo.Column("payload_text", "TEXT", true, 0, null, 1));
						_columnsEvents.put("immediate_event", new TableInfo.Column("immediate_event", "INTEGER", true, 0, null, 1));
						_columnsEvents.put("ad_event", new TableInfo.Column("ad_event", "INTEGER", true, 0, null, 1));
						final HashSet<TableInfo.ForeignKey> _foreignKeysEvents = new HashSet<TableInfo.ForeignKey>(0);
						final HashSet<TableInfo.Index> _indicesEvents = new HashSet<TableInfo.Index>(0);
						final TableInfo _infoEvents = new TableInfo("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
						final TableInfo _existingEvents = TableInfo.read(_db, "events");
						// Any difference in columns, foreign keys or indices yields a failed
						// result whose message shows the expected and found table side by side,
						// and RoomOpenHelper then refuses the open.
						if (!_infoEvents.equals(_existingEvents)) {
							return new RoomOpenHelper.ValidationResult(false, "events(com.lorrafen.analytics.ets.db.entity.EventDbo).\n"
									+ " Expected:\n" + _infoEvents + "\n"
									+ " Found:\n" + _existingEvents);
						}
						return new RoomOpenHelper.ValidationResult(true, null);
					}

					@Override
					public void onPostMigrate(SupportSQLiteDatabase _db) {
					}
				}, "8e4d789a083cf5cf5e74d25079a732b9", "afb650108e4ddff833589c39dc1c91d4");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		// With no shadow tables or views, both maps stay empty and only `events` is tracked.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "events");
	}

	@Override
	public void clearAllTables() {
		// Throws when called on the main thread, unless the configuration allows main-thread
		// queries.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `events`");
			// Without this call, endTransaction rolls the delete back; the finally block closes
			// the transaction even if the delete throws.
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
		}
	}

	@Override
	public EventDao eventDao() {
		// Lock-free fast path; the second null check under the lock keeps two racing threads from
		// each creating a DAO.
		if (_eventDao != null) {
			return _eventDao;
		} else {
			synchronized(this) {
				if(_eventDao == null) {
					_eventDao = new EventDao2(this);
				}
				return _eventDao;
			}
		}
	}
}
