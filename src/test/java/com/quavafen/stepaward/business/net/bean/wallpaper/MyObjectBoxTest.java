package com.quavafen.stepaward.business.net.bean.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.objectbox.Box;
import io.objectbox.BoxStore;

@RunWith(RobolectricTestRunner.class)
public class MyObjectBoxTest {

    private static BoxStore open() {
        Context context = RuntimeEnvironment.getApplication();
        return MyObjectBox.builder().a(context).d();
    }

    @Test
    public void themeDataIsFoundByIdAfterTheStoreIsReopened() {
        Box<ThemeData> box = open().e(ThemeData.class);
        ThemeData theme = new ThemeData();
        theme.setId("t7");
        theme.setTemplateName("Rain");
        theme.setType(ThemeData.TYPE_VIDEO);
        theme.setLikeCount(12);
        theme.setLocalPath("/files/t7.mp4");
        theme.setMute(true);
        theme.setRecordAudio(true);
        theme.setCurrentTheme(true);
        long key = box.b(theme);
        assertEquals(key, theme.getEntityId());
        box.b(theme);

        Box<ThemeData> reopened = open().e(ThemeData.class);
        assertEquals(1, reopened.j().b().i());
        ThemeData found = reopened.a(ThemeData_.id, "t7").get(0);
        assertEquals(key, found.getEntityId());
        assertEquals("Rain", found.getTemplateName());
        assertEquals(12, found.getLikeCount());
        assertEquals("/files/t7.mp4", found.getLocalPath());
        assertTrue(found.isMute());
        assertTrue(found.isRecordAudio());
        assertEquals("t7", reopened.j().a(ThemeData_.isCurrentTheme, true).a(ThemeData_.type, 1L)
                .a(ThemeData_.type, new int[]{1, 2, 8}).b(ThemeData_.entityId).b().c().getId());
        assertNull(reopened.j().a(ThemeData_.isLocal, true).b().c());

        assertEquals(1, reopened.j().a(ThemeData_.isCurrentTheme, true).b().j());
        assertTrue(open().e(ThemeData.class).a(ThemeData_.id, "t7").isEmpty());
    }

    @Test
    public void showItemPageIsRestoredForItsClassify() {
        ShowItem item = new ShowItem();
        item.setId("classify-3");
        item.setPage(4);
        item.setTime(1700000000000L);
        item.setHasNext(true);
        open().e(ShowItem.class).b(item);

        ShowItem restored = open().e(ShowItem.class).j().a(ShowItem_.id, "classify-3").b().c();
        assertEquals(4, restored.getPage());
        assertEquals(1700000000000L, restored.getTime());
        assertTrue(restored.isHasNext());
    }
}
