/*
 * Describes SettingData to ObjectBox. It holds a static Property for each of the three fields, the
 * id property, the entity name and id, the id getter and the cursor factory. The EntityInfo
 * getters on the shared __INSTANCE return these values. MyObjectBox registers __INSTANCE, and
 * SettingDataCursor reads its property ids from here.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SettingData_ implements EntityInfo<SettingData> {

    public static final Property[] __ALL_PROPERTIES;
    public static final Property __ID_PROPERTY;
    public static final String __DB_NAME = "SettingData";
    public static final String __ENTITY_NAME = "SettingData";
    public static final Class<SettingData> __ENTITY_CLASS = SettingData.class;
    /**
     * Must equal the entity id 3 given to SettingData in MyObjectBox's model.
     */
    public static final int __ENTITY_ID = 3;
    public static final CursorFactory<SettingData> __CURSOR_FACTORY = new SettingDataCursor.Factory();
    @Internal
    static final SettingDataIdGetter __ID_GETTER = new SettingDataIdGetter();
    /**
     * The first argument is the position in __ALL_PROPERTIES (0 to 2), and the second is the model
     * property id (1 to 3). The true flag marks entityId as the id property.
     */
    public static final Property entityId = new Property(0, 1, Long.TYPE, "entityId", true, "entityId");
    public static final Property callShowSwitch = new Property(1, 2, Boolean.TYPE, "callShowSwitch");
    public static final Property lockSwitch = new Property(2, 3, Boolean.TYPE, "lockSwitch");

    static {
        // This block runs after the Property fields above because static initializers run in text
        // order. Placed above them, it would fill the array with nulls.
        Property property = entityId;
        __ALL_PROPERTIES = new Property[]{property, callShowSwitch, lockSwitch};
        __ID_PROPERTY = property;
    }

    public static final SettingData_ __INSTANCE = new SettingData_();

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SettingData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<SettingData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<SettingData> getEntityClass() {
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
    static final class SettingDataIdGetter implements IdGetter<SettingData> {
        SettingDataIdGetter() {
        }

        @Override
        public long getId(SettingData object) {
            // Returns 0 until the first put assigns an id.
            return object.getEntityId();
        }
    }
}
