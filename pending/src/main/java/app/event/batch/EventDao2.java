package app.event.batch;

import android.annotation.SuppressLint;
import android.database.Cursor;

import app.event.model.EventDbo;

import d.z.j_2;
import d.z.m_2;
import d.z.p;
import d.z.s.b_2;
import d.z.s.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write follows the same order: b(), then c(), then the statement, then r(), with g() in
 * finally. So r() is reached only when the statement returns normally, and g() runs on every path.
 */
@SuppressLint("RestrictedApi")
public final class EventDao2 implements EventDao {
    public final j_2 database;

    public final d.z.c_2<EventDbo> insertAdapter;

    public final d.z.b_2<EventDbo> deleteAdapter;

    public final d.z.b_2<EventDbo> updateAdapter;

    public final p deleteAllStatement;

    public final p clearImmediateStatement;

    public final p deleteOlderStatement;

    public EventDao2(j_2 database) {
        this.database = database;
        insertAdapter = new d.z.c_2<EventDbo>(database) {
            @Override
            public String d() {
                // nullif(?, 0) stores NULL instead of 0 in id, so an entity whose id is 0 is
                // inserted without a key value of its own. OR ABORT makes a constraint conflict
                // fail the statement.
                return "INSERT OR ABORT INTO `events` (`id`,`time`,`name`,`payload_text`,`immediate_event`,`ad_event`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void g(d.b0.a.f_2 statement,EventDbo entity) {
                // Positions are 1-based and follow the column list above: id, time, name,
                // payload_text, immediate_event, ad_event. Reordering either side silently swaps
                // values.
                statement.a4(1, entity.c());
                statement.a4(2, entity.f());
                // name and payload_text may be null, and a null value takes the W4 branch for its
                // slot instead of x3.
                if (entity.d() == null) {
                    statement.W4(3);
                } else {
                    statement.x3(3, entity.d());
                }
                if (entity.e() == null) {
                    statement.W4(4);
                } else {
                    statement.x3(4, entity.e());
                }
                // Flags are written as 1 or 0, and the readers below treat any nonzero value as
                // true.
                statement.a4(5, (long)(entity.h() ? 1 : 0));
                statement.a4(6, (long)(entity.g() ? 1 : 0));
            }
        };
        deleteAdapter = new d.z.b_2<EventDbo>(database) {
            @Override
            public String d() {
                return "DELETE FROM `events` WHERE `id` = ?";
            }

            @Override
            public void g(d.b0.a.f_2 statement,EventDbo entity) {
                statement.a4(1, entity.c());
            }
        };
        updateAdapter = new d.z.b_2<EventDbo>(database) {
            @Override
            public String d() {
                // id appears both in SET and, as the seventh placeholder, in WHERE. Both are bound
                // to the entity's own id, so the row keeps its key.
                return "UPDATE OR ABORT `events` SET `id` = ?,`time` = ?,`name` = ?,`payload_text` = ?,`immediate_event` = ?,`ad_event` = ? WHERE `id` = ?";
            }

            @Override
            public void g(d.b0.a.f_2 statement, EventDbo entity) {
                statement.a4(1, entity.c());
                statement.a4(2, entity.f());
                if (entity.d() == null) {
                    statement.W4(3);
                } else {
                    statement.x3(3, entity.d());
                }
                if (entity.e() == null) {
                    statement.W4(4);
                } else {
                    statement.x3(4, entity.e());
                }
                statement.a4(5, (long)(entity.h() ? 1 : 0));
                statement.a4(6, (long)(entity.g() ? 1 : 0));
                statement.a4(7, entity.c());
            }
        };
        deleteAllStatement = new p(database) {
            @Override
            public String d() {
                return "DELETE FROM events";
            }
        };
        clearImmediateStatement = new p(database) {
            @Override
            public String d() {
                // Touches only rows flagged 1, which afterwards fall under the immediate_event = 0
                // filter used by countByType and getBatch.
                return "UPDATE events SET immediate_event = 0 WHERE immediate_event = 1";
            }
        };
        deleteOlderStatement = new p(database) {
            @Override
            public String d() {
                // This is a strict less-than, so a row whose time equals the bound is kept.
                return "DELETE FROM events WHERE time < ?";
            }
        };

    }

    @Override
    public long insert(EventDbo entity) {
        database.b();
        database.c();
        try {
            final long _result = insertAdapter.i(entity);
            database.r();
            return _result;
        } finally {
            database.g();
        }
    }

