/*
 * Carries out BannerDao's three operations on the database passed in. The insert and delete
 * statements are built once per DAO and reused, while each read acquires a pooled query. Writes
 * run inside a transaction, and each statement or cursor taken is released in a finally block.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.vallevo.panchakanya.model.Banner;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class BannerDao_Impl implements BannerDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfBanner;
  private final SharedSQLiteStatement __preparedStmtOfDeleteBanners;

  public BannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBanner = new EntityInsertionAdapter<Banner>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Banner`(`bannerId`,`imageName`,`isActive`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Banner value) {
        // Positions 1 to 3 follow the column list in createQuery; a null image name is bound as
        // SQL NULL because bindString rejects null.
        stmt.bindLong(1, value.getBannerId());
        if (value.getImageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageName());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0 in the INTEGER column.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
    this.__preparedStmtOfDeleteBanners = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Banner";
        return _query;
      }
    };
  }

  @Override
  public void insertBanners(List<Banner> banners) {
    // One transaction covers the whole list: an exception on any banner rolls back those inserted
    // before it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBanner.insert(banners);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteBanners() {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction in finally, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBanners.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBanners.release(_stmt);
    }
  }

  @Override
  public List<Banner> getBanners() {
    final String _sql = "SELECT * FROM Banner";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfBannerId = _cursor.getColumnIndexOrThrow("bannerId");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("isActive");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<Banner> _result = new ArrayList<Banner>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Banner _item;
        _item = new Banner();
        final int _tmpBannerId;
        _tmpBannerId = _cursor.getInt(_cursorIndexOfBannerId);
        _item.setBannerId(_tmpBannerId);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        _item.setImageName(_tmpImageName);
        final boolean _tmpIsActive;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsActive);
        // Any nonzero value reads as active, matching the 1 written by bind.
        _tmpIsActive = _tmp != 0;
        _item.setActive(_tmpIsActive);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even if a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
