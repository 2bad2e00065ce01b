/*
 * Describes the ShowItem schema to ObjectBox. It holds one static Property per field, the entity
 * name and id, the id getter and the cursor factory, and the EntityInfo getters on the shared
 * __INSTANCE return them. ShowItemCursor takes its property ids from here to label values in put.
 * MyObjectBox registers __INSTANCE with the store builder.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ShowItem_ implements EntityInfo<ShowItem> {

    public static final Property[] __ALL_PROPERTIES;
    public static final Property __ID_PROPERTY;
    public static final String __DB_NAME = "ShowItem";
    public static final String __ENTITY_NAME = "ShowItem";
    public static final Class<ShowItem> __ENTITY_CLASS = ShowItem.class;
    /**
     * Must equal ShowItem's entity id 1 in MyObjectBox's model.
     */
    public static final int __ENTITY_ID = 1;
    public static final CursorFactory<ShowItem> __CURSOR_FACTORY = new ShowItemCursor.Factory();
    @Internal
    static final ShowItemIdGetter __ID_GETTER = new ShowItemIdGetter();
    /**
     * The first argument is the index in __ALL_PROPERTIES (0 to 5), and the second is the model
     * property id (1 to 6, as in MyObjectBox). Only entityId is flagged as the id.
     */
    public static final Property entityId = new Property(0, 1, Long.TYPE, "entityId", true, "entityId");
    public static final Property id = new Property(1, 2, String.class, "id");
    public static final Property page = new Property(2, 3, Integer.TYPE, "page");
    public static final Property position = new Property(3, 4, Integer.TYPE, "position");
    public static final Property time = new Property(4, 5, Long.TYPE, "time");
    public static final Property hasNext = new Property(5, 6, Boolean.TYPE, "hasNext");

    static {
        // Static initializers run in text order, so this block sees the Property fields already
        // set. Moved above them, it would store nulls.
        Property property = entityId;
        __ALL_PROPERTIES = new Property[]{property, id, page, position, time, hasNext};
        __ID_PROPERTY = property;
    }

    public static final ShowItem_ __INSTANCE = new ShowItem_();

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShowItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ShowItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Internal
    static final class ShowItemIdGetter implements IdGetter<ShowItem> {
        ShowItemIdGetter() {
        }

        @Override
        public long getId(ShowItem object) {
            // Returns 0 for an object that has never been put, which the store treats as new.
            return object.getEntityId();
        }
    }
}
