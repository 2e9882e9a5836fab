package com.solvavex.rkhomen_parent.common.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MessageDB {
    private SQLiteDatabase db;
    /**
     * Opens solvavex.db, or creates it, in app-private mode. The handle stays open for this object's
     * life.
     */
    public MessageDB(Context context) {
        db = context.openOrCreateDatabase("solvavex.db",
Context.MODE_PRIVATE, null);
    }
}
