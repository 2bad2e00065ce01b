/*
 * Writes ThemeData items into the ObjectBox database by flattening each stored field into pairs of
 * property id and value. The property ids are looked up once into static fields. put reads each
 * value through ThemeData's getters and hands them to the native collect calls in a fixed
 * sequence; the last call saves the row and returns its key. Fields marked @Transient in ThemeData
 * have no property id here, so they are never stored.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class ThemeDataCursor extends Cursor<ThemeData> {
    @Internal
    static final class Factory implements CursorFactory<ThemeData> {
        @Override
        public Cursor<ThemeData> createCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
            return new ThemeDataCursor(tx, cursor, boxStoreForEntities);
        }
    }

    /**
     * Reads the entity key from an item; getId delegates to it.
     */
    private static final ThemeData_.ThemeDataIdGetter ID_GETTER = ThemeData_.__ID_GETTER;

    /**
     * Property ids are copied once into static constants so that put does not look them up on
     * every call. A ThemeData field with no constant here, such as showLikeCount or coverColor, is
     * not stored.
     */
    private static final int __ID_id = ThemeData_.id.id;
    private static final int __ID_coverUrl = ThemeData_.coverUrl.id;
    private static final int __ID_shareUrl = ThemeData_.shareUrl.id;
    private static final int __ID_templateName = ThemeData_.templateName.id;
    private static final int __ID_showTitle = ThemeData_.showTitle.id;
    private static final int __ID_ringUrl = ThemeData_.ringUrl.id;
    private static final int __ID_templateSource = ThemeData_.templateSource.id;
    private static final int __ID_likeCount = ThemeData_.likeCount.id;
    private static final int __ID_type = ThemeData_.type.id;
    private static final int __ID_author = ThemeData_.author.id;
    private static final int __ID_templateType = ThemeData_.templateType.id;
    private static final int __ID_callUseCount = ThemeData_.callUseCount.id;
    private static final int __ID_lockUseCount = ThemeData_.lockUseCount.id;
    private static final int __ID_desktopUseCount = ThemeData_.desktopUseCount.id;
    private static final int __ID_path = ThemeData_.path.id;
    private static final int __ID_isLike = ThemeData_.isLike.id;
    private static final int __ID_isCurrentTheme = ThemeData_.isCurrentTheme.id;
    private static final int __ID_isCurrentWallpaper = ThemeData_.isCurrentWallpaper.id;
    private static final int __ID_isCurrentLockScreen = ThemeData_.isCurrentLockScreen.id;
    private static final int __ID_isTheme = ThemeData_.isTheme.id;
    private static final int __ID_isLocal = ThemeData_.isLocal.id;
    private static final int __ID_isMute = ThemeData_.isMute.id;
    private static final int __ID_videoDownloadID = ThemeData_.videoDownloadID.id;
    private static final int __ID_isVideoDownloadSuccess = ThemeData_.isVideoDownloadSuccess.id;
    private static final int __ID_isImageDownloadSuccess = ThemeData_.isImageDownloadSuccess.id;
    private static final int __ID_phoneNumber = ThemeData_.phoneNumber.id;
    private static final int __ID_ringtone = ThemeData_.ringtone.id;
    private static final int __ID_isRecordAudio = ThemeData_.isRecordAudio.id;
    private static final int __ID_classifyId = ThemeData_.classifyId.id;
    private static final int __ID_classifyName = ThemeData_.classifyName.id;
    private static final int __ID_localPath = ThemeData_.localPath.id;

    /**
     * Hands the entity metadata ThemeData_.__INSTANCE to the base cursor together with the
     * transaction and the store.
     */
    public ThemeDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeData_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ThemeData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(ThemeData entity) {
        String id = entity.getId();
        // A null string gets property id 0, so the collect call skips that slot rather than
        // storing a value. The same pattern repeats for every string field.
        int __id = id != null ? __ID_id : 0;
        String coverUrl = entity.getCoverUrl();
        int __id2 = coverUrl != null ? __ID_coverUrl : 0;
        String shareUrl = entity.getShareUrl();
        int __id3 = shareUrl != null ? __ID_shareUrl : 0;
        String templateName = entity.getTemplateName();
        int __id4 = templateName != null ? __ID_templateName : 0;
        // String fields go in groups of four per collect400000 call. The first call in the
        // sequence passes flag 1 and the middle calls pass 0, and the return values of these calls
        // are ignored.
        collect400000(cursor, 0, 1, __id, id, __id2, coverUrl, __id3, shareUrl, __id4, templateName);
        String showTitle = entity.getShowTitle();
        int __id5 = showTitle != null ? __ID_showTitle : 0;
        String ringUrl = entity.getRingUrl();
        int __id6 = ringUrl != null ? __ID_ringUrl : 0;
        String templateSource = entity.getTemplateSource();
        int __id7 = templateSource != null ? __ID_templateSource : 0;
        String author = entity.getAuthor();
        int __id8 = author != null ? __ID_author : 0;
        collect400000(cursor, 0, 0, __id5, showTitle, __id6, ringUrl, __id7, templateSource, __id8, author);
        String path = entity.getPath();
        int __id9 = path != null ? __ID_path : 0;
        String phoneNumber = entity.getPhoneNumber();
        int __id10 = phoneNumber != null ? __ID_phoneNumber : 0;
        String ringtone = entity.getRingtone();
        int __id11 = ringtone != null ? __ID_ringtone : 0;
        String classifyId = entity.getClassifyId();
        int __id12 = classifyId != null ? __ID_classifyId : 0;
        collect400000(cursor, 0, 0, __id9, path, __id10, phoneNumber, __id11, ringtone, __id12, classifyId);
        String classifyName = entity.getClassifyName();
        int __id13 = classifyName != null ? __ID_classifyName : 0;
        String localPath = entity.getLocalPath();
        int __id14 = localPath != null ? __ID_localPath : 0;
        // Each mixed call takes up to four strings, then a long, then several int slots. Unused
        // slots are filled with id 0 and a null or 0 value.
        collect313311(cursor, 0, 0, __id13, classifyName, __id14, localPath, 0, null, 0, null, __ID_videoDownloadID, entity.getVideoDownloadID(), __ID_likeCount, entity.getLikeCount(), __ID_type, entity.getType(), __ID_templateType, entity.getTemplateType(), __ID_callUseCount, entity.getCallUseCount(), __ID_lockUseCount, entity.getLockUseCount(), 0, 0, 0, 0);
        // Boolean fields are stored as integers: 1 for true, 0 for false.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_desktopUseCount, entity.getDesktopUseCount(), __ID_isLike, entity.isLike() ? 1 : 0, __ID_isCurrentTheme, entity.isCurrentTheme() ? 1 : 0, __ID_isCurrentWallpaper, entity.isCurrentWallpaper() ? 1 : 0, __ID_isCurrentLockScreen, entity.isCurrentLockScreen() ? 1 : 0, __ID_isTheme, entity.isTheme() ? 1 : 0, 0, 0, 0, 0);
        // Only this final call passes the current entity key and flag 2. Its return value is the
        // key the row was saved under. Any new field therefore has to be collected by an earlier
        // call or placed in a free slot of this one.
        long entityEntityId = collect313311(cursor, entity.getEntityId(), 2, 0, null, 0, null, 0, null, 0, null, __ID_isLocal, entity.isLocal() ? 1 : 0, __ID_isMute, entity.isMute() ? 1 : 0, __ID_isVideoDownloadSuccess, entity.isVideoDownloadSuccess() ? 1 : 0, __ID_isImageDownloadSuccess, entity.isImageDownloadSuccess() ? 1 : 0, __ID_isRecordAudio, entity.isRecordAudio() ? 1 : 0, 0, 0, 0, 0, 0, 0);
        // Writing the key back onto the object makes a later put of the same object update this
        // row rather than add another.
        entity.setEntityId(entityEntityId);
        return entityEntityId;
    }
}
