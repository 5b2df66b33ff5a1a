/*
 * Opens one shared SQLite database through ORMLite, builds the tb_listen, tb_down and
 * Version-mapped tables the first time it is opened, and adds the isbuy column to the two older
 * tables when the schema version goes up. Callers get the single helper from getHelper and then
 * ask it for a typed Dao for each entity. Each Dao is fetched lazily once and kept in a static
 * field until close clears it.
 */
package com.sylario.app.base.Ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sylario.app.base.Utils.L;

import java.sql.SQLException;

/**
 * ormlite主要工具类
 */
public class BaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * This is passed to the superclass as the database file name, not as a table name, so changing
     * it opens a separate, empty database.
     */
    private static final String TABLE_NAME = "ormlite-huhu2018.db";

    private static BaseHelper instance;
    private static Dao<Listen, Integer> dao1;
    private static Dao<Down, Integer> dao2;
    private static Dao<Version, Integer> dao3;
    /**
     * Android compares this value with the version stored in the file; a higher value here makes
     * it call onUpgrade with the stored number as oldVersion.
     */
    private static final int DB_VERSION = 2; //更新数据库的话  记得要加1
    private BaseHelper(Context context) {
        super(context, TABLE_NAME, null, DB_VERSION);
    }

    /**
     * Fresh installs never run these statements, because onCreate builds both tables from Listen
     * and Down, which already declare an isbuy field.
     */
    private static final String INSERT_COLUMN_LISTEN = "ALTER TABLE tb_listen ADD isbuy VARCHAR(12)";
    private static final String INSERT_COLUMN_DOWN = "ALTER TABLE tb_down ADD isbuy VARCHAR(12)";

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            L.i("新建表");
            TableUtils.createTable(connectionSource, Listen.class);
            TableUtils.createTable(connectionSource, Down.class);
            TableUtils.createTable(connectionSource, Version.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,int oldVersion, int newVersion) {
        L.i("升级表");
        // Any older version gets both ALTER statements. With DB_VERSION at 2, that means a
        // database at version 1 gains isbuy in tb_listen and tb_down.
        if (oldVersion < newVersion) {
            try {
                L.i("oldVersion:"+oldVersion+"   newVersion:"+newVersion);
                database.beginTransaction();
                database.execSQL(INSERT_COLUMN_LISTEN);
                database.execSQL(INSERT_COLUMN_DOWN);
                // Without this mark, endTransaction rolls back both column additions.
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch (Exception e) {
                //需要处理异常
                L.e(e.getMessage());
            }
        }
    }

    /**
     * 单例获取该Helper
     */
    public static synchronized BaseHelper getHelper(Context context) {
        // The helper keeps the Context from the first call, and contexts passed on later calls are
        // ignored.
        if (instance == null) {
            synchronized (BaseHelper.class) {
                if (instance == null)
                    instance = new BaseHelper(context);
            }
        }
        return instance;
    }

    public  Dao<Listen, Integer> getListenDao()  {
        // If getDao fails, the field stays null, so this returns null and the next call tries
        // again.
        if (dao1 == null) {
            try {
                dao1 = getDao(Listen.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao1;
    }

    public  Dao<Down, Integer> getDownDao()  {
        if (dao2 == null) {
            try {
                dao2 = getDao(Down.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao2;
    }

    public  Dao<Version, Integer> getVersionDao()  {
        if (dao3 == null) {
            try {
                dao3 = getDao(Version.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao3;
    }
    @Override
    public void close() {
        // Clearing the cached Daos makes the next getter fetch fresh ones, but the singleton
        // instance stays set, so getHelper goes on returning this same helper.
        super.close();
        dao1 = null;
        dao2 = null;
        dao3 = null;
    }
}
