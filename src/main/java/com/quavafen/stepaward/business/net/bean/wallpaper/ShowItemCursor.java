/*
 * Writes ShowItem objects to the store. put gathers the string id and the numeric fields and
 * passes them to one native collect call. The id that call returns is stored back on the entity
 * through setEntityId. getId reads entityId through ShowItem_'s getter.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ShowItemCursor extends Cursor<ShowItem> {
    private static final ShowItem_.ShowItemIdGetter ID_GETTER = ShowItem_.__ID_GETTER;

    /**
     * Property ids 2 to 6 from ShowItem_, matching the ids in MyObjectBox's model; they label each
     * value passed to collect.
     */
    private final static int __ID_id = ShowItem_.id.id;
    private final static int __ID_page = ShowItem_.page.id;
    private final static int __ID_position = ShowItem_.position.id;
    private final static int __ID_time = ShowItem_.time.id;
    private final static int __ID_hasNext = ShowItem_.hasNext.id;

    @Internal
    static final class Factory implements CursorFactory<ShowItem> {
        @Override
        public Cursor<ShowItem> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new ShowItemCursor(tx, cursorPtr, boxStore);
        }
    }

    public ShowItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShowItem entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ShowItem entity) {
        String id = entity.getId();
        // For a null id, 0 is sent in place of the property id, so the string pair is passed empty
        // instead of carrying a value.
        int __id1 = id != null ? __ID_id : 0;
        long __time = entity.getTime();
        int __page = entity.getPage();
        int __position = entity.getPosition();
        boolean __hasNext = entity.isHasNext();
        // Each value goes with its property id. The first string pair carries id and the next
        // three pairs are empty. Then time, page, position and hasNext (as 1 or 0) follow, and the
        // remaining zero pairs carry nothing. The property ids, not the slot positions, tell the
        // store which field a value fills.
        long __id = collect313311(this.cursor, entity.getEntityId(), 3, __id1, id, 0, null, 0, null, 0, null, __ID_time, __time, __ID_page, __page, __ID_position, __position, __ID_hasNext, __hasNext ? 1 : 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setEntityId(__id);
        return __id;
    }
}
