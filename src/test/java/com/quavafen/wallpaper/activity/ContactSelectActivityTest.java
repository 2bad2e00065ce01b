package com.quavafen.wallpaper.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.stepaward.base.utils.ContextUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.utils.BoxStoreHolder;
import com.quavafen.wallpaper.widgets.IndexBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSelectActivityTest {

    /** The phone's contacts, in the order the phone keeps them. */
    public static class Contacts extends ContentProvider {
        static final String[] NAMES = {"王五", "Ben", "李四", "Amy", "Cara", "Dan", "Eve", "Fay", "Gus", "Hal", "李雷", "Zoe"};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < NAMES.length; i++) {
                MatrixCursor.RowBuilder row = cursor.newRow();
                for (String column : projection) {
                    row.add(column.equals(Phone.CONTACT_ID) ? String.valueOf(i + 1)
                            : column.equals(Phone.NUMBER) ? String.format("139 0000 %04d", i)
                            : column.equals(Phone.DISPLAY_NAME) ? NAMES[i] : "1");
                }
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

    static void registerContacts(Application app) {
        ContextUtils.init(app);
        BoxStoreHolder.init(app);
        ShadowContentResolver.registerProviderInternal(android.provider.ContactsContract.AUTHORITY, new Contacts());
    }

    private static String name(RecyclerView list, int child) {
        return ((TextView) list.getChildAt(child).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void picksContactsUnderLetterHeadersAndByTheIndexBar() {
        Application app = RuntimeEnvironment.getApplication();
        registerContacts(app);
        Activity caller = Robolectric.setupActivity(Activity.class);
        ContactSelectActivity.launch(caller, true, 64);
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        ContactSelectActivity picker = Robolectric.buildActivity(ContactSelectActivity.class, pick).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = picker.findViewById(R.id.rcy_contact);
        // sorted by the first letter of the pinyin, a header band above each new letter
        assertEquals("Amy", name(list, 0));
        assertEquals("Ben", name(list, 1));
        assertTrue(list.getChildAt(1).getTop() > list.getChildAt(0).getBottom());

        IndexBar bar = picker.findViewById(R.id.index_bar);
        int row = bar.getHeight() / 27;
        float rowOfL = row * 11 + row / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, rowOfL, 0));
        shadowOf(Looper.getMainLooper()).idle();
        TextView toast = picker.findViewById(R.id.index_bar_toast);
        assertEquals("L", toast.getText().toString());
        assertEquals(View.VISIBLE, toast.getVisibility());
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertEquals("李四", name(list, 0));
        assertEquals(8, layout.findFirstVisibleItemPosition());

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        list.getChildAt(0).performClick();
        TextView sure = picker.findViewById(R.id.btn_sure);
        assertEquals("确认选择 1", sure.getText().toString());
        sure.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<ContactInfo> picked = shadowOf(picker).getResultIntent().getParcelableArrayListExtra("contacts");
        assertEquals("李雷", picked.get(0).getName());
        assertEquals("13900000010", picked.get(0).getPhoneNumber());
    }
}
