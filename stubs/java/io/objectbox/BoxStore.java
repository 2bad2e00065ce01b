// Stand-in for ObjectBox 1.x's BoxStore: holds one Box per entity class in memory and writes them
// all to one file (java serialization) after each change; a store built on the same file reads them
// back (boxFor).
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class BoxStore {
    private final File file;
    private final Map<Class<?>, Box<?>> boxes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    BoxStore(File file, Iterable<EntityInfo<?>> entities) {
        this.file = file;
        HashMap<String, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
        HashMap<String, Long> lastIds = new HashMap<>();
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                rows = (HashMap<String, TreeMap<Long, Map<Integer, Object>>>) in.readObject();
                lastIds = (HashMap<String, Long>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        for (EntityInfo<?> info : entities) {
            TreeMap<Long, Map<Integer, Object>> stored = rows.get(info.getDbName());
            Long lastId = lastIds.get(info.getDbName());
            boxes.put(info.getEntityClass(), new Box<>(this, info,
                    stored != null ? stored : new TreeMap<>(), lastId != null ? lastId : 0));
        }
    }

    /** boxFor */
    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return box;
    }

    synchronized void save() {
        HashMap<String, TreeMap<Long, Map<Integer, Object>>> rows = new HashMap<>();
        HashMap<String, Long> lastIds = new HashMap<>();
        for (Box<?> box : boxes.values()) {
            rows.put(box.getEntityInfo().getDbName(), box.rows);
            lastIds.put(box.getEntityInfo().getDbName(), box.lastId);
        }
        File tmp = new File(file.getPath() + ".tmp");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
            out.writeObject(rows);
            out.writeObject(lastIds);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        if (!tmp.renameTo(file)) {
            throw new IllegalStateException("Cannot write " + file);
        }
    }
}
