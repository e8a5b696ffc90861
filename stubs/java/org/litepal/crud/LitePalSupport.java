/*
 * Replacement written for this project for the LitePal library (org.litepal), which no registry
 * here serves. Models extend LitePalSupport; save() writes the object's fields to its table: an
 * object that was read from or already saved to the database updates its row, any other object
 * is inserted and gets the new row id (also put in its "id" field, if it has one); after
 * clearSavedState() it is inserted anew. Nothing else of the library's model API (delete, update,
 * associations) is provided.
 */
package org.litepal.crud;

import org.litepal.Database;

public class LitePalSupport {

    /**
     * Row id of this object in its table, 0 when it has none. Transient so that it is neither a
     * column nor serialised by Gson.
     */
    transient long baseObjId;

    public boolean save() {
        long id = Database.save(this, baseObjId);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        return false;
    }

    /**
     * Forgets this object's row, so that the next save() inserts it as a new one.
     */
    public void clearSavedState() {
        baseObjId = 0;
    }

}
