// Stand-in for ObjectBox 1.x's Box: the stored objects of one entity class, kept in memory by key
// (rows of property id -> value) and saved by the BoxStore after each change: put, remove, query,
// find(Property, String).
package io.objectbox;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import io.objectbox.query.QueryBuilder;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    final TreeMap<Long, Map<Integer, Object>> rows;
    long lastId;

    Box(BoxStore store, EntityInfo<T> info, TreeMap<Long, Map<Integer, Object>> rows, long lastId) {
        this.store = store;
        this.info = info;
        this.rows = rows;
        this.lastId = lastId;
    }

    public EntityInfo<T> getEntityInfo() {
        return info;
    }

    /** put: stores the object and returns its key, which the cursor also writes back. */
    public long put(T entity) {
        synchronized (store) {
            Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(store), info.getEntityId(), store);
            long id = cursor.put(entity);
            store.save();
            return id;
        }
    }

    long storeRow(long key, Map<Integer, Object> row) {
        long id = key != 0 ? key : lastId + 1;
        lastId = Math.max(lastId, id);
        rows.put(id, row);
        return id;
    }

    /** remove: removes the stored object with this object's key. */
    public boolean remove(T entity) {
        synchronized (store) {
            boolean removed = rows.remove(info.getIdGetter().getId(entity)) != null;
            store.save();
            return removed;
        }
    }

    public boolean removeIds(List<Long> ids) {
        synchronized (store) {
            for (Long id : ids) {
                rows.remove(id);
            }
            store.save();
            return !ids.isEmpty();
        }
    }

    /** query */
    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }

    /** find by one property's value */
    public List<T> find(Property property, String value) {
        return query().equal(property, value).build().find();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<Long> matching(List<QueryBuilder.Condition> conditions, List<Property> order) {
        synchronized (store) {
            List<Long> ids = new ArrayList<>();
            for (Map.Entry<Long, Map<Integer, Object>> e : rows.entrySet()) {
                boolean ok = true;
                for (QueryBuilder.Condition c : conditions) {
                    ok &= c.matches(value(e.getKey(), e.getValue(), c.property));
                }
                if (ok) {
                    ids.add(e.getKey());
                }
            }
            for (int i = order.size() - 1; i >= 0; i--) {
                Property p = order.get(i);
                ids.sort(Comparator.comparing(id -> (Comparable) value(id, rows.get(id), p),
                        Comparator.nullsFirst(Comparator.naturalOrder())));
            }
            return ids;
        }
    }

    private static Object value(long id, Map<Integer, Object> row, Property property) {
        return property.isId ? (Object) id : row.get(property.id);
    }

    /** Builds an object as ObjectBox does: no-arg constructor, then each property's field by name. */
    public T read(long id) {
        synchronized (store) {
            Map<Integer, Object> row = rows.get(id);
            return row == null ? null : read(id, row);
        }
    }

    private T read(long id, Map<Integer, Object> row) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property p : info.getAllProperties()) {
                Object value = value(id, row, p);
                if (value != null) {
                    Field field = field(info.getEntityClass(), p.name);
                    field.setAccessible(true);
                    field.set(entity, convert(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + info.getEntityName(), e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number n = (Number) value;
        if (type == boolean.class || type == Boolean.class) return n.longValue() != 0;
        if (type == int.class || type == Integer.class) return n.intValue();
        if (type == long.class || type == Long.class) return n.longValue();
        if (type == short.class || type == Short.class) return n.shortValue();
        if (type == byte.class || type == Byte.class) return n.byteValue();
        if (type == float.class || type == Float.class) return n.floatValue();
        if (type == double.class || type == Double.class) return n.doubleValue();
        return value;
    }
}
