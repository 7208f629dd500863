/*
 * Holds the Room database of five entity tables at schema version 1 and hands out its DAOs.
 * Callers get the database through getInstance, which builds it under the name panchakanya_db and
 * then keeps returning it; Room supplies the DAO implementations.
 */
package com.vallevo.panchakanya.data.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.vallevo.panchakanya.model.Banner;
import com.vallevo.panchakanya.model.Category;
import com.vallevo.panchakanya.model.News;
import com.vallevo.panchakanya.model.Product;
import com.vallevo.panchakanya.model.SavedProduct;

@Database(entities = {News.class, Banner.class, Category.class, Product.class, SavedProduct.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "panchakanya_db";
    private static final Object LOCK = new Object();
    private static AppDatabase sInstance;

    // Builds with the application context so the database never keeps an Activity alive; later
    // calls return the stored instance.
    public static AppDatabase getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = Room.databaseBuilder(context.getApplicationContext(),
                        AppDatabase.class, DATABASE_NAME).build();
            }
        }
        return sInstance;
    }

    public abstract NewsDao newsDao();

    public abstract BannerDao bannerDao();

    public abstract CategoryDao categoryDao();

    public abstract ProductDao productDao();

    public abstract SavedProductDao savedProductDao();
}
