/*
 * Room DAO for the Banner table: delete all rows, insert a list, or read every row back.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.vallevo.panchakanya.model.Banner;

import java.util.List;

@Dao
public interface BannerDao {

    @Query("DELETE FROM Banner")
    void deleteBanners();

    /**
     * A banner whose bannerId already exists replaces the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertBanners(List<Banner> banners);

    /**
     * Returns inactive banners too; there is no isActive filter.
     */
    @Query("SELECT * FROM Banner")
    List<Banner> getBanners();
}
