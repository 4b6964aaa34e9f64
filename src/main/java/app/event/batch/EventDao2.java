/*
 * Room-backed EventDao over an events table with id, time, name, payload_text, immediate_event and
 * ad_event columns. The constructor binds adapters and shared statements to one RoomDatabase.
 * Writes run them inside a transaction, and the three reads run a pooled RoomSQLiteQuery through
 * DBUtil.query and map rows back to EventDbo. Booleans are stored as 1 or 0 and read back as
 * nonzero-is-true. countByType and getBatch only see rows with immediate_event = 0, so clear,
 * which turns every immediate row non-immediate, is what makes those rows visible to them.
 */
package app.event.batch;

import android.annotation.SuppressLint;
import android.database.Cursor;

import app.event.model.EventDbo;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write follows the same order: assertNotSuspendingTransaction(), then beginTransaction(), then the statement, then setTransactionSuccessful(), with endTransaction() in
 * finally. So setTransactionSuccessful() is reached only when the statement returns normally, and g() runs on every path.
 */
@SuppressLint("RestrictedApi")
public final class EventDao2 implements EventDao {
    /**
     * Database that every adapter and statement below is bound to; it also supplies the
     * transaction calls each write uses.
     */
    public final RoomDatabase database;

    /**
     * Its statement uses INSERT OR ABORT, so a row whose id already exists makes the insert fail
     * instead of replacing the old row.
     */
    public final EntityInsertionAdapter<EventDbo> insertAdapter;

    /**
     * Deletes by primary key only, so the entity's other fields have no effect on which row goes.
     */
    public final EntityDeletionOrUpdateAdapter<EventDbo> deleteAdapter;

    /**
     * Rewrites every column of the row matched by the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<EventDbo> updateAdapter;

    /**
     * Each shared statement is acquired and released around every use, which lets Room reuse one
     * compiled statement across calls.
     */
    public final SharedSQLiteStatement deleteAllStatement;

    public final SharedSQLiteStatement clearImmediateStatement;

    public final SharedSQLiteStatement deleteOlderStatement;

