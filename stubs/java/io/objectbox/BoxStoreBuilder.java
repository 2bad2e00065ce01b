// Stand-in for ObjectBox 1.x's BoxStoreBuilder: androidContext, build. The store's file is
// objectbox/data.ser in the app's files dir.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    private final byte[] model;
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private File directory;

    public BoxStoreBuilder(byte[] model) {
        this.model = model;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** androidContext */
    public BoxStoreBuilder androidContext(Context context) {
        directory = new File(context.getFilesDir(), "objectbox");
        return this;
    }

    /** build */
    public BoxStore build() {
        if (directory == null) {
            throw new IllegalStateException("No Android context given");
        }
        if (model == null || model.length == 0) {
            throw new IllegalStateException("No model");
        }
        directory.mkdirs();
        return new BoxStore(new File(directory, "data.ser"), entities);
    }
}
