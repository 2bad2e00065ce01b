// Stand-in for ObjectBox 1.x's Cursor: the generated subclass hands an entity's values to the
// collect* calls as (property id, value) pairs; id 0 marks an unused slot. Flag 1 opens a row,
// flag 2 closes it and stores it under the given key (0: a new key is assigned), which is returned.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;
    private Map<Integer, Object> row;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    private long collect(long key, int flags, Object... pairs) {
        if ((flags & 1) != 0 || row == null) {
            row = new HashMap<>();
        }
        for (int i = 0; i < pairs.length; i += 2) {
            int id = (Integer) pairs[i];
            if (id != 0) {
                row.put(id, pairs[i + 1]);
            }
        }
        if ((flags & 2) == 0) {
            return 0;
        }
        Map<Integer, Object> done = row;
        row = null;
        return boxStoreForEntities.boxFor(entityInfo.getEntityClass()).storeRow(key, done);
    }

    protected long collect313311(long cursor, long key, int flags,
                                 int idStr1, String str1, int idStr2, String str2, int idStr3, String str3,
                                 int idBytes, byte[] bytes,
                                 int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
                                 int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
                                 int idFloat, float float1, int idDouble, double double1) {
        return collect(key, flags, idStr1, str1, idStr2, str2, idStr3, str3, idBytes, bytes,
                idLong1, long1, idLong2, long2, idLong3, long3, idInt1, int1, idInt2, int2, idInt3, int3,
                idFloat, float1, idDouble, double1);
    }

    protected long collect400000(long cursor, long key, int flags, int idStr1, String str1,
                                 int idStr2, String str2, int idStr3, String str3, int idStr4, String str4) {
        return collect(key, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4);
    }

    protected long collect004000(long cursor, long key, int flags, int idLong1, long long1,
                                 int idLong2, long long2, int idLong3, long long3, int idLong4, long long4) {
        return collect(key, flags, idLong1, long1, idLong2, long2, idLong3, long3, idLong4, long4);
    }
}
