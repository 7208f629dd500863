/*
 * Room DAO for the News table, with single and bulk upserts, a full delete and two reads.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.vallevo.panchakanya.model.News;

import java.util.List;

@Dao
public interface NewsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeNews(List<News> news);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void storeNews(News news);

    @Query("DELETE FROM News")
    void deleteNews();

    /**
     * Only rows with isActive=1; newsDate is TEXT, so the ordering compares strings.
     */
    @Query("SELECT * FROM News WHERE isActive=1 ORDER BY newsDate DESC")
    List<News> fetchNewsData();

    /**
     * NEWS matches the News table because SQLite table names ignore case.
     */
    @Query("SELECT * FROM NEWS WHERE newsId=:newsId")
    News fetchNews(int newsId);
}
