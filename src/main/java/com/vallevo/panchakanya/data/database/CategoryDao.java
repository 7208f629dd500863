/*
 * Room DAO for the Category table: clear it, insert a list, read all rows, or look up one name by
 * id.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.vallevo.panchakanya.model.Category;

import java.util.List;

@Dao
public interface CategoryDao {

    @Query("DELETE FROM Category")
    void deleteCategories();

    /**
     * A category whose categoryId already exists overwrites the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertCategory(List<Category> categories);

    @Query("SELECT * FROM Category")
    List<Category> fetchCategories();

    /**
     * Returns null when no category has that id.
     */
    @Query("SELECT name FROM Category WHERE categoryId=:categoryId")
    String fetchCategoryName(int categoryId);
}
