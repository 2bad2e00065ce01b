// Stand-in for ARouter's arouter-api (its served api finds routes by scanning dex files, which
// this host lacks): the route table is read at init from the @Route path of each component the
// manifest declares (the annotation is kept in the class file, so RouteTable reads it there), with
// the types of their @Autowired fields for URI query parameters. Navigation starts the activity
// with the extras, or reports the lost path to its callback; inject runs the $$ARouter$$Autowired
// class of the target.
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.ISyringe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter::";
    private static volatile ARouter instance;
    private static Context appContext;
    private final Map<String, Class<?>> routes = new HashMap<>();
    private final Map<Class<?>, Object> providers = new HashMap<>();

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        appContext = application;
        ARouter router = getInstance();
        synchronized (router.routes) {
            router.routes.clear();
            router.loadRoutes(application);
        }
    }

    public static ARouter getInstance() {
        if (instance == null) {
            synchronized (ARouter.class) {
                if (instance == null) {
                    instance = new ARouter();
                }
            }
        }
        return instance;
    }

    public Postcard build(String path) {
        return new Postcard(path, null);
    }

    public Postcard build(Uri uri) {
        return new Postcard(uri.getPath(), uri);
    }

    public void inject(Object target) {
        try {
            Class<?> syringe = Class.forName(target.getClass().getName() + "$$ARouter$$Autowired", true,
                    target.getClass().getClassLoader());
            ((ISyringe) syringe.getConstructor().newInstance()).inject(target);
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "No autowired injector for " + target.getClass().getName());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The provider route implementing the service, or null when no component provides it. */
    @SuppressWarnings("unchecked")
    public <T> T navigation(Class<? extends T> service) {
        synchronized (routes) {
            for (Class<?> destination : routes.values()) {
                if (service.isAssignableFrom(destination) && IProvider.class.isAssignableFrom(destination)) {
                    return (T) provider(destination);
                }
            }
        }
        return null;
    }

    private Object provider(Class<?> destination) {
        synchronized (providers) {
            Object provider = providers.get(destination);
            if (provider == null) {
                try {
                    provider = destination.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
                ((IProvider) provider).init(appContext);
                providers.put(destination, provider);
            }
            return provider;
        }
    }

    public Object navigation(Context context, final Postcard postcard, final int requestCode,
                             final NavigationCallback callback) {
        final Context current = context == null ? appContext : context;
        Class<?> destination;
        synchronized (routes) {
            destination = postcard.getPath() == null ? null : routes.get(postcard.getPath());
        }
        if (destination == null) {
            Log.w(TAG, "There's no route matched! Path = [" + postcard.getPath() + "]");
            if (callback != null) {
                callback.onLost(postcard);
            }
            return null;
        }
        if (postcard.getUri() != null) {
            RouteTable.putQuery(destination, postcard.getUri(), postcard.getExtras());
        }
        if (callback != null) {
            callback.onFound(postcard);
        }
        if (IProvider.class.isAssignableFrom(destination)) {
            Object provider = provider(destination);
            if (callback != null) {
                callback.onArrival(postcard);
            }
            return provider;
        }
        if (!Activity.class.isAssignableFrom(destination)) {
            try {
                Object instance = destination.getConstructor().newInstance();
                Bundle args = postcard.getExtras();
                instance.getClass().getMethod("setArguments", Bundle.class).invoke(instance, args);
                if (callback != null) {
                    callback.onArrival(postcard);
                }
                return instance;
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Fetch fragment instance error", e);
                return null;
            }
        }
        final Intent intent = new Intent(current, destination);
        intent.putExtras(postcard.getExtras());
        if (!(current instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Runnable start = new Runnable() {
            @Override
            public void run() {
                if (requestCode >= 0 && current instanceof Activity) {
                    ((Activity) current).startActivityForResult(intent, requestCode);
                } else {
                    current.startActivity(intent);
                }
                if (callback != null) {
                    callback.onArrival(postcard);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            start.run();
        } else {
            new Handler(Looper.getMainLooper()).post(start);
        }
        return null;
    }

    private void loadRoutes(Context context) {
        List<String> names = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
                            | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
            for (ComponentInfo[] group : new ComponentInfo[][]{info.activities, info.services, info.receivers, info.providers}) {
                if (group != null) {
                    for (ComponentInfo component : group) {
                        names.add(component.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot read the manifest", e);
        }
        ClassLoader loader = context.getClassLoader();
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name, false, loader);
                String path = RouteTable.routePath(cls);
                if (path != null) {
                    routes.put(path, cls);
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "Manifest component not found: " + name);
            }
        }
    }
}
