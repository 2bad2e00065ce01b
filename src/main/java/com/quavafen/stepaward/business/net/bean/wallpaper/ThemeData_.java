/*
 * Describes the ThemeData entity to the ObjectBox database as an EntityInfo: entity name, database
 * name, numeric entity ID, and one Property per stored field. The static constants hold all of
 * this, and the interface methods only return these constants or literal copies of them. ObjectBox
 * reads and writes rows through the cursor factory, and takes an object's key through the ID
 * getter. That getter reads entityId, the same field that the ID property names.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class ThemeData_ implements EntityInfo<ThemeData> {

    /**
     * The database name and the entity name are both "ThemeData", and getDbName and getEntityName
     * return these strings as literals, so a rename has to change both the constant and the
     * method.
     */
    public static final String __DB_NAME = "ThemeData";
    /**
     * getEntityId returns this value again as the literal 2, so the two must stay equal.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "ThemeData";
    public static final Class<ThemeData> __ENTITY_CLASS = ThemeData.class;

    /**
     * The first number is the property's position in __ALL_PROPERTIES and the second is its own
     * ID. The true flag and the repeated name mark entityId as the key, which matches
     * __ID_PROPERTY below and the ID getter.
     */
    public static final Property entityId = new Property(0, 1, long.class, "entityId", true, "entityId");
    public static final Property id = new Property(1, 2, String.class, "id");

    /**
     * 封面图
     */
    public static final Property coverUrl = new Property(2, 29, String.class, "coverUrl");

    /**
     * 分享链接（预览地址）
     */
    public static final Property shareUrl = new Property(3, 4, String.class, "shareUrl");

    /**
     * 模板名称
     */
    public static final Property templateName = new Property(4, 30, String.class, "templateName");

    /**
     * 名称
     */
    public static final Property showTitle = new Property(5, 6, String.class, "showTitle");

    /**
     * 铃声地址
     */
    public static final Property ringUrl = new Property(6, 7, String.class, "ringUrl");

    /**
     * 模板来源
     */
    public static final Property templateSource = new Property(7, 31, String.class, "templateSource");

    /**
     * 点赞数
     */
    public static final Property likeCount = new Property(8, 9, int.class, "likeCount");

    /**
     * 类型
     */
    public static final Property type = new Property(9, 11, int.class, "type");

    /**
     * 作者
     */
    public static final Property author = new Property(10, 12, String.class, "author");

    /**
     * 主题模板类型
     */
    public static final Property templateType = new Property(11, 13, int.class, "templateType");

    /**
     * 来电秀点击使用数量
     */
    public static final Property callUseCount = new Property(12, 33, int.class, "callUseCount");

    /**
     * 锁屏点击使用数量
     */
    public static final Property lockUseCount = new Property(13, 34, int.class, "lockUseCount");

    /**
     * 桌面点击使用数量
     */
    public static final Property desktopUseCount = new Property(14, 35, int.class, "desktopUseCount");

    /**
     * 本地路径
     */
    public static final Property path = new Property(15, 14, String.class, "path");

    /**
     * 预留属性----是否点赞
     */
    public static final Property isLike = new Property(16, 15, boolean.class, "isLike");

    /**
     * 预留属性----是否选择主题
     */
    public static final Property isCurrentTheme = new Property(17, 16, boolean.class, "isCurrentTheme");

    /**
     * 预留属性----是否选择壁纸
     */
    public static final Property isCurrentWallpaper = new Property(18, 17, boolean.class, "isCurrentWallpaper");

    /**
     * 预留属性----是否选择锁屏壁纸
     */
    public static final Property isCurrentLockScreen = new Property(19, 32, boolean.class, "isCurrentLockScreen");

    /**
     * 预留属性----是否是主题
     */
    public static final Property isTheme = new Property(20, 18, boolean.class, "isTheme");

    public static final Property isLocal = new Property(21, 19, boolean.class, "isLocal");

    /**
     * 预留属性----是否静音
     */
    public static final Property isMute = new Property(22, 36, boolean.class, "isMute");

    /**
     * 预留属性----视频下载时的下载ID
     */
    public static final Property videoDownloadID = new Property(23, 20, long.class, "videoDownloadID");

    /**
     * 预留属性---视频是否下载成功
     */
    public static final Property isVideoDownloadSuccess = new Property(24, 21, boolean.class, "isVideoDownloadSuccess");

    /**
     * 预留属性----图片是否下载成功
     */
    public static final Property isImageDownloadSuccess = new Property(25, 22, boolean.class, "isImageDownloadSuccess");

    /**
     * 添加的电话号码
     */
    public static final Property phoneNumber = new Property(26, 23, String.class, "phoneNumber");

    public static final Property ringtone = new Property(27, 24, String.class, "ringtone");

    /**
     * 是否设置录音
     */
    public static final Property isRecordAudio = new Property(28, 25, boolean.class, "isRecordAudio");

    /**
     * 分类id
     */
    public static final Property classifyId = new Property(29, 26, String.class, "classifyId");

    /**
     * 分类名称
     */
    public static final Property classifyName = new Property(30, 27, String.class, "classifyName");

    /**
     * 本地路径
     */
    public static final Property localPath = new Property(31, 28, String.class, "localPath");

    /**
     * Holds all 32 properties in the order of their first constructor number, from 0 for entityId
     * to 31 for localPath. getAllProperties returns this same array, not a copy.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            entityId,
            id,
            coverUrl,
            shareUrl,
            templateName,
            showTitle,
            ringUrl,
            templateSource,
            likeCount,
            type,
            author,
            templateType,
            callUseCount,
            lockUseCount,
            desktopUseCount,
            path,
            isLike,
            isCurrentTheme,
            isCurrentWallpaper,
            isCurrentLockScreen,
            isTheme,
            isLocal,
            isMute,
            videoDownloadID,
            isVideoDownloadSuccess,
            isImageDownloadSuccess,
            phoneNumber,
            ringtone,
            isRecordAudio,
            classifyId,
            classifyName,
            localPath
    };

    /**
     * This is the same object as entityId, so the key property and the ID getter use one field.
     */
    public static final Property __ID_PROPERTY = entityId;
    /**
     * One shared instance is enough because the class has no instance state: every method returns
     * a static constant or a literal.
     */
    public static final ThemeData_ __INSTANCE = new ThemeData_();

    /**
     * Makes the cursors through which ObjectBox reads and writes ThemeData rows. getCursorFactory
     * hands out this one shared factory.
     */
    public static final CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();
    @Internal
    static final ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    @Override
    public Class<ThemeData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return "ThemeData";
    }

    @Override
    public String getDbName() {
        return "ThemeData";
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public int getEntityId() {
        return 2;
    }

    @Override
    public IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the key directly from ThemeData.getEntityId with no null check, so passing a null
     * object throws a NullPointerException.
     */
    @Internal
    static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }
}
