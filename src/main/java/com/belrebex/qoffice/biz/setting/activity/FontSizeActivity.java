/*
 * Lets the user pick the message text size from four sizes and stores each choice at once as a
 * string under FontSize. getFontSize parses it back to an int.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.hncy.R;

/**
 * The text size of the chat screens' messages ("FontSize", in sp).
 */
public class FontSizeActivity extends SettingPageActivity {

    public static final String KEY_FONT_SIZE = "FontSize";
    /**
     * Sizes in sp, in the same order as the group's radio buttons: button i stands for SIZES[i].
     */
    private static final int[] SIZES = {14, 16, 18, 20};

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, FontSizeActivity.class));
    }

    @Override
    protected int getTitleRes() {
        return R.string.setting_font_size;
    }

    /** The chosen size of a message's text, in sp (16 until one is chosen). */
    public static int getFontSize() {
        return Integer.parseInt(PreferenceUtils.getInstance().getString(KEY_FONT_SIZE, "16"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPageContent(R.layout.setting_font_size);
        RadioGroup group = findViewById(R.id.font_size_group);
        for (int i = 0; i < SIZES.length; i++) {
            // A stored size that is not in SIZES leaves no button checked.
            if (SIZES[i] == getFontSize()) {
                group.check(group.getChildAt(i).getId());
            }
        }
        // Attached after the initial check so that check stores nothing. Choosing the third button
        // maps to index 2 and stores "18".
        group.setOnCheckedChangeListener((g, id) -> PreferenceUtils.getInstance()
                .putString(KEY_FONT_SIZE, String.valueOf(SIZES[g.indexOfChild(g.findViewById(id))])));
    }
}
