// Stand-in for ObjectBox 1.x's Query, over the box's rows in key order: findFirst, find, count,
// remove; sorted by the builder's order properties, then by key.
package io.objectbox.query;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;
import io.objectbox.Property;

public class Query<T> {
    private final Box<T> box;
    private final List<QueryBuilder.Condition> conditions;
    private final List<Property> order;

    Query(Box<T> box, List<QueryBuilder.Condition> conditions, List<Property> order) {
        this.box = box;
        this.conditions = conditions;
        this.order = order;
    }

    /** findFirst */
    public T findFirst() {
        List<Long> ids = box.matching(conditions, order);
        return ids.isEmpty() ? null : box.read(ids.get(0));
    }

    /** find */
    public List<T> find() {
        List<T> result = new ArrayList<>();
        for (Long id : box.matching(conditions, order)) {
            result.add(box.read(id));
        }
        return result;
    }

    /** count */
    public long count() {
        return box.matching(conditions, order).size();
    }

    /** remove */
    public long remove() {
        List<Long> ids = box.matching(conditions, order);
        box.removeIds(ids);
        return ids.size();
    }
}
