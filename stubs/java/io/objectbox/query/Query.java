// Stand-in for ObjectBox 1.x's Query, over the box's rows in key order: c = findFirst, e = find,
// i = count, j = remove.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

public class Query<T> {
    private final Box<T> box;
    private final List<QueryBuilder.Condition> conditions;

    Query(Box<T> box, List<QueryBuilder.Condition> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    /** findFirst */
    public T c() {
        List<Long> ids = box.matching(conditions);
        return ids.isEmpty() ? null : box.read(ids.get(0));
    }

    /** find */
    public List<T> e() {
        List<T> result = new ArrayList<>();
        for (Long id : box.matching(conditions)) {
            result.add(box.read(id));
        }
        return result;
    }

    /** count */
    public long i() {
        return box.matching(conditions).size();
    }

    /** remove */
    public long j() {
        List<Long> ids = box.matching(conditions);
        box.removeIds(ids);
        return ids.size();
    }
}
