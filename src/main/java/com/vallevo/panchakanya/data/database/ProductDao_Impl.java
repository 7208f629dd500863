/*
 * Implements ProductDao on a RoomDatabase, using an eight-column insert adapter and a shared
 * delete statement built in the constructor. deleteAndInsert opens an outer transaction around the
 * abstract class's body. The delete, read and insert inside it each open nested transactions, so a
 * failure in any one of them rolls back the whole replacement. Reads bind their arguments in SQL
 * placeholder order, run inside a transaction, and build each Product through its eight-argument
 * constructor.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.vallevo.panchakanya.model.Product;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ProductDao_Impl extends ProductDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter __insertionAdapterOfProduct;
  private final SharedSQLiteStatement __preparedStmtOfDeleteProductList;

  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProduct = new EntityInsertionAdapter<Product>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order 1 to 8 follows this column list, and bind below must match it.
        return "INSERT OR REPLACE INTO `Product`(`productId`,`categoryId`,`categoryName`,`name`,`subCategoryName`,`rate`,`imageName`,`unit`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Product value) {
        // productId, categoryId and rate are primitives and are always bound. Only the String
        // fields can become NULL.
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
      }
    };
    this.__preparedStmtOfDeleteProductList = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Product WHERE categoryId=? AND subCategoryName=? COLLATE NOCASE";
        return _query;
      }
    };
  }

  @Override
  public void saveProducts(List<Product> products) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfProduct.insert(products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndInsert(final int categoryId, final String subcategory,
      final List<Product> products) {
    // The outer transaction makes the delete and insert atomic. If saveProducts throws, the rows
    // already deleted for that category and subcategory are restored by the rollback.
    __db.beginTransaction();
    try {
      // Calls the abstract class's body, which runs deleteProductList, getProductList and
      // saveProducts in turn inside this transaction.
      super.deleteAndInsert(categoryId, subcategory, products);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteProductList(int categoryId, String subcategory) {
    // The statement is acquired before the transaction opens, and the finally block releases it
    // even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteProductList.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // categoryId fills placeholder 1 and subcategory fills placeholder 2, matching the order in
      // the DELETE text.
      _stmt.bindLong(_argIndex, categoryId);
      _argIndex = 2;
      // A null subcategory binds NULL, and a comparison with NULL is never true in SQL, so no rows
      // are deleted in that case.
      if (subcategory == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, subcategory);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteProductList.release(_stmt);
    }
  }

  @Override
  public List<Product> getProductList(int categoryId, String subcategory) {
    // The SQL puts subcategory first and categoryId second, the reverse of the method's parameter
    // order. The binding below follows the SQL order.
    final String _sql = "SELECT * FROM Product WHERE subCategoryName=? COLLATE NOCASE AND categoryId=? GROUP BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (subcategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subcategory);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    // The query and all row mapping run inside a transaction that is marked successful only after
    // every row is built.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
        final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
        final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfSubCategoryName = _cursor.getColumnIndexOrThrow("subCategoryName");
        final int _cursorIndexOfRate = _cursor.getColumnIndexOrThrow("rate");
        final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
        final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
        // Column indexes are looked up once by name. An empty result yields an empty list, not
        // null.
        final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Product _item;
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
          // The constructor arguments must stay in this order (id, categoryId, categoryName, name,
          // subCategoryName, rate, imageName, unit) to match Product's constructor.
          _item = new Product(_tmpProductId,_tmpCategoryId,_tmpCategoryName,_tmpName,_tmpSubCategoryName,_tmpRate,_tmpImageName,_tmpUnit);
          _result.add(_item);
        }
        // This point is reached only if every row mapped without throwing. Otherwise the outer
        // finally ends the transaction without success.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the enclosing finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Product> getSearchedProductList(int categoryId, String subcategory, String name) {
    // The search term is wrapped as '%'||?||'%' in SQL, so callers pass plain text. For example,
    // "rice" matches "Brown Rice", because LIKE in SQLite ignores ASCII case.
    final String _sql = "SELECT * FROM Product WHERE subCategoryName=? COLLATE NOCASE AND "
        + "categoryId=? AND name LIKE '%' || ? || '%' GROUP BY name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (subcategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, subcategory);
    }
    // Placeholders are bound in SQL order: 1 is subcategory, 2 is categoryId and 3 is the name
    // term.
    _argIndex = 2;
    _statement.bindLong(_argIndex, categoryId);
    _argIndex = 3;
    // A null name makes the LIKE test NULL, so the query returns no rows.
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfProductId = _cursor.getColumnIndexOrThrow("productId");
        final int _cursorIndexOfCategoryId = _cursor.getColumnIndexOrThrow("categoryId");
        final int _cursorIndexOfCategoryName = _cursor.getColumnIndexOrThrow("categoryName");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfSubCategoryName = _cursor.getColumnIndexOrThrow("subCategoryName");
        final int _cursorIndexOfRate = _cursor.getColumnIndexOrThrow("rate");
        final int _cursorIndexOfImageName = _cursor.getColumnIndexOrThrow("imageName");
        final int _cursorIndexOfUnit = _cursor.getColumnIndexOrThrow("unit");
        final List<Product> _result = new ArrayList<Product>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Product _item;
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
          // Each row is built the same way as in getProductList, and the constructor order must
          // again match Product's.
          _item = new Product(_tmpProductId,_tmpCategoryId,_tmpCategoryName,_tmpName,_tmpSubCategoryName,_tmpRate,_tmpImageName,_tmpUnit);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
