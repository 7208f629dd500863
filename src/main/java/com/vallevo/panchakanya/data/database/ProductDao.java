/*
 * Declares access to the Product table: a bulk insert with replace-on-conflict, a delete and a
 * read keyed by categoryId and a case-insensitive subcategory, and a substring name search. The
 * @Transaction on deleteAndInsert runs its delete, read and insert as a single unit.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Transaction;

import com.vallevo.panchakanya.model.Product;

import java.util.List;

@Dao
public abstract class ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void saveProducts(List<Product> products);

    @Transaction
    public void deleteAndInsert(int categoryId, String subcategory, List<Product> products) {
        deleteProductList(categoryId, subcategory);
        getProductList(categoryId, subcategory);
        saveProducts(products);
    }

    /**
     * COLLATE NOCASE applies to the subcategory comparison, so "Fruits" also matches rows stored
     * as "fruits".
     */
    @Query("DELETE FROM Product WHERE categoryId=:categoryId AND subCategoryName=:subcategory COLLATE NOCASE")
    public abstract void deleteProductList(int categoryId, String subcategory);

    /**
     * GROUP BY name returns one row for each distinct product name.
     */
    @Query("SELECT * FROM Product WHERE subCategoryName=:subcategory COLLATE NOCASE AND categoryId=:categoryId GROUP BY name")
    @Transaction
    public abstract List<Product> getProductList(int categoryId, String subcategory);

    /**
     * The name argument is wrapped in % wildcards, so "dal" matches any name that contains it.
     */
    @Query("SELECT * FROM Product WHERE subCategoryName=:subcategory COLLATE NOCASE AND categoryId=:categoryId AND name LIKE '%' || :name || '%' GROUP BY name")
    @Transaction
    public abstract List<Product> getSearchedProductList(int categoryId, String subcategory, String name);

}
