/*
 * Persists and reads saved products in the SavedProduct table through Room. The constructor
 * prepares one insert adapter and three reusable delete statements, and every write method wraps
 * its statement in a transaction on the shared database handle. Each read method builds a query,
 * runs it on the calling thread and maps the cursor either to one number or to model objects. Each
 * acquired statement or query is released and each cursor is closed in a finally block, so the
 * pooled objects return even when a call throws.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.SavedProduct;

import java.util.ArrayList;
import java.util.List;

public class SavedProductDao_Impl implements SavedProductDao {
  /**
   * Database handle shared by every method here, both for transactions and for running queries.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert, so the INSERT text is compiled a
   * single time.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSavedProduct;

  /**
   * Each SharedSQLiteStatement hands out one compiled statement through acquire(); it must go back
   * through release() so later calls can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllProduct;

  private final SharedSQLiteStatement __preparedStmtOfDeleteProductFromCategory;

  public SavedProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSavedProduct = new EntityInsertionAdapter<SavedProduct>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means that when the new row clashes with a stored row on a key or
        // unique constraint, the stored row is deleted and the new one written, rather than the
        // insert failing.
        return "INSERT OR REPLACE INTO `SavedProduct`(`productId`,`categoryId`,`categoryName`,`name`,`subCategoryName`,`rate`,`imageName`,`unit`,`quantity`,`amount`,`bitmapByte`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SavedProduct value) {
        stmt.bindLong(1, value.getProductId());
        stmt.bindLong(2, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategoryName());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getSubCategoryName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSubCategoryName());
        }
        // Primitive fields such as rate, quantity and amount cannot be null, so they are bound
        // without a check.
        stmt.bindDouble(6, value.getRate());
        if (value.getImageName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getImageName());
        }
        if (value.getUnit() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUnit());
        }
        stmt.bindLong(9, value.getQuantity());
        stmt.bindDouble(10, value.getAmount());
        if (value.getBitmapByte() == null) {
          stmt.bindNull(11);
        } else {
          // The image bytes are stored as a BLOB in the bitmapByte column.
          stmt.bindBlob(11, value.getBitmapByte());
        }
      }
    };
    this.__preparedStmtOfDeleteProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedproduct WHERE productId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllProduct = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedproduct";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteProductFromCategory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM savedproduct WHERE categoryId=?";
        return _query;
      }
    };
  }

  @Override
  public void saveSelectedProduct(final SavedProduct savedProduct) {
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached. If
    // insert throws, the insert is rolled back and the exception still propagates.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSavedProduct.insert(savedProduct);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProduct(final int productId) {
    // The statement is acquired before the transaction starts and released after it ends, so the
    // release also happens when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProduct.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, productId);
      // Deleting an id that is not stored affects zero rows and raises no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProduct.release(_stmt);
    }
  }

  @Override
  public void deleteAllProduct() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllProduct.acquire();
    __db.beginTransaction();
    try {
      // No WHERE clause and no bound arguments, so every saved row is removed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllProduct.release(_stmt);
    }
  }

  @Override
  public void deleteProductFromCategory(final int category) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductFromCategory.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, category);
      // Removes every saved product whose categoryId matches; a category with no rows leaves the
      // table unchanged.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProductFromCategory.release(_stmt);
    }
  }

  @Override
  public int getQuantityOfProduct(final int productId) {
    final String _sql = "SELECT quantity FROM SavedProduct WHERE productId= ?";
    // The 1 is the number of arguments this query binds. The pooled query is released in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // When no row matches, the method returns 0. A product that is not saved therefore reads the
      // same as one stored with quantity 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getTotalAmountOfCategory(final int categoryId) {
    // SUM always yields exactly one row, even when no row matches, so moveToFirst succeeds. For an
    // unknown category the SQL value is NULL rather than a number.
    final String _sql = "SELECT SUM(amount) FROM savedproduct WHERE categoryId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, categoryId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final double _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public double getTotalAmountOfAllProducts() {
    // Same single-row SUM as above, taken over the whole table with no argument bound.
    final String _sql = "SELECT SUM(amount) FROM savedproduct";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final double _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Category> getStoredCategoriesOfProducts() {
    // Returns one row for each distinct categoryName. SQLite takes categoryId from one of the
    // grouped rows. The alias "name" lets the column be looked up by the same name the Category
    // setter uses.
    final String _sql = "SELECT categoryId,SavedProduct.categoryName as name FROM savedproduct GROUP BY categoryName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up once before the loop. getColumnIndexOrThrow fails at once
      // if the result lacks the column.
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      // The list is sized to the row count up front, so adding the rows does not grow it.
      final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Category _item;
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        _item = new Category(_tmpCategoryId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SavedProduct> getStoredProducts(final int category) {
    // Ordering by subCategoryName keeps products of the same sub-category next to each other in
    // the returned list.
    final String _sql = "SELECT * from savedproduct WHERE categoryId=? ORDER BY  subCategoryName";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, category);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looks up all eleven column positions once. Loading by "*" relies on these names existing
      // in the table.
      final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
      final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
      final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfSubCategoryName = _cursor.getColumnIndexOrThrow("subCategoryName");
      final int _cursorIndexOfRate = _cursor.getColumnIndexOrThrow("rate");
      final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
      final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
      final int _cursorIndexOfQuantity = _cursor.getColumnIndexOrThrow("quantity");
      final int _cursorIndexOfAmount = _cursor.getColumnIndexOrThrow("amount");
      final int _cursorIndexOfBitmapByte = _cursor.getColumnIndexOrThrow("bitmapByte");
      final List<SavedProduct> _result = new ArrayList<SavedProduct>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SavedProduct _item;
        final int _tmpProductId;
        _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
        final int _tmpCategoryId;
        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpSubCategoryName;
        _tmpSubCategoryName = _cursor.getString(_cursorIndexOfSubCategoryName);
        final double _tmpRate;
        _tmpRate = _cursor.getDouble(_cursorIndexOfRate);
        final String _tmpImageName;
        _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        final String _tmpUnit;
        _tmpUnit = _cursor.getString(_cursorIndexOfUnit);
        final int _tmpQuantity;
        _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
        final double _tmpAmount;
        _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
        // The constructor takes unit after amount, which is not the table's column order.
        // bitmapByte is not a constructor argument, so it is set separately just below.
        _item = new SavedProduct(_tmpProductId,_tmpCategoryId,_tmpCategoryName,_tmpName,_tmpSubCategoryName,_tmpRate,_tmpImageName,_tmpQuantity,_tmpAmount,_tmpUnit);
        final byte[] _tmpBitmapByte;
        // A NULL bitmapByte column yields a null array here.
        _tmpBitmapByte = _cursor.getBlob(_cursorIndexOfBitmapByte);
        _item.setBitmapByte(_tmpBitmapByte);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
