/*
 * Builds the ObjectBox store configuration. builder() serializes the schema from getModel() and
 * then registers the EntityInfo singletons of ShowItem, ThemeData and SettingData, so the store
 * can tie each model entity to a Java class. The names and numeric ids here must agree with those
 * in the matching _ classes. For example, ShowItem_ declares entity id 1 and property ids 1 to 6,
 * the same ids ShowItem gets below. A field change therefore has to be made on both sides
 * together.
 */
package com.quavafen.stepaward.business.net.bean.wallpaper;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The builder comes back unopened; the caller still has to call build() on it to get a
        // BoxStore.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ShowItem_.__INSTANCE);
        builder.entity(ThemeData_.__INSTANCE);
        builder.entity(SettingData_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each id is a pair of a small id and a long uid. The last-entity pair must be the pair of
        // the highest entity, here SettingData's id 3 with the same uid given to it below.
        modelBuilder.lastEntityId(3, 5009152677908632169L);
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        // entityDone closes each entity before the next modelBuilder.entity call opens another.
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ShowItem");
        // lastPropertyId names the highest property pair, here hasNext's id 6 and its uid.
        entityBuilder.id(1, 6468594761604856601L).lastPropertyId(6, 1179180686219391919L);
        entityBuilder.flags(1);
        // entityId is property 1 in every entity and is the property the _ classes mark as the id.
        entityBuilder.property("entityId", 6).id(1, 1947591876703497762L).flags(5);
        entityBuilder.property("id", 9).id(2, 4642094460156168215L);
        entityBuilder.property("page", 5).id(3, 6902120618934578069L).flags(4);
        entityBuilder.property("position", 5).id(4, 5359994106711232798L).flags(4);
        entityBuilder.property("time", 6).id(5, 7334931060750133946L).flags(4);
        entityBuilder.property("hasNext", 1).id(6, 1179180686219391919L).flags(4);
        entityBuilder.entityDone();
        ModelBuilder.EntityBuilder entityBuilder2 = modelBuilder.entity("ThemeData");
        // lastPropertyId is 36, isMute's pair. Properties are not listed in id order, and no
        // property uses ids 3, 5, 8 or 10, so 32 properties span ids 1 to 36.
        entityBuilder2.id(2, 5478972904197214181L).lastPropertyId(36, 5343648980373162117L);
        entityBuilder2.flags(1);
        entityBuilder2.property("entityId", 6).id(1, 7711609866902205236L).flags(5);
        entityBuilder2.property("id", 9).id(2, 7900710375070057790L);
        entityBuilder2.property("coverUrl", 9).id(29, 3659943439588608392L);
        entityBuilder2.property("shareUrl", 9).id(4, 581271893161253054L);
        entityBuilder2.property("templateName", 9).id(30, 3241571039010159648L);
        entityBuilder2.property("showTitle", 9).id(6, 1973157030389666703L);
        entityBuilder2.property("ringUrl", 9).id(7, 5968232091262246027L);
        entityBuilder2.property("templateSource", 9).id(31, 4800459946594075832L);
        entityBuilder2.property("likeCount", 5).id(9, 6840900351779009568L).flags(4);
        entityBuilder2.property("type", 5).id(11, 6486669908566617777L).flags(4);
        entityBuilder2.property("author", 9).id(12, 440845887405880960L);
        entityBuilder2.property("templateType", 5).id(13, 4306314698090529776L).flags(4);
        entityBuilder2.property("callUseCount", 5).id(33, 322285487943038169L).flags(4);
        entityBuilder2.property("lockUseCount", 5).id(34, 7055561726908871699L).flags(4);
        entityBuilder2.property("desktopUseCount", 5).id(35, 4882525543242906065L).flags(4);
        entityBuilder2.property("path", 9).id(14, 6321666170348197593L);
        entityBuilder2.property("isLike", 1).id(15, 1925781180592733634L).flags(4);
        entityBuilder2.property("isCurrentTheme", 1).id(16, 6226128750560303202L).flags(4);
        entityBuilder2.property("isCurrentWallpaper", 1).id(17, 8356084751876392850L).flags(4);
        entityBuilder2.property("isCurrentLockScreen", 1).id(32, 6853475550494218269L).flags(4);
        entityBuilder2.property("isTheme", 1).id(18, 2606436620951295407L).flags(4);
        entityBuilder2.property("isLocal", 1).id(19, 6623264878185558138L).flags(4);
        entityBuilder2.property("isMute", 1).id(36, 5343648980373162117L).flags(4);
        entityBuilder2.property("videoDownloadID", 6).id(20, 794497577159884752L).flags(4);
        entityBuilder2.property("isVideoDownloadSuccess", 1).id(21, 2085676658468875964L).flags(4);
        entityBuilder2.property("isImageDownloadSuccess", 1).id(22, 5576607034130700574L).flags(4);
        entityBuilder2.property("phoneNumber", 9).id(23, 8078956179354618691L);
        entityBuilder2.property("ringtone", 9).id(24, 7264747150872929953L);
        entityBuilder2.property("isRecordAudio", 1).id(25, 3829431049818390602L).flags(4);
        entityBuilder2.property("classifyId", 9).id(26, 8201388496408985583L);
        entityBuilder2.property("classifyName", 9).id(27, 2358691179721240346L);
        entityBuilder2.property("localPath", 9).id(28, 7536602972193054341L);
        entityBuilder2.entityDone();
        ModelBuilder.EntityBuilder entityBuilder3 = modelBuilder.entity("SettingData");
        entityBuilder3.id(3, 5009152677908632169L).lastPropertyId(3, 2213228469757455813L);
        entityBuilder3.flags(1);
        entityBuilder3.property("entityId", 6).id(1, 6938578231434081348L).flags(5);
        entityBuilder3.property("callShowSwitch", 1).id(2, 3402316913439001402L).flags(4);
        entityBuilder3.property("lockSwitch", 1).id(3, 2213228469757455813L).flags(4);
        entityBuilder3.entityDone();
        // build() returns the byte form that the BoxStoreBuilder constructor takes.
        return modelBuilder.build();
    }
}