    @Override
    public void insertCopy(EventDbo entities) {
        database.b();
        database.c();
        try {
            updateAdapter.h(entities);
            database.r();
        } finally {
            database.g();
        }
    }

    @Override
    public void deleteBatch(List<EventDbo> entities) {
        database.b();
        database.c();
        try {
            deleteAdapter.i(entities);
            database.r();
        } finally {
            database.g();
        }
    }

    @Override
    public void clear() {
        database.b();
        // The statement is obtained outside the try and handed back to f after g in finally, so
        // that happens even if o0 throws.
        final d.b0.a.f_2 _stmt = clearImmediateStatement.a();
        database.c();
        try {
            _stmt.o0();
            database.r();
        } finally {
            database.g();
            clearImmediateStatement.f(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        database.b();
        final d.b0.a.f_2 _stmt = deleteAllStatement.a();
        database.c();
        try {
            _stmt.o0();
            database.r();
        } finally {
            database.g();
            deleteAllStatement.f(_stmt);
        }
    }

    @Override
    public void update(EventDbo entity) {
        database.b();
        database.c();
        try {
            deleteAdapter.h(entity);
            database.r();
        } finally {
            database.g();
        }
    }

    @Override
    public int deleteOlderThan(long time) {
        database.b();
        final d.b0.a.f_2 _stmt = deleteOlderStatement.a();
        int _result;
        // The bound is set before the try, and the int from o0 is returned only after the finally
        // block has run.
        _stmt.a4(1, time);
        database.c();
        try {
            _result = _stmt.o0();
            database.r();
        } finally {
            database.g();
            deleteOlderStatement.f(_stmt);
        }
        return _result;
    }

    @Override
    public long countByType(boolean immediate) {
        // Rows still flagged immediate_event = 1 are never counted until clear resets them. The
        // boolean is bound as 1 or 0 against ad_event.
        final String _sql = "SELECT COUNT(*) FROM events WHERE immediate_event = 0 AND ad_event = ?";
        final m_2 _statement = m_2.a(_sql, 1);
        _statement.a4(1, immediate ? 1 : 0);
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final long _result;
            // COUNT(*) yields one row, so the 0 fallback only covers a cursor that reports none.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // Closing the cursor and calling n() both happen in finally, on every path including a
            // failed read.
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public List<EventDbo> getBatch(int limit, boolean adEvent) {
        // There is no ORDER BY, so which rows LIMIT picks is not defined. In SQLite a negative
        // limit means no upper bound.
        final String _sql = "SELECT * FROM events WHERE immediate_event = 0 AND ad_event = ? LIMIT ?";
        final m_2 _statement = m_2.a(_sql, 2);
        _statement.a4(1, adEvent ? 1 : 0);
        _statement.a4(2, limit);
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfTime = b_2.b(_cursor, "time");
            final int _cursorIndexOfName = b_2.b(_cursor, "name");
            final int _cursorIndexOfPayloadText = b_2.b(_cursor, "payload_text");
            final int _cursorIndexOfImmediateEvent = b_2.b(_cursor, "immediate_event");
            final int _cursorIndexOfAdEvent = b_2.b(_cursor, "ad_event");
            // When there are no rows the result is an empty list, never null.
            final List<EventDbo> _result = new ArrayList<EventDbo>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final EventDbo _item;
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
                _item = new EventDbo(_tmpId, _tmpTime, _tmpName, _tmpPayloadText, _tmpImmediateEvent, _tmpAdEvent);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }

    @Override
    public EventDbo getById(long id) {
        final String _sql = "SELECT * FROM events WHERE id = ?";
        final m_2 _statement = m_2.a(_sql, 1);
        _statement.a4(1, id);
        database.b();
        final Cursor _cursor = c_2.c(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.b(_cursor, "id");
            final int _cursorIndexOfTime = b_2.b(_cursor, "time");
            final int _cursorIndexOfName = b_2.b(_cursor, "name");
            final int _cursorIndexOfPayloadText = b_2.b(_cursor, "payload_text");
            final int _cursorIndexOfImmediateEvent = b_2.b(_cursor, "immediate_event");
            final int _cursorIndexOfAdEvent = b_2.b(_cursor, "ad_event");
            final EventDbo _result;
            // Only the first row is read, and with no match the result is null rather than an
            // exception.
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
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.n();
        }
    }
}
