package com.torteren.secondmoveliveproject.SqlitUtils;

import android.content.Context;

import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database; an older schema is dropped and created again.
 */
public class DatabaseOpenHelper extends DaoMaster.OpenHelper {
    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
