/*
 * Shows how many bytes the app's cache folder holds and empties it when the button is pressed.
 * Both showCacheSize and the button go through delete. With count true it walks the folder tree
 * and adds up file lengths; with count false it adds them the same way and removes each entry
 * after its contents. After clearing, the size is counted again, so anything that could not be
 * deleted still shows in the total.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.widget.TextView;

import com.belrebex.hncy.R;

import java.io.File;

/**
 * The size of the app's cache folder, and a button that empties it.
 */
public class ClearCacheActivity extends SettingPageActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ClearCacheActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_clear_cache;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(R.layout.setting_clear_cache);
        showCacheSize();
        findViewById(R.id.clear_cache).setOnClickListener(v -> {
            delete(getCacheDir(), false);
            showCacheSize();
            showToast(R.string.setting_cache_cleared);
        });
    }

    private void showCacheSize() {
        ((TextView) findViewById(R.id.cache_size)).setText(getString(R.string.setting_cache_size,
                Formatter.formatFileSize(this, delete(getCacheDir(), true))));
    }

    /** The bytes under the folder; with count false, the files are deleted as well. */
    private static long delete(File dir, boolean count) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A folder's own length is never added. Its size is the sum of its files, reached
                // by recursion, and with count false that recursion has already emptied it before
                // the delete below.
                size += file.isDirectory() ? delete(file, count) : file.length();
                if (!count) {
                    file.delete();
                }
            }
        }
        return size;
    }
}
