/*
 * Writes SettingData objects to the store. The Factory builds one cursor per transaction, and
 * getId reads entityId through SettingData_'s getter. put hands both switches to a single native
 * collect call and then stores the returned id back on the entity.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class SettingDataCursor extends Cursor<SettingData> {
    private static final SettingData_.SettingDataIdGetter ID_GETTER = SettingData_.__ID_GETTER;

    /**
     * These are property ids 2 and 3 from SettingData_; collect uses them to tell which field each
     * value belongs to.
     */
    private final static int __ID_callShowSwitch = SettingData_.callShowSwitch.id;
    private final static int __ID_lockSwitch = SettingData_.lockSwitch.id;

    @Internal
    static final class Factory implements CursorFactory<SettingData> {
        @Override
        public Cursor<SettingData> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new SettingDataCursor(tx, cursorPtr, boxStore);
        }
    }

    public SettingDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SettingData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(SettingData entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(SettingData entity) {
        boolean __assignable = entity.isCallShowSwitch();
        boolean __assignable2 = entity.isLockSwitch();
        // Booleans are passed as 1 or 0, each with its property id, and the trailing zero pairs
        // carry nothing. An entity whose entityId is 0 gets a newly assigned id back.
        long __id = collect004000(this.cursor, entity.getEntityId(), 3, __ID_callShowSwitch, __assignable ? 1 : 0, __ID_lockSwitch, __assignable2 ? 1 : 0, 0, 0, 0, 0);
        entity.setEntityId(__id);
        return __id;
    }
}
