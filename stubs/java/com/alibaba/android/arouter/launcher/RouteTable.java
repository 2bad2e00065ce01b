// Part of the ARouter stand-in: reads a class file's @Route path and its @Autowired fields (both
// annotations are kept in the class file only), and puts a URI's query values into the extras
// with the types of those fields, as the served library's generated route metadata does.
package com.alibaba.android.arouter.launcher;

import android.net.Uri;
import android.os.Bundle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

final class RouteTable {

    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final String AUTOWIRED = "Lcom/alibaba/android/arouter/facade/annotation/Autowired;";

    private RouteTable() {
    }

    static String routePath(Class<?> cls) {
        ClassInfo info = read(cls);
        return info == null ? null : info.routePath;
    }

    static void putQuery(Class<?> destination, Uri uri, Bundle extras) {
        for (Class<?> cls = destination; cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            ClassInfo info = read(cls);
            if (info == null) {
                continue;
            }
            for (Map.Entry<String, String> field : info.autowired.entrySet()) {
                String value = uri.getQueryParameter(field.getKey());
                if (value == null || extras.containsKey(field.getKey())) {
                    continue;
                }
                try {
                    switch (field.getValue()) {
                        case "I":
                            extras.putInt(field.getKey(), Integer.parseInt(value));
                            break;
                        case "J":
                            extras.putLong(field.getKey(), Long.parseLong(value));
                            break;
                        case "Z":
                            extras.putBoolean(field.getKey(), Boolean.parseBoolean(value));
                            break;
                        case "D":
                            extras.putDouble(field.getKey(), Double.parseDouble(value));
                            break;
                        case "F":
                            extras.putFloat(field.getKey(), Float.parseFloat(value));
                            break;
                        default:
                            extras.putString(field.getKey(), value);
                            break;
                    }
                } catch (NumberFormatException e) {
                    extras.putString(field.getKey(), value);
                }
            }
        }
    }

    private static final class ClassInfo {
        String routePath;
        /** @Autowired key (its name, else the field name) to the field's type descriptor. */
        final Map<String, String> autowired = new HashMap<>();
    }

    private static ClassInfo read(Class<?> cls) {
        ClassLoader loader = cls.getClassLoader() != null ? cls.getClassLoader() : ClassLoader.getSystemClassLoader();
        try (InputStream raw = loader.getResourceAsStream(cls.getName().replace('.', '/') + ".class")) {
            if (raw == null) {
                return null;
            }
            DataInputStream in = new DataInputStream(raw);
            in.readInt();
            in.readUnsignedShort();
            in.readUnsignedShort();
            Object[] pool = readPool(in);
            in.readUnsignedShort();
            in.readUnsignedShort();
            in.readUnsignedShort();
            int interfaces = in.readUnsignedShort();
            for (int i = 0; i < interfaces; i++) {
                in.readUnsignedShort();
            }
            ClassInfo info = new ClassInfo();
            int fields = in.readUnsignedShort();
            for (int i = 0; i < fields; i++) {
                in.readUnsignedShort();
                String name = (String) pool[in.readUnsignedShort()];
                String descriptor = (String) pool[in.readUnsignedShort()];
                Map<String, Object> autowired = readAttributes(in, pool, AUTOWIRED);
                if (autowired != null) {
                    Object key = autowired.get("name");
                    info.autowired.put(key instanceof String && !((String) key).isEmpty() ? (String) key : name, descriptor);
                }
            }
            int methods = in.readUnsignedShort();
            for (int i = 0; i < methods; i++) {
                in.readUnsignedShort();
                in.readUnsignedShort();
                in.readUnsignedShort();
                readAttributes(in, pool, null);
            }
            Map<String, Object> route = readAttributes(in, pool, ROUTE);
            if (route != null && route.get("path") instanceof String) {
                info.routePath = (String) route.get("path");
            }
            return info;
        } catch (IOException e) {
            return null;
        }
    }

    private static Object[] readPool(DataInputStream in) throws IOException {
        int count = in.readUnsignedShort();
        Object[] pool = new Object[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1:
                    pool[i] = in.readUTF();
                    break;
                case 3:
                    pool[i] = in.readInt();
                    break;
                case 4:
                    pool[i] = in.readFloat();
                    break;
                case 5:
                    pool[i] = in.readLong();
                    i++;
                    break;
                case 6:
                    pool[i] = in.readDouble();
                    i++;
                    break;
                case 7:
                case 8:
                case 16:
                case 19:
                case 20:
                    in.readUnsignedShort();
                    break;
                case 15:
                    in.readUnsignedByte();
                    in.readUnsignedShort();
                    break;
                default:
                    in.readInt();
                    break;
            }
        }
        return pool;
    }

    /** Skips a member's or the class's attributes; returns the elements of the wanted invisible annotation. */
    private static Map<String, Object> readAttributes(DataInputStream in, Object[] pool, String wanted) throws IOException {
        Map<String, Object> found = null;
        int count = in.readUnsignedShort();
        for (int i = 0; i < count; i++) {
            String name = (String) pool[in.readUnsignedShort()];
            int length = in.readInt();
            if (wanted != null && "RuntimeInvisibleAnnotations".equals(name)) {
                int annotations = in.readUnsignedShort();
                for (int a = 0; a < annotations; a++) {
                    String type = (String) pool[in.readUnsignedShort()];
                    Map<String, Object> elements = readElements(in, pool);
                    if (wanted.equals(type)) {
                        found = elements;
                    }
                }
            } else {
                in.skipBytes(length);
            }
        }
        return found;
    }

    private static Map<String, Object> readElements(DataInputStream in, Object[] pool) throws IOException {
        Map<String, Object> elements = new HashMap<>();
        int pairs = in.readUnsignedShort();
        for (int p = 0; p < pairs; p++) {
            String key = (String) pool[in.readUnsignedShort()];
            elements.put(key, readValue(in, pool));
        }
        return elements;
    }

    private static Object readValue(DataInputStream in, Object[] pool) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 'e':
                in.readUnsignedShort();
                in.readUnsignedShort();
                return null;
            case '@':
                in.readUnsignedShort();
                return readElements(in, pool);
            case '[':
                int n = in.readUnsignedShort();
                for (int i = 0; i < n; i++) {
                    readValue(in, pool);
                }
                return null;
            default:
                return pool[in.readUnsignedShort()];
        }
    }
}
