/*
 * Stores and reads News rows through a RoomDatabase. The constructor builds one insert adapter and
 * one shared delete statement, and every call reuses them. Both insert methods write inside a
 * transaction, so a batch either commits fully or rolls back. The two reads map each cursor column
 * by name onto a new News through its setters: one returns a list, the other a single row or null.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.vallevo.panchakanya.model.News;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class NewsDao_Impl implements NewsDao {
  private final RoomDatabase __db;
  // Holds the INSERT OR REPLACE statement; insert compiles it from createQuery and fills it for
  // each entity through bind.
  private final EntityInsertionAdapter __insertionAdapterOfNews;
  // Every acquire on this statement must be matched by a release, which happens in deleteNews's
  // finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteNews;

  public NewsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNews = new EntityInsertionAdapter<News>(__db) {
      @Override
      public String createQuery() {
        // The column order here sets placeholder indexes 1 to 7, so bind below must follow the
        // same order if a column is added or moved.
        return "INSERT OR REPLACE INTO `News`(`newsId`,`title`,`summary`,`description`,`imageName`,`newsDate`,`isActive`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, News value) {
        // newsId is a primitive int, so it is always bound and never null.
        stmt.bindLong(1, value.getNewsId());
        // Each String field is checked first so that a null becomes SQL NULL through bindNull
        // instead of reaching bindString.
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSummary());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getImageName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageName());
        }
        if (value.getNewsDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getNewsDate());
        }
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. The reads turn
        // any nonzero value back into true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    this.__preparedStmtOfDeleteNews = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM News";
        return _query;
      }
    };
  }

  @Override
  public void storeNews(List<News> news) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls back, so no
    // item from the list is kept. For example, a failure on the third of five items also discards
    // the first two.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNews.insert(news);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void storeNews(News news) {
    // The single-item overload uses the same commit-or-roll-back pattern as the list version.
    __db.beginTransaction();
    try {
      __insertionAdapterOfNews.insert(news);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteNews() {
    // The statement is acquired before the transaction opens, and the finally block releases it
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNews.acquire();
    __db.beginTransaction();
    try {
      // There is no WHERE clause, so this removes every News row, whether active or not.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNews.release(_stmt);
    }
  }

  @Override
  public List<News> fetchNewsData() {
    // Only rows with isActive=1 are returned. newsDate is stored as text, so the rows are ordered
    // by string comparison, and that order is newest first only if every date uses a format whose
    // text order follows time order.
    final String _sql = "SELECT * FROM News WHERE isActive=1 ORDER BY newsDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop; getColumnIndexOrThrow throws if the
      // table lacks any of these columns.
      final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("newsId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfNewsDate = _cursor.getColumnIndexOrThrow("newsDate");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      // The list is sized from the row count, and an empty table yields an empty list rather than
      // null.
      final List<News> _result = new ArrayList<News>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final News _item;
        _item = new News();
        final int _tmpNewsId;
        _tmpNewsId = _cursor.getInt(_cursorIndexOfNewsId);
        _item.setNewsId(_tmpNewsId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _item.setTitle(_tmpTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _item.setSummary(_tmpSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _item.setDescription(_tmpDescription);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.setImageName(_tmpImageName);
        final String _tmpNewsDate;
        _tmpNewsDate = _cursor.getString(_cursorIndexOfNewsDate);
        _item.setNewsDate(_tmpNewsDate);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        _item.setActive(_tmpIsActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public News fetchNews(int newsId) {
    // SQLite table names are not case-sensitive, so NEWS is the same table as News. Unlike
    // fetchNewsData, this query does not filter on isActive.
    final String _sql = "SELECT * FROM NEWS WHERE newsId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, newsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfNewsId = _cursor.getColumnIndexOrThrow("newsId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfSummary = _cursor.getColumnIndexOrThrow("summary");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfNewsDate = _cursor.getColumnIndexOrThrow("newsDate");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      final News _result;
      // Only the first matching row is read. If no row matches, the method returns null, so
      // callers must check for it.
      if(_cursor.moveToFirst()) {
        _result = new News();
        final int _tmpNewsId;
        _tmpNewsId = _cursor.getInt(_cursorIndexOfNewsId);
        _result.setNewsId(_tmpNewsId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        _result.setTitle(_tmpTitle);
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        _result.setSummary(_tmpSummary);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        _result.setDescription(_tmpDescription);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _result.setImageName(_tmpImageName);
        final String _tmpNewsDate;
        _tmpNewsDate = _cursor.getString(_cursorIndexOfNewsDate);
        _result.setNewsDate(_tmpNewsDate);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        _tmpIsActive = _tmp != 0;
        _result.setActive(_tmpIsActive);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
