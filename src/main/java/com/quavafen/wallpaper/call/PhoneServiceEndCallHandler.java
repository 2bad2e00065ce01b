package com.quavafen.wallpaper.call;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.telephony.ITelephony;
import com.test.rommatch.util.PermissionUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PhoneServiceEndCallHandler implements CallEnder {
    /**
     * On M and later this returns false when the PHONE permission group is denied. The telephony
     * binder is obtained through reflection on ServiceManager. Any lookup or invocation failure
     * falls through to false; otherwise the result is ITelephony.endCall().
     */
    @Override
    public boolean endCall(Context context) {
        //6.0+系统电话权限不满足时不处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !PermissionUtil.isGroupGranted(Manifest.permission_group.PHONE, context)) {
            return false;
        }
        // 电话服务接口，挂断电话方法
        try {
            Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
            if (serviceManagerClass != null) {
                Method getServiceMethod = serviceManagerClass.getMethod("getService", String.class);
                if (getServiceMethod != null) {
                    IBinder retbinder = (IBinder) getServiceMethod.invoke(null, Context.TELEPHONY_SERVICE);
                    if (retbinder != null) {
                        ITelephony service = ITelephony.Stub.asInterface(retbinder);
                        if (service != null) {
                            return service.endCall();
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }
}
