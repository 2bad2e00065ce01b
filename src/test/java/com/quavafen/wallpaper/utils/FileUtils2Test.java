package com.quavafen.wallpaper.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import com.quavafen.weather.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FileUtils2Test {

    @Test
    public void copiesAFileInTheAppsFilesDirAndReportsItsSize() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("天气星", context.getString(R.string.app_name));
        File dir = new File(context.getFilesDir(), "themes");
        assertTrue(dir.mkdirs());
        File source = new File(dir, "theme.mp4");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[1536]);
        }
        File copy = new File(dir, "copy.mp4");

        assertTrue(FileUtils2.copyFile(source.getPath(), copy.getPath()));
        assertEquals(copy.getPath(), FileUtils2.getPathFromUri(Uri.fromFile(copy), context));
        assertEquals(3072, FileUtils2.getPathSize(dir.getPath()));
        assertEquals("1.5KB", FileUtils2.formatSize(1536));
        assertArrayEquals(new String[]{"1000", "B"}, FileUtils2.formatSizeParts(1000));
    }
}
