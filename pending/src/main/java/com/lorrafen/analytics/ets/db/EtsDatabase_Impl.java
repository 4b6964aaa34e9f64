package com.lorrafen.analytics.ets.db;

import android.annotation.SuppressLint;

import d.z.g_2;
import d.z.l_2;
import d.z.s.f_2;

import app.event.batch.EventDao;
import app.sdk.analytics.events.db.dao.EventDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("RestrictedApi")
public final class EtsDatabase_Impl extends EtsDatabase {

	public volatile EventDao _eventDao;

	@Override
	public d.b0.a.c_2 f(d.z.a_2 configuration) {
		final l_2 _openCallback = new l_2(configuration,
				new l_2.a_2(1) {
					@Override
					public void a(d.b0.a.b_2 _db) {
						// With SQLite AUTOINCREMENT, ids of deleted rows are never handed out
						// again.
						_db.j0("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `time` INTEGER NOT NULL, `name` TEXT NOT NULL, `payload_text` TEXT NOT NULL, `immediate_event` INTEGER NOT NULL, `ad_event` INTEGER NOT NULL)");
						_db.j0("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
						// This hash must stay equal to the first hash passed to the l_2
						// constructor below, or the stored schema identity will not match.
						_db.j0("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8e4d789a083cf5cf5e74d25079a732b9')");
					}

					@Override
					public void b(d.b0.a.b_2 _db) {
						// Drops the table, which discards every stored event, then lets each
						// registered callback react.
						_db.j0("DROP TABLE IF EXISTS `events`");
						if (EtsDatabase_Impl.this.h != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.h.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.h.get(_i).b(_db);
							}
						}
					}

					@Override
					public void c(d.b0.a.b_2 _db) {
						if (EtsDatabase_Impl.this.h != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.h.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.h.get(_i).a(_db);
							}
						}
					}

					@Override
					public void d(d.b0.a.b_2 _db) {
						// The database is stored and passed to m before the callbacks run, so the
						// callbacks see an opened database.
						EtsDatabase_Impl.this.a = _db;
						EtsDatabase_Impl.this.m(_db);
						if (EtsDatabase_Impl.this.h != null) {
							for (int _i = 0, _size = EtsDatabase_Impl.this.h.size(); _i < _size; _i++) {
								EtsDatabase_Impl.this.h.get(_i).c(_db);
							}
						}
					}

					@Override
					public void f(d.b0.a.b_2 _db) {
						d.z.s.c_2.a(_db);
					}

					@Override
					public l_2.b_2 g(d.b0.a.b_2 _db) {
						// These column definitions must match the CREATE TABLE statement in a
						// column for column; id is the only column with primary key position 1.
						final HashMap<String, f_2.a_2> _columnsEvents = new HashMap<String, f_2.a_2>(6);
						_columnsEvents.put("id", new f_2.a_2("id", "INTEGER", true, 1, null, 1));
						_columnsEvents.put("time", new f_2.a_2("time", "INTEGER", true, 0, null, 1));
						_columnsEvents.put("name", new f_2.a_2("name", "TEXT", true, 0, null, 1));
						_columnsEvents.put("payload_text", new f_2.a_2("payload_text", "TEXT", true, 0, null, 1));
						_columnsEvents.put("immediate_event", new f_2.a_2("immediate_event", "INTEGER", true, 0, null, 1));
						_columnsEvents.put("ad_event", new f_2.a_2("ad_event", "INTEGER", true, 0, null, 1));
						final HashSet<f_2.b_2> _foreignKeysEvents = new HashSet<f_2.b_2>(0);
						final HashSet<f_2.d_2> _indicesEvents = new HashSet<f_2.d_2>(0);
						final f_2 _infoEvents = new f_2("events", _columnsEvents, _foreignKeysEvents, _indicesEvents);
						final f_2 _existingEvents = f_2.a(_db, "events");
						// On any difference, g returns false with both the expected and the found
						// table descriptions.
						if (!_infoEvents.equals(_existingEvents)) {
							return new l_2.b_2(false, "events(com.lorrafen.analytics.ets.db.entity.EventDbo).\n"
									+ " Expected:\n" + _infoEvents + "\n"
									+ " Found:\n" + _existingEvents);
						}
						return new l_2.b_2(true, null);
					}

					@Override
					public void e(d.b0.a.b_2 _db) {
					}
				}, "8e4d789a083cf5cf5e74d25079a732b9", "afb650108e4ddff833589c39dc1c91d4");
		final d.b0.a.c_2.b_2 _sqliteConfig = d.b0.a.c_2.b_2.a(configuration.b)
				.c(configuration.c)
				.b(_openCallback)
				.a();
		final d.b0.a.c_2 _helper = configuration.a.a(_sqliteConfig);
		return _helper;
	}

	@Override
	public g_2 e() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// "events" is the only table passed here.
		return new g_2(this, _shadowTablesMap, _viewTables, "events") {
			@Override
			public void f() {
			}
		};
	}

	@Override
	public EventDao eventDao() {
		// Double-checked creation: the volatile field lets the unlocked read return a fully built
		// DAO, and the lock makes sure only one EventDao_Impl is created.
		if (_eventDao != null) {
			return _eventDao;
		} else {
			synchronized(this) {
				if(_eventDao == null) {
					_eventDao = new EventDao_Impl(this);
				}
				return _eventDao;
			}
		}
	}
}
