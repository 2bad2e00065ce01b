/*
 * Registers audio, image and video files in the Android media store and uses audio rows as the
 * system ringtone or as a contact's custom ringtone, alongside helpers for calling, SMS, dialer
 * checks, SIM slot lookup, contact listing and a number-prefix lookup in a bundled asset file.
 * Media rows are found by querying their absolute path: a match is updated, otherwise insertMedia
 * adds a row, which differs below and from Android 10. The ringtone setters call
 * cacheDefaultRingtone first, so the ringtone path active before the first change stays stored in
 * SettingsUtils and can be read back later. Slow work runs on AsyncTask.THREAD_POOL_EXECUTOR, and
 * results reach callbacks through HandlerUtils.runInMainThread.
 */
package com.quavafen.wallpaper.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.annimon.stream.function.Consumer;
import com.fenberen.ringshow.accessibilitysuper.permissionfix.PermissionChecker2;
import com.fenberen.ringshow.accessibilitysuper.util.PermissionPrefs;
import com.quavafen.stepaward.base.thread.HandlerUtils;
import com.quavafen.stepaward.business.net.bean.wallpaper.ThemeData;
import com.quavafen.stepaward.business.utils.DeviceUtils;
import com.quavafen.stepaward.business.utils.PermissionUtils;
import com.quavafen.stepaward.business.utils.PinyinUtils;
import com.quavafen.stepaward.business.utils.SettingsUtils;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.model.bean.VideoInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RingtoneUtils {
    /**
     * Log tag for the debug lines printed when a ringtone row is chosen and when the bulk contact
     * filter is built.
     */
    private final static String TAG = "o";

    /**
     * SettingsUtils key for the ringtone path in use before the first change. cacheDefaultRingtone
     * writes it only while it is empty, and getCachedRingtonePath reads it.
     */
    private static final String DEFAULT_RINGTONE_PATH_KEY = "DefaultRingtonePath";

    /**
     * 从文件设置来电铃声
     */
    public static boolean setRingtoneFromFile(Context context, String path) {
        // An empty or null path returns false before anything is cached, queried or written.
        if (TextUtils.isEmpty(path)){
            return false;
        }

        // Caching runs before the ringtone changes, so the stored path is the one in use before
        // this call. It is written only when nothing is stored yet, so later calls keep the first
        // value.
        cacheDefaultRingtone(context);

        File file = new File(path);

        // 新建一个存放音乐信息的ContentValues
        ContentValues values = new ContentValues();
        // The row keeps the absolute path and is flagged as a ringtone only, with the
        // notification, alarm and music kinds cleared.
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // 2.获取铃声的Uri
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        Uri newUri = null;
        // Looks for an existing row with the same absolute path so the file is not registered
        // twice. Only the first matching row is used.
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            //如果该数据在数据库中已经存在则执行更新，可以防止插入重复数据
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // The cursor is closed as soon as the id is read, because only the id is needed from
            // it.
            cursor.close();
            // The update count is ignored. The returned Uri is built from the id found by the
            // query, so this branch always yields a non-null Uri.
            context.getContentResolver().update(uri,
                    values,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            //若之前无该数据，则直接进行插入操作
            if (cursor != null) {
                cursor.close();
            }
            // No row matched, so a new one is inserted. The result is null when the insert or the
            // byte copy fails.
            newUri = insertMedia(context, uri, values, file);
        }
        if (newUri != null) {
            try {
                // Writing the system default ringtone needs permission to write system settings,
                // and any exception from it is caught here.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
            } catch (Exception e) {
                // The failure is recorded as false under write_system_setting in PermissionPrefs,
                // and false is returned without touching the second-SIM key.
                PermissionPrefs.getInstance(context).putBoolean("write_system_setting", false);

                return false;
            }

            // The ROM-specific second-SIM key is written too. Its result is ignored, so true is
            // returned even when the device has no such key or the write fails.
            putRingtoneSetting(context, newUri);

            return true;
        }

        return false;
    }

    /**
     * Below Android 10 the row points at the file by its path. From 10 on the media store refuses
     * the path column and a wildcard MIME type: the row gets the file's own type and the file's
     * bytes are written through the resolver.
     */
    private static Uri insertMedia(Context context, Uri uri, ContentValues values, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return context.getContentResolver().insert(uri, values);
        }
        // From Android 10 the path column is dropped and the file is named by DISPLAY_NAME
        // instead.
        values.remove(MediaStore.MediaColumns.DATA);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The extension is the text after the last dot, for example song.mp3 gives mp3. With no
        // dot, lastIndexOf returns -1, +1 makes 0, and the whole name is looked up as the
        // extension.
        values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf('.') + 1)));
        // A null insert result is passed straight back, and no bytes are copied.
        Uri newUri = context.getContentResolver().insert(uri, values);
        if (newUri == null) {
            return null;
        }
        // try-with-resources closes the resolver stream, and the file's bytes are copied into the
        // new row's storage. An IOException makes the method return null.
        try (OutputStream out = context.getContentResolver().openOutputStream(newUri)) {
            Files.copy(file.toPath(), out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return newUri;
    }

    /**
     * Stores the Uri string under the key from getRingtoneSettingKey. It returns false when there
     * is no key or the write throws, and otherwise returns Settings.System.putString's own result.
     */
    public static boolean putRingtoneSetting(Context context, Uri uri) {
        String settingKey = getRingtoneSettingKey();
        if (!TextUtils.isEmpty(settingKey)) {
            try {
                return Settings.System.putString(context.getContentResolver(), settingKey, uri.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public static String getRingtoneSettingKey(){
        // The SIM ROM checks come first, so a device matching both groups gets ringtone_sim2.
        // Other devices get null, which makes putRingtoneSetting a no-op that returns false.
        if (DeviceUtils.isSimRingtoneRom() || DeviceUtils.isOtherSimRingtoneRom()) {
            return "ringtone_sim2";
        } else if (DeviceUtils.isRingtone2Rom()) {
            return "ringtone2";
        }

        return null;
    }

    /**
     * Whether the app may change the system ringtone (write system settings).
     */
    public static boolean hasRingtonePermission(Context context) {
        // Below API 23 no check is made and true is returned. From API 23 the answer is
        // Settings.System.canWrite.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
    }

    public static String getActualRingtonePath(Context context) {
        // Returns null when no default ringtone is set. Otherwise FileUtils2 resolves the Uri to a
        // file path.
        Uri uri_inner = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return uri_inner != null ? FileUtils2.getPathFromUri(uri_inner, context) : null;
    }

    /**
     * 从Uri设置来电铃声
     */
    public static boolean setDefaultRingtoneUri(Context context, Uri uri) {
        // A null Uri returns false without caching or writing anything.
        if (uri != null) {
            cacheDefaultRingtone(context);
            try {
                // Failures are handled as in setRingtoneFromFile: the permission flag is cleared
                // and false is returned.
                RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            } catch (Exception e) {
                PermissionPrefs.getInstance(context).putBoolean("write_system_setting", false);
                return false;
            }

            putRingtoneSetting(context, uri);

            return true;
        }

        return false;
    }

    /**
     * 获取默认铃声的Uri
     */
    public static Uri getDefaultRingtoneUri(Context context) {
        // May be null when the device has no default ringtone set.
        Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        return uri;
    }

    /**
     * 缓存当前的铃声 铃声应用变动后可以恢复
     */
    public static void cacheDefaultRingtone(Context context) {
        // Example: the first call stores the current ringtone's path. After the app sets its own
        // file, a second call finds the key filled and leaves it, so the original path survives.
        String path = SettingsUtils.getString(DEFAULT_RINGTONE_PATH_KEY);
        if (TextUtils.isEmpty(path)) {
            // When the current ringtone has no resolvable path, nothing is stored and the next
            // call tries again.
            path = getActualRingtonePath(context);
            if (!TextUtils.isEmpty(path)) {
                SettingsUtils.putString(DEFAULT_RINGTONE_PATH_KEY, path);
            }
        }
    }

    /**
     * 获取恢复的铃声文件路径
     */
    public static String getCachedRingtonePath(Context context) {
        // Returns whatever SettingsUtils holds under the key. applyDefaultRingtoneToContacts
        // treats an empty result as nothing to restore.
        return SettingsUtils.getString(DEFAULT_RINGTONE_PATH_KEY);
    }

    /**
     * 直接拨打电话
     */
    public static void callNumber(Context context, String number) {
        try {
            // ACTION_CALL places the call without a dial screen. Any exception from startActivity,
            // such as a missing call permission or no handler, is printed and swallowed, so the
            // caller gets no signal.
            context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直接发短信
     */
    public static void sendSms(Context context, String phoneNumber){
        try {
            // Opens a compose screen addressed to the number. No message is sent by this code, and
            // failures are swallowed as in callNumber.
            context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否是默认拨号
     * @param context
     * @return boolean
     */
    public static boolean isDefaultDialer(Context context) {
        // Below API 23 this always reports false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            // True only when the telecom service reports this app's package as the default dialer.
            if (telecomManager != null
                    && TextUtils.equals(telecomManager.getDefaultDialerPackage(), context.getPackageName()))
                return true;

        }
        return false;
    }

    /**
     * 判断/设置为系统拨号
     * @param context
     * @return 判断或设置的结果
     */
    public static boolean isSystemDialer(final Context context) {
        // Below API 23 the method returns true without asking. From API 23 it looks up the system
        // dialer package by reflection, hands it to IntentLauncher.requestDefaultDialerFor and
        // returns that result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (telecomManager != null) {
                try {
                    Method method = telecomManager.getClass().getMethod("getSystemDialerPackage");
                    if (method != null) {
                        // getSystemDialerPackage is called by reflection because it is not part of
                        // the public TelecomManager API.
                        final String systemDialer = (String) method.invoke(telecomManager);
                        return IntentLauncher.requestDefaultDialerFor(context, systemDialer);
                    }
                } catch (NoSuchMethodException e) {
                    // Reflection failures are printed and fall through to return false.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }

            }

            return false;
        }

        return true;
    }

    /**
     * sim卡槽 （双卡双待，卡的位置和对应的slot）
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static int getSimSlotIndex(final String iccId, Context context){
        // The subscription service is fetched before the permission check. It is only used once
        // READ_PHONE_STATE is granted.
        SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Without READ_PHONE_STATE the slot cannot be read, so -1 is returned.
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        // Only slots 0 and 1 are checked, and slot 0 wins when both match. An empty slot gives
        // null info and is skipped. When neither slot holds the ICCID the result is -1.
        SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(0);
        if (info != null && TextUtils.equals(info.getIccId(), iccId)){
            return 0;
        } else {
            info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(1);
            if (info != null && TextUtils.equals(info.getIccId(), iccId)){
                return 1;
            }
        }

        return -1;
    }

    /**
     * 通过电话号码查询联系人姓名
     * @param phoneNum 查询的号码
     * @param context Context
     * @return 联系人姓名
     */
    public static String getContactNameByPhone(String phoneNum, Context context){
        String name = null;
        // Every phone row is fetched with no selection and filtered in Java, so the cost grows
        // with the size of the address book.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null,
                null,
                null);
        while (cursor != null && cursor.moveToNext()){
            String phonNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (!TextUtils.isEmpty(phonNumber)) {
                // Spaces are stripped only from the stored number, and the argument is compared as
                // given. A stored "123 4567" matches "1234567", but dashes or a country prefix
                // prevent a match.
                if (TextUtils.equals(phoneNum, phonNumber.replace(" ", ""))) {
                    name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    // The first matching row wins. The method returns null when no row matches or
                    // the query returns no cursor.
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * Registers the file in the media store the same way as setRingtoneFromFile. The resulting Uri
     * goes to one contact's custom ringtone instead of the system default.
     */
    public static boolean setRingtoneForContact(String contactId, String path, Context context) {
        if (TextUtils.isEmpty(path)){
            return false;
        }

        // The system default is cached here too, even though only a contact is changed, so a later
        // restore has a value.
        cacheDefaultRingtone(context);

        File file = new File(path);

        // 新建一个存放音乐信息的ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // 2.获取铃声的Uri
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        Uri newUri = null;
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            //如果该数据在数据库中已经存在则执行更新，可以防止插入重复数据
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri,
                    values,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            //若之前无该数据，则直接进行插入操作
            if (cursor != null) {
                cursor.close();
            }
            // The same insert path as the system setter, so on Android 10 and later the file's
            // bytes are copied into the new row.
            newUri = insertMedia(context, uri, values, file);
        }
        if (newUri != null) {
            Log.d(TAG, "set ring = " + newUri.toString());

            ContentValues valuesToSet = new ContentValues();
            // CUSTOM_RINGTONE holds the media Uri as a string, not a file path.
            valuesToSet.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());

            // contactId is matched against Contacts._ID. An unknown id updates 0 rows and the
            // method returns false.
            int updateResult = context.getContentResolver().update(
                    ContactsContract.Contacts.CONTENT_URI,
                    valuesToSet,
                    ContactsContract.Contacts._ID + "=?",
                    new String[]{contactId}
            );

            // Success means at least one contact row changed. The media step has no effect on this
            // result beyond yielding a Uri.
            boolean success = updateResult > 0;
            return success;
        }

        return false;
    }

    /**
     * 设置为联系人铃声
     * @param contactId 联系人ID
     * @param ringtoneUri 铃声uri
     * @param context Context
     * @return 是否成功
     */
    public static boolean setContactRingtoneUri(String contactId, Uri ringtoneUri, Context context) {
        // A null Uri returns false before caching or any update.
        if (ringtoneUri != null) {
            cacheDefaultRingtone(context);

            ContentValues valuesToSet = new ContentValues();
            // Unlike setRingtoneForContact, the Uri is used as given and no media row is looked up
            // or created.
            valuesToSet.put(ContactsContract.Contacts.CUSTOM_RINGTONE, ringtoneUri.toString());
            int updateResult = context.getContentResolver().update(
                    ContactsContract.Contacts.CONTENT_URI,
                    valuesToSet,
                    ContactsContract.Contacts._ID + "=?",
                    new String[]{contactId}
            );
            return updateResult > 0;
        }

        return false;
    }

    /**
     * 设置联系人来电铃声权限
     * @param activity Activity
     * @param afterAction 权限申请之后的操作
     */
    public static void requestContactRingtonePermission(final Activity activity, final Consumer<Boolean> afterAction) {
        // When PermissionChecker2 reports the device as unsupported, the callback gets true at
        // once. No permission is requested and no ringtones are applied.
        if (!PermissionChecker2.isSupported(activity)) {
            afterAction.accept(true);
            return;
        }

        // Both contact permissions are asked for together, and the combined grant result goes to
        // handlePermissionResult.
        PermissionUtils.requestPermissions(activity,
                new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS},
                (aBoolean) ->
                        handlePermissionResult(activity, afterAction, aBoolean)
        );
    }

    private static void handlePermissionResult(final Activity activity, final Consumer<Boolean> afterAction, Boolean aBoolean) throws Exception {
        // When granted, the contact and media work moves to the thread pool. When denied,
        // afterAction gets false right away on the thread that delivered the permission result.
        if (aBoolean) {
            AsyncTask.THREAD_POOL_EXECUTOR.execute(
                    () ->
                            applyRingtonesToContacts(activity, afterAction)
            );
        } else {
            afterAction.accept(false);
        }
    }

    private static void applyRingtonesToContacts(final Activity activity, final Consumer<Boolean> afterAction) {
        // The current theme's ringtone becomes the system default first. Its boolean result is
        // ignored, so a failure there does not stop the contact loop.
        ThemeData theme = ThemeSettingManager.getCurrentTheme();
        if (theme != null && !TextUtils.isEmpty(theme.getRingtone())) {
            // 先设置通用铃声
            RingtoneUtils.setRingtoneFromFile(activity, theme.getRingtone());
        }

        // getContactList yields one entry per phone row, so a contact with several numbers can
        // appear and be updated more than once.
        List<ContactInfo> contactList = getContactList(activity);
        for (int i = 0; i < contactList.size(); ++i) {
            ContactInfo contactInfo = contactList.get(i);
            // Only entries whose number matched a type-12 theme (flag 1) and that carry a ringtone
            // path are changed.
            if (contactInfo.getTemplateFlag() == 1
                    && !TextUtils.isEmpty(contactInfo.getRingtone())) {
                RingtoneUtils.setRingtoneForContact(contactInfo.getContactId(), contactInfo.getRingtone(), activity);
            }
        }

        // afterAction always receives true, posted to the main thread, whatever the individual
        // updates returned.
        if (afterAction != null) {
            HandlerUtils.runInMainThread(() -> afterAction.accept(true));
        }
    }

    /**
     * 应用默认铃声到联系人的铃声上
     */
    public static void applyDefaultRingtoneToContacts(final Context context, final Consumer<Boolean> afterAction) {
        // With no cached path, the callback gets false synchronously and no background work
        // starts.
        String path = getCachedRingtonePath(context);
        if (TextUtils.isEmpty(path)) {
            if (afterAction != null) {
                afterAction.accept(false);
            }

            return;
        }

        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () ->
                        applyRingtoneFile(path, context, afterAction)
        );
    }

    /**
     * Registers the cached file in the media store, makes it the system default, and then sets it
     * on every flagged contact in one update. It runs on a pool thread.
     */
    private static void applyRingtoneFile(String path, final Context context, final Consumer<Boolean> afterAction) {
        File file = new File(path);

        // 新建一个存放音乐信息的ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // 2.获取铃声的Uri
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());

        Uri newUri = null;
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            //如果该数据在数据库中已经存在则执行更新，可以防止插入重复数据
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri,
                    values,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            //若之前无该数据，则直接进行插入操作
            if (cursor != null) {
                cursor.close();
            }
            newUri = insertMedia(context, uri, values, file);
        }

        // When no media Uri is obtained, nothing else happens and afterAction is not called.
        if (newUri != null) {
            Log.d(TAG, "set ring = " + newUri.toString());

            // setDefaultRingtoneUri also caches and writes the second-SIM key. Its boolean feeds
            // the final result.
            boolean setDefaultSuccess = setDefaultRingtoneUri(context, newUri);

            List<ContactInfo> contacts = RingtoneUtils.getContactList(context);
            List<String> contactIds = new ArrayList<>();
            for (ContactInfo contact : contacts) {
                // Only contacts whose number matched a type-12 theme are collected. The same id
                // may be added once per phone row, which the IN filter tolerates.
                if (contact.getTemplateFlag() == 1) {
                    contactIds.add(contact.getContactId());
                }
            }

            ContentValues valuesToSet = new ContentValues();
            valuesToSet.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
            String[] ids = new String[contactIds.size()];
            contactIds.toArray(ids);

            // Builds one placeholder per id with the ids bound as arguments. For three ids the
            // filter becomes _id in(?,?,?).
            StringBuilder whereBuilder = new StringBuilder();
            whereBuilder.append(ContactsContract.Contacts._ID)
                    .append(" in(");
            for (int i = 0; i < ids.length; ++i) {
                if (i > 0) {
                    whereBuilder.append(",");
                }
                whereBuilder.append("?");
            }
            whereBuilder.append(")");

            Log.d(TAG, "where = " + whereBuilder.toString());

            // A final copy of the default-ringtone result so the main-thread lambda can capture
            // it.
            final boolean finalSet = setDefaultSuccess;
            // The contact update is done on this pool thread, and its count is combined with the
            // default-ringtone result.
            int updateCount = context.getContentResolver().update(
                    ContactsContract.Contacts.CONTENT_URI,
                    valuesToSet,
                    whereBuilder.toString(),
                    ids
            );
            if (afterAction != null) {
                // Reports true only when the default ringtone was written and at least one contact
                // row changed.
                HandlerUtils.runInMainThread(() -> afterAction.accept(updateCount > 0 && finalSet));
            }
        }
    }

    /**
     * 获取联系人列表
     */
    public static List<ContactInfo> getContactList(Context context){
        // The type-12 themes are loaded once and matched against each phone row's number by the
        // two find helpers.
        List<ThemeData> themesType12 = ThemeSettingManager.getThemesType12();
        List<ContactInfo> infos = new ArrayList<>();
        // Phone rows, not contacts, are read, so each number of a contact becomes its own
        // ContactInfo.
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER},
                null,
                null,
                null);

        while (cursor != null && cursor.moveToNext()){
            String hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER));
            // HAS_PHONE_NUMBER is read as a string and only the value "1" is kept.
            if (TextUtils.equals(hasPhoneNumber, "1")) {
                String contactsId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String phoneNum = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String contactsName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

                ContactInfo info = new ContactInfo();
                info.setContactId(contactsId);
                info.setName(contactsName);
                // The stored number has its spaces removed, matching the form used by the theme
                // lookups below.
                info.setPhoneNumber(phoneNum.replace(" ", ""));
                // The flag is 1 exactly when a theme with the same number gave a non-empty
                // template name. Callers use that flag to pick contacts to update.
                info.setTemplateName(findTemplateName(phoneNum, themesType12));
                info.setTemplateFlag(!TextUtils.isEmpty(info.getTemplateName()) ? 1 : 0);

                // The first letter is taken from the pinyin form of the display name.
                info.setFirstLetter(PinyinUtils.getFirstLetter(PinyinUtils.toPinyin(contactsName)));

                // The ringtone comes from the first theme whose number matches, the same scan
                // order findTemplateName uses.
                info.setRingtone(findRingtoneByPhone(phoneNum, themesType12));

                infos.add(info);
            }
        }

        if (cursor != null) {
            cursor.close();
        }

        return infos;
    }

    /**
     * Linear scan that returns the first theme whose number equals the space-stripped phone
     * number, or null when none match.
     */
    private static String findTemplateName(String phoneNum, List<ThemeData> themesType12) {
        for (ThemeData t : themesType12) {
            if (TextUtils.equals(t.getPhoneNumber(), phoneNum.replace(" ", ""))) {
                return t.getTemplateName();
            }
        }

        return null;
    }

    /**
     * Same scan as findTemplateName, but it returns the theme's ringtone path. The two helpers
     * therefore agree on which theme matched.
     */
    private static String findRingtoneByPhone(String phoneNum, List<ThemeData> themesType12) {
        for (ThemeData t : themesType12) {
            if (TextUtils.equals(t.getPhoneNumber(), phoneNum.replace(" ", ""))) {
                return t.getRingtone();
            }
        }

        return null;
    }

    /**
     * 查询来电归属地
     * @param context Context
     * @param phoneNumber 电话号码
     * @param afterAction 查询返回
     */
    public static void lookupPhoneNumberInfo(final Context context, final String phoneNumber, final Consumer<PhoneNumberInfo> afterAction) {
        // The object is returned empty whenever the lookup cannot run or finds nothing.
        final PhoneNumberInfo phoneNumberInfo = new PhoneNumberInfo();

        // 判断号段
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() > 11 || phoneNumber.length() < 7) {
            // A null or empty input, or one longer than 11 or shorter than 7 characters, gets the
            // empty info synchronously on the caller's thread.
            afterAction.accept(phoneNumberInfo);
            return;
        }

        // 耗时操作放在线程中进行
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () ->
                        queryPhoneDatabase(context, phoneNumber, afterAction, phoneNumberInfo)
        );
    }

    // 该操作需要放到子线程中运行
    private static void queryPhoneDatabase(Context context, String phoneNumber, Consumer<PhoneNumberInfo> afterAction, PhoneNumberInfo phoneNumberInfo) {
        // Reads the whole asset into memory, binary-searches its fixed-size index by the number's
        // first seven digits, and fills phoneNumberInfo from the matched text entry.
        try {
            // Indexed by the record's type byte, where index 0 gives null.
            String phoneType[] = { null, "移动", "联通", "电信", "电信虚拟运营商", "联通虚拟运营商", "移动虚拟运营商"};
            // 获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            // 通过管理器打开文件并读取
            InputStream inputStream = assetManager.open("phone.dat");
            ByteArrayOutputStream baos;
            try {
                // available() only sizes the buffer. The loop below reads until end of stream, so
                // the full file is collected.
                baos = new ByteArrayOutputStream(inputStream.available());

                byte[] bytes = new byte[1024];
                int len;
                while ((len = inputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
            } finally {
                inputStream.close();
            }
            byte[] raw = baos.toByteArray();
            // Multi-byte values in the file are read little-endian.
            ByteBuffer bb = ByteBuffer.wrap(raw);
            // 数据文件按小端序存储
            bb.order(ByteOrder.LITTLE_ENDIAN);

            // The header is two ints. The first is read into version, and the second is the offset
            // where the index records start.
            int version = bb.getInt();
            int firstOffset = bb.getInt();
            // Each index record is 9 bytes: a 4-byte prefix, a 4-byte text offset and a 1-byte
            // type. With a 1000-byte file and firstOffset 100, this gives (1000-100)/9 = 100
            // records.
            int recordCount = (raw.length - firstOffset) / 9;
            // The first seven characters parsed as an int, so 1234567890 gives 1234567. Non-digit
            // input throws NumberFormatException, which is caught below.
            int phone = Integer.parseInt(phoneNumber.substring(0, 7));
            // Binary search over record indices. It requires the records to be sorted by prefix in
            // ascending order.
            int lo = 0, hi = recordCount;

            while (lo <= hi) {
                // Shifting right by one halves the sum to find the middle record.
                int mid = (lo + hi) >> 1;
                int offset = firstOffset + mid * 9;

                // hi starts at recordCount, so mid can land one record past the end. This guard
                // then delivers the empty info.
                if (offset >= raw.length) {
                    HandlerUtils.runInMainThread(() -> afterAction.accept(phoneNumberInfo));
                    return;
                }

                ((Buffer) bb).position(offset);
                // Compares the record's prefix with the number's prefix to choose a half or stop
                // on a match.
                int midVal = bb.getInt();

                if (midVal > phone) hi = mid - 1;
                else if (midVal < phone) lo = mid + 1;
                else {
                    // On a match, the next int is where the record's text starts, and the byte
                    // after it is its type.
                    int recordOffset = bb.getInt();
                    byte phoneType2 = bb.get();

                    int end = 0;

                    // 在字节数组中从指定位置开始寻找'\0'
                    for (int i = recordOffset; i < firstOffset; i++) {
                        // The text lies between the header and firstOffset and ends at the first
                        // zero byte after recordOffset.
                        if (raw[i] == 0){
                            end = i;
                            break;
                        }
                    }

                    // 用0x00作为分隔符从数组中截取出字符串
                    String str = new String(raw, recordOffset, (end - recordOffset),StandardCharsets.UTF_8);
                    // The text is split on '|', and the first four fields become province, city,
                    // zip code and area code.
                    String[] strs = str.split("\\|");

                    phoneNumberInfo.setPhoneNumber(phoneNumber);
                    phoneNumberInfo.setProvince(strs[0]);
                    phoneNumberInfo.setCity(strs[1]);
                    phoneNumberInfo.setZipCode(strs[2]);
                    phoneNumberInfo.setAreaCode(strs[3]);
                    // The type byte indexes phoneType directly.
                    phoneNumberInfo.setPhoneType(phoneType[phoneType2]);
                    break;
                }
            }

            // Posts the filled info, or the empty one when no prefix matched, to the main thread.
            HandlerUtils.runInMainThread(() -> afterAction.accept(phoneNumberInfo));
        } catch (IOException | NumberFormatException e) {
            // IO and parse failures still deliver the empty info on the main thread, so the
            // caller's callback runs for these failures too.
            e.printStackTrace();
            HandlerUtils.runInMainThread(() -> afterAction.accept(phoneNumberInfo));
        }
    }

    /**
     * Registers the image file in the external images table and reports whether a row Uri was
     * obtained. No wallpaper API is called here.
     */
    public static boolean setImageWallpaper(Context context, String path) {
        if (TextUtils.isEmpty(path)){
            return false;
        }

        File file = new File(path);

        // 新建一个存放图片信息的ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        // The wildcard type is kept below Android 10. From 10 on, insertMedia replaces it with the
        // type mapped from the extension.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
        // The size comes from File.length, which is 0 when the file does not exist.
        values.put(MediaStore.MediaColumns.SIZE, file.length());

        // 2.获取图片的Uri
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Uri newUri = null;
        // Looks for an existing row with the same path, as in the ringtone setters.
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            //如果该数据在数据库中已经存在则执行更新，可以防止插入重复数据
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri,
                    values,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            //若之前无该数据，则直接进行插入操作
            if (cursor != null) {
                cursor.close();
            }
            newUri = insertMedia(context, uri, values, file);
        }

        // An existing row always yields a Uri, so false only comes from a failed insert.
        if (newUri != null) {
            return true;
        }

        return false;
    }

    /**
     * Registers a video file in the external video table with the caller-supplied duration, and
     * reports whether a row Uri was obtained.
     */
    public static boolean setVideoWallpaper(Context context, String path, long duration) {
        if (TextUtils.isEmpty(path)){
            return false;
        }

        File file = new File(path);

        // 新建一个存放视频信息的ContentValues
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        values.put(MediaStore.Video.VideoColumns.DURATION, duration);

        // 2.获取视频的Uri
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        Uri newUri = null;
        Cursor cursor = context.getContentResolver().query(uri,
                null,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{file.getAbsolutePath()},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            //如果该数据在数据库中已经存在则执行更新，可以防止插入重复数据
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            context.getContentResolver().update(uri,
                    values,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{file.getAbsolutePath()});
            newUri = ContentUris.withAppendedId(uri, id);
        } else {
            //若之前无该数据，则直接进行插入操作
            if (cursor != null) {
                cursor.close();
            }
            // From Android 10 this copies the video's bytes into the new row, so it can take time
            // for large files.
            newUri = insertMedia(context, uri, values, file);
        }

        if (newUri != null) {
            return true;
        }

        return false;
    }

    /**
     * Runs the video query on the thread pool. The callback gets the list on the main thread.
     */
    public static void loadVideos(final Context context,final Consumer<List<VideoInfo>> callback) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(
                () ->
                        queryVideos(context, callback)
        );
    }

    private static void queryVideos(final Context context, final Consumer<List<VideoInfo>> callback) {
        List<VideoInfo> ret = new ArrayList<>();
        // Keeps videos of at most 20*1024*1024 = 20971520 bytes and 3000 to 20000 ms long. SQL
        // between includes both ends. Results come newest id first.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.TITLE,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION
                },
                MediaStore.Video.Media.SIZE + " <= ? and " + MediaStore.Video.Media.DURATION + " between ? and ?",
                new String[]{String.valueOf(20 * 1024 * 1024), String.valueOf(3 * 1000), String.valueOf(20 * 1000)},
                MediaStore.Video.Media._ID + " desc");
        while (cursor != null && cursor.moveToNext()) {
            VideoInfo c = new VideoInfo();

            // The id is read as an int.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long fileSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
            long fileDuration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            c.setId(id);
            c.setTitle(fileName);
            c.setPath(filePath);
            c.setSize(fileSize);
            c.setDuration(fileDuration);

            ret.add(c);
        }

        if (cursor != null) {
            cursor.close();
        }

        // The list is posted to the main thread. It is empty when the query returns no cursor or
        // no rows.
        HandlerUtils.runInMainThread(() -> deliverVideoList(callback, ret));
    }

    private static void deliverVideoList(final Consumer<List<VideoInfo>> callback, final List<VideoInfo> videoList) {
        // A null callback is ignored, so callers may start the query without one.
        if (callback != null) {
            callback.accept(videoList);
        }
    }
}
