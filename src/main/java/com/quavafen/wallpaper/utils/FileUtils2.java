/*
 * Static helpers for file-system work on Android. They measure and empty directory trees
 * recursively, turn byte counts into value-and-unit strings, resolve a content or file Uri to a
 * path, and copy a stream or file to disk, optionally reporting cumulative bytes to a
 * ProgressListener. Every size formatter funnels into formatSizeWithScale, which picks the unit by
 * comparing the count against the 1024-based constants. The stream and file copy methods share one
 * loop: read into a fixed buffer until read returns -1 and write each chunk. On an IOException
 * they print it and return false rather than throwing.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * FileUtil
 * 文件、流操作工具类
 */
public class FileUtils2 {

    /**
     * Units are binary, so one MB is 1,048,576 bytes and one GB is 1,073,741,824 bytes.
     */
    public static final long BYTES_PER_KB = 1024L;
    public static final long BYTES_PER_MB = BYTES_PER_KB * BYTES_PER_KB;
    public static final long BYTES_PER_GB = BYTES_PER_MB * BYTES_PER_KB;

    /**
     * 获取文件的size，判断文件路径文件或文件夹，并递归算出其大小并返回
     *
     * @param path 文件绝对路径
     * @return 返回文件大小
     */
    public static long getPathSize(String path) {
        // Only plain files contribute their length; a directory adds nothing itself, and a path
        // that does not exist yields 0.
        long size = 0;
        File userData = new File(path);
        if (userData.exists()) {
            if (userData.isDirectory()) {
                File[] list = userData.listFiles();
                for (File f : list) {
                    // Each child is measured by a recursive call, so nested folders are summed to
                    // any depth.
                    size += getPathSize(f.getAbsolutePath());
                }
            } else {
                size = size + userData.length();
            }
        }
        return size;
    }