    public EventDao2(RoomDatabase database) {
        this.database = database;
        insertAdapter = new EntityInsertionAdapter<EventDbo>(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL in place of an id of 0, the form Room uses so the
                // database assigns the key. For example, id 0 gets a new key, while id 7 is stored
                // as 7 or aborts if 7 exists.
                return "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`,`ad_event`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventDbo entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getTimestamp());
                // Null name and payload are bound as SQL NULL explicitly rather than handed to
                // bindString.
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getPayloadText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPayloadText());
                }
                // true is stored as 1 and false as 0; getBatch and getById read any nonzero value
                // back as true.
                statement.bindLong(5, (long)(entity.isImmediate() ? 1 : 0));
                statement.bindLong(6, (long)(entity.isAdEvent() ? 1 : 0));
            }
        };
        deleteAdapter = new EntityDeletionOrUpdateAdapter<EventDbo>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, EventDbo entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        updateAdapter = new EntityDeletionOrUpdateAdapter<EventDbo>(database) {
            @Override
            public String createQuery() {
                // SET id and WHERE id both come from the same entity id, so an update never moves
                // a row to a new key. OR ABORT makes a constraint violation abort the statement.
                return "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ?,`ad_event` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement,  EventDbo entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getTimestamp());
                if (entity.getName() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getName());
                }
                if (entity.getPayloadText() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getPayloadText());
                }
                statement.bindLong(5, (long)(entity.isImmediate() ? 1 : 0));
                statement.bindLong(6, (long)(entity.isAdEvent() ? 1 : 0));
                // Binds the WHERE key; if no row has this id, nothing changes and no error is
                // raised.
                statement.bindLong(7, entity.getId());
            }
        };
        deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM events";
            }
        };
        clearImmediateStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Only rows currently flagged 1 are touched; rows already at 0 are excluded by the
                // WHERE clause.
                return "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
            }
        };
        deleteOlderStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Strict less-than: a row whose time equals the cutoff is kept.
                return "DELETE FROM events WHERE time < ?";
            }
        };

    }

    @Override
    public long insert(EventDbo entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returning from inside try still runs setTransactionSuccessful and then
            // endTransaction in finally, so the row is committed before the id reaches the caller;
            // for an id of 0 this is the generated key.
            final long _result = insertAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertCopy(EventDbo entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs the update adapter, not the insert adapter, on one entity: an existing row with
            // the same id is overwritten, and nothing is written when no row matches.
            updateAdapter.handle(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteBatch(List<EventDbo> entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All deletions share one transaction, so an exception part way leaves none of them
            // committed. An empty list commits an empty transaction.
            deleteAdapter.handleMultiple(entities);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void clear() {
        database.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after endTransaction, so the
        // statement returns to its shared slot even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = clearImmediateStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            clearImmediateStatement.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.assertNotSuspendingTransaction();
        // Same acquire, transaction and release order as clear; removes every row regardless of
        // its flags.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public void delete(EventDbo entity) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteOlderThan(long time) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteOlderStatement.acquire();
        int _result;
        // The cutoff is bound before the transaction opens. Example: with rows at times 100, 200
        // and 300, deleteOlderThan(200) removes only the row at 100 and returns 1.
        _stmt.bindLong(1, time);
        database.beginTransaction();
        try {
            _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteOlderStatement.release(_stmt);
        }
        return _result;
    }

    @Override
    public long countByType(boolean immediate) {
        // The parameter named immediate is bound to ad_event, and immediate_event is fixed at 0.
        // So countByType(true) counts non-immediate ad events, and countByType(false) counts
        // non-immediate non-ad events.
        final String _sql = "SELECT COUNT(*) FROM events WHERE immediate_event = 0 AND ad_event = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, immediate ? 1 : 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final long _result;
            // COUNT(*) yields one row, so the zero branch only covers a cursor that comes back
            // empty.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the pooled query in finally returns both even if
            // reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<EventDbo> getBatch(int limit, boolean adEvent) {
        // There is no ORDER BY, so SQLite decides which matching rows fill the limit. A limit of 0
        // returns an empty list, and a negative LIMIT in SQLite means no upper bound.
        final String _sql = "SELECT * FROM events WHERE immediate_event = 0 AND ad_event = ? LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, adEvent ? 1 : 0);
        _statement.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
            final int _cursorIndexOfImmediateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_event");
            final int _cursorIndexOfAdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_event");
            // Pre-sizes the list to the cursor's row count, which LIMIT caps when it is
            // non-negative.
            final List<EventDbo> _result = new ArrayList<EventDbo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventDbo _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpName;
                // getString returns null for a NULL name or payload, mirroring the nulls bound on
                // insert.
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPayloadText;
                _tmpPayloadText = _cursor.getString(_cursorIndexOfPayloadText);
                final boolean _tmpImmediateEvent;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfImmediateEvent);
                _tmpImmediateEvent = _tmp != 0;
                final boolean _tmpAdEvent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAdEvent);
                _tmpAdEvent = _tmp_1 != 0;
                _item = new EventDbo(_tmpId, _tmpTime, _tmpName, _tmpPayloadText, _tmpImmediateEvent, _tmpAdEvent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public EventDbo getById(long id) {
        // id is the key, so at most one row can match.
        final String _sql = "SELECT * FROM events WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPayloadText = CursorUtil.getColumnIndexOrThrow(_cursor, "payload_text");
            final int _cursorIndexOfImmediateEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "immediate_event");
            final int _cursorIndexOfAdEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "ad_event");
            final EventDbo _result;
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpPayloadText;
                _tmpPayloadText = _cursor.getString(_cursorIndexOfPayloadText);
                final boolean _tmpImmediateEvent;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfImmediateEvent);
                _tmpImmediateEvent = _tmp != 0;
                final boolean _tmpAdEvent;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfAdEvent);
                _tmpAdEvent = _tmp_1 != 0;
                _result = new EventDbo(_tmpId, _tmpTime, _tmpName, _tmpPayloadText, _tmpImmediateEvent, _tmpAdEvent);
            } else {
                // An absent id returns null rather than throwing, so callers must check for it.
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
