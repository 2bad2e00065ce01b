package com.quavafen.wallpaper.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rejecting a call below Android P goes to the phone service's endCall. */
@RunWith(RobolectricTestRunner.class)
public class PhoneServiceEndCallHandlerTest {

    @Test
    public void rejectAsksThePhoneServiceToEndTheCall() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS);
        List<Integer> codes = new ArrayList<>();
        Binder phoneService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The system's phone service checks its own descriptor first.
                data.enforceInterface("com.android.internal.telephony.ITelephony");
                codes.add(code);
                reply.writeNoException();
                reply.writeInt(1);
                return true;
            }
        };
        Map<String, Object> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get(Context.TELEPHONY_SERVICE), "cachedBinder", phoneService);

        assertTrue(new PhoneServiceEndCallHandler().endCall(app));
        // endCall is the third method of the platform's interface, after dial and call.
        assertEquals(List.of(IBinder.FIRST_CALL_TRANSACTION + 2), codes);
    }
}
