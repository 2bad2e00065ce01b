package com.quavafen.wallpaper.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RingtoneUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: one contact with a number saved with spaces. */
    static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? "138 0013 8000" : "王小明");
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private PhoneNumberInfo lookup(String number) throws InterruptedException {
        List<PhoneNumberInfo> answer = new ArrayList<>();
        RingtoneUtils.lookupPhoneNumberInfo(app, number, answer::add);
        long end = System.currentTimeMillis() + 5000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get(0);
    }

    @Test
    public void findsTheContactNameAndWhereTheNumberIsFrom() throws InterruptedException {
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        assertEquals("王小明", RingtoneUtils.getContactNameByPhone("13800138000", app));

        PhoneNumberInfo info = lookup("13800138000");
        assertEquals("北京", info.getProvince());
        assertEquals("北京", info.getCity());
        assertEquals("移动", info.getPhoneType());
        assertEquals("浙江", lookup("15300001111").getProvince());
        assertNull(lookup("19900001111").getProvince());
    }

    @Test
    public void aNumberWithSignsStillGetsAnAnswer() throws InterruptedException {
        assertNull(lookup("010-1234").getProvince());
    }
}
