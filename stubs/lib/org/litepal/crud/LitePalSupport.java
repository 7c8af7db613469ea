// Stand-in for LitePal (org.litepal.crud): LitePalSupport, the base class of models stored as table rows.
package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Inserts this object as a new row of its class's table; true when the row was written. */
    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.fields(getClass())) {
                LitePal.put(values, f, f.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return LitePal.database(getClass()).insert(getClass().getSimpleName(), null, values) != -1;
    }
}
