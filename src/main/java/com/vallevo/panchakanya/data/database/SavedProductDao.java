/*
 * Declares access to the savedproduct table: a replacing insert, reads per category, a category
 * list derived from saved rows, deletes by all, category or product, and amount totals and
 * quantity lookups. The category list query aliases categoryName as name so its rows fill Category
 * objects.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.SavedProduct;

import java.util.List;

@Dao
public interface SavedProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void saveSelectedProduct(SavedProduct product);

    /**
     * Rows are sorted by subCategoryName, so products from the same subcategory appear next to
     * each other.
     */
    @Query("SELECT * from savedproduct WHERE categoryId=:categoryId ORDER BY  subCategoryName")
    List<SavedProduct> getStoredProducts(int categoryId);

    /**
     * GROUP BY categoryName returns one Category for each distinct category name among the saved
     * rows.
     */
    @Query("SELECT categoryId,SavedProduct.categoryName as name FROM savedproduct GROUP BY categoryName")
    List<Category> getStoredCategoriesOfProducts();

    @Query("DELETE FROM savedproduct")
    void deleteAllProduct();

    @Query("DELETE FROM savedproduct WHERE categoryId=:categoryId")
    void deleteProductFromCategory(int categoryId);

    @Query("DELETE FROM savedproduct WHERE productId=:productId")
    void deleteProduct(int productId);

    /**
     * Adds up amount over the saved rows of one category.
     */
    @Query("SELECT SUM(amount) FROM savedproduct WHERE categoryId=:categoryId")
    double getTotalAmountOfCategory(int categoryId);

    @Query("SELECT SUM(amount) FROM savedproduct")
    double getTotalAmountOfAllProducts();

    /**
     * Reads the quantity column of the row whose productId matches.
     */
    @Query("SELECT quantity FROM SavedProduct WHERE productId= :productId")
    int getQuantityOfProduct(int productId);

}