    /**
     * 递归删除路径下的文件（目录本身不删除），遇到删除失败即停止
     *
     * @param path 文件绝对路径
     * @return 删除是否成功；路径不存在或目录为空时返回 false
     */
    public static boolean deleteRecursively(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] list = file.listFiles();
                // Starting at false means an empty directory reports false. The loop stops at the
                // first child that fails, leaving any later entries untouched.
                boolean success = false;
                for (File f : list) {
                    // A subdirectory's result is that of its last processed child, and the
                    // subdirectory itself is never deleted. Only plain files are removed, at every
                    // level.
                    success = deleteRecursively(f.getAbsolutePath());
                    if (!success) {
                        break;
                    }
                }
                return success;
            }
            return file.delete();
        }
        return false;
    }


    /**
     * 格式化文件大小
     *
     * @param size 文件大小数据
     * @return 拼接后的文件大小字符串
     */
    public static String formatSize(long size) {
        // Uses one decimal place, so 1500 bytes becomes "1.5KB" and 2048 bytes becomes "2KB".
        String[] formatSize = formatSizeWithScale(size,1);
        if (formatSize != null && formatSize.length == 2) {
            return formatSize[0] + formatSize[1];
        } else {
            return null;
        }
    }

    /**
     * 格式化文件大小
     *
     * @param size 文件大小数据
     * @return 数值和单位组成的数组
     */
    public static String[] formatSizeParts(long size) {
        return formatSizeWithScale(size,1);
    }

    /**
     * 文件大小（单位：MB，保留一位小数）
     */
    public static float toMegabytes(long fileSize){
        // Multiplying by 10 before the integer division keeps one truncated decimal. For 1,572,864
        // bytes, 10 * 1572864 / 1048576 = 15, which gives 1.5f.
        long bt_megabytes = 10 * fileSize / (1024 * 1024);
        return (bt_megabytes / 10f);
    }

    public static String[] formatSizeWithScale(long size,int scaleNum){
        String fileSizeString = "";
        String unit = "";
        String[] str = new String[2];
        // Below 1024 the byte count is used as is, so 500 becomes "500" with unit "B".
        BigDecimal bd = new BigDecimal((double) size);
        if (size < BYTES_PER_KB) {
            unit = "B";
        } else if (size < BYTES_PER_MB) {//不足1MB
            // Float division keeps the fraction, so 1536 bytes gives 1.5 here.
            bd = new BigDecimal(size / (float) BYTES_PER_KB);
            unit = "KB";
        } else if (size < BYTES_PER_GB) {//不足1GB
            bd = new BigDecimal(size / (float) BYTES_PER_MB);
            unit = "MB";
        } else {
            bd = new BigDecimal(size / (float) BYTES_PER_GB);
            unit = "GB";
        }

        // Whole values are printed without a decimal point: 2048 bytes gives 2.0, which prints as
        // "2".
        if (bd.doubleValue() % 1 == 0.0){
            fileSizeString = String.valueOf((long)bd.floatValue());//整数格式不带小数点
        } else {
            // Rounds half up to scaleNum places. For 1500 bytes, 1500 / 1024 ≈ 1.4648, which
            // rounds to 1.5.
            fileSizeString = String.valueOf(bd.setScale(scaleNum, RoundingMode.HALF_UP).floatValue());
        }

        str[0] = fileSizeString;
        str[1] = unit;
        return str;
    }

    /**
     * 根据URI获取路径
     */
    public static String getPathFromUri(Uri uri, Context context) {
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if ("content".equalsIgnoreCase(scheme)) {
                // The "_data" column of a media content provider row holds a file-system path.
                // Only that column is requested.
                String[] filePathColumn = {"_data"};
                Cursor cursor = context.getContentResolver().query(uri,
                        filePathColumn, null, null, null);
                // moveToNext on a fresh cursor moves to the first row, and only that row is read.
                if (cursor != null && cursor.moveToNext()) {
                    int pathIndex = cursor.getColumnIndex(filePathColumn[0]);
                    path = cursor.getString(pathIndex);
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            } else if ("file".equalsIgnoreCase(scheme)) {
                // A file Uri already carries the path. Any other scheme, or a null Uri, leaves the
                // result null.
                path = uri.getPath();
            }
        }
        return path;
    }

    /**
     * 把输入流内容写入文件
     *
     * @param file    输出文件
     * @param is 输入文件
     * @return true : 成功，false： 失败
     */
    public static boolean writeStreamToFile(File file, InputStream is) {
        boolean success = false;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[8192];
            // Copies in 8 KB chunks until the input is exhausted.
            for (int readCnt = 0; (readCnt = is.read(data, 0, data.length)) != -1; ) {
                os.write(data, 0, readCnt);
            }
            // Reached only after every chunk was written, so a mid-copy IOException leaves false.
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's input stream is closed here on both success and failure, so it
                // cannot be reused afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    // Closing flushes the buffered output, so the last bytes may reach the file
                    // only at this point.
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * 把输入流内容写入文件，带进度
     */
    public static boolean writeStreamToFileWithProgress(File file, InputStream is, long total, ProgressListener
            dataReceiveListener) {
        boolean success = false;
        OutputStream os = null;
        long current = 0;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            byte[] data = new byte[8192];
            int readCnt;
            while ((readCnt = is.read(data, 0, data.length)) != -1) {
                os.write(data, 0, readCnt);
                // current is cumulative bytes so far. total is passed through unchanged from the
                // caller, so the listener derives the fraction itself.
                current += readCnt;
                if (null != dataReceiveListener) {
                    dataReceiveListener.onDataReceive(current, total);
                }
            }
            success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    /**
     * Deletes the file at path, if any, so that a new output is written there from scratch.
     */
    public static void resetFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            // The result of delete is ignored; the method gives no sign whether the file is gone.
            file.delete();
        }
    }

    /**
     * Copies the file at oldPathName to newPathName.
     * Return true if succeed, return false if failed.
     */
    public static boolean copyFile(String oldPathName, String newPathName) {

        File file = new File(oldPathName);
        // A missing or unreadable source returns false before the destination is opened or
        // created.
        if(!file.exists() || !file.canRead()) {
            return false;
        }

        // Try-with-resources closes both streams. Opening the FileOutputStream truncates an
        // existing destination file.
        try (FileInputStream inputStream = new FileInputStream(oldPathName);
             FileOutputStream fileOutputStream = new FileOutputStream(newPathName)) {
            byte[] buffer = new byte[1024];
            int byteRead;

            while((byteRead = inputStream.read(buffer))!=-1) {
                fileOutputStream.write(buffer, 0, byteRead);
            }

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Works like copyFile but takes File objects and reports progress after every 1 KB chunk.
     */
    public static boolean copyFileWithProgress(File srcFile, File destFile, long total, ProgressListener
            dataReceiveListener) {

        if(!srcFile.exists() || !srcFile.canRead()) {
            return false;
        }

        try (FileInputStream inputStream = new FileInputStream(srcFile);
             FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            long current = 0;
            int byteRead;

            while((byteRead = inputStream.read(buffer))!=-1) {
                fileOutputStream.write(buffer, 0, byteRead);
                current += byteRead;
                if (null != dataReceiveListener) {
                    // total is whatever the caller supplied, not the source file's length, so the
                    // listener's ratio is only as accurate as that value.
                    dataReceiveListener.onDataReceive(current, total);
                }
            }

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 数据写入进度监听接口
     */
    public interface ProgressListener {
        /**
         * 接收到数据
         *
         * @param current   当前已写入大小
         * @param total     总大小
         */
        void onDataReceive(long current, long total);
    }
}
