/*
 * Checks BaseSettingActivity and the pages its rows open under Robolectric. Switch states, and
 * values edited on sub-pages, must survive when one activity is destroyed or paused and another is
 * built or resumed. Cache clearing and font size are checked through their effects: the files on
 * disk and the text size of a chat message row. Each test signs in through SettingTestSupport
 * first.
 */
package com.belrebex.qoffice.biz.setting;

import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.im.adapter.ChatMessageAdapter;
import com.belrebex.qoffice.biz.im.model.MessageVo;
import com.belrebex.qoffice.biz.setting.activity.BaseSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.ClearCacheActivity;
import com.belrebex.qoffice.biz.setting.activity.FontSizeActivity;
import com.belrebex.qoffice.biz.setting.activity.IPSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.MsgSignSettingActivity;
import com.belrebex.qoffice.biz.setting.activity.TabSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingActivityTest {

    @Before
    public void setUp() {
        SettingTestSupport.signIn();
    }

    @Test
    public void switchesAreKeptWhenTheScreenIsOpenedAgain() {
        ActivityController<BaseSettingActivity> first = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        BaseSettingActivity screen = first.get();
        // Defaults on first open: the browser switch is on and the message signature is shown as
        // off.
        assertTrue(((SwitchButton) screen.findViewById(R.id.switch_btn_browser)).isChecked());
        assertEquals("已关闭", ((TextView) screen.findViewById(R.id.tvMsgSign)).getText().toString());

        ((SwitchButton) screen.findViewById(R.id.switch_btn_earphone)).setChecked(true);
        ((SwitchButton) screen.findViewById(R.id.switch_btn_double_card)).setChecked(true);
        ((SwitchButton) screen.findViewById(R.id.switch_btn_browser)).setChecked(false);
        // Destroying the first instance before building a second shows the values come from
        // storage, not from the old views.
        first.pause().stop().destroy();

        BaseSettingActivity again = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_earphone)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_double_card)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_browser)).isChecked());
    }

    @Test
    public void rowsOpenTheirSettingsScreens() {
        BaseSettingActivity screen = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        // rows and pages are paired by index, so each click must start the page at the same
        // position.
        int[] rows = {R.id.msg_sign_layout, R.id.clear_layout, R.id.font_size_layout, R.id.ip_call_container, R.id.def_tab_layout};
        Class<?>[] pages = {MsgSignSettingActivity.class, ClearCacheActivity.class, FontSizeActivity.class,
                IPSettingActivity.class, TabSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            SettingTestSupport.click(screen.findViewById(rows[i]));
            assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Clicks a row, then builds the page from the intent it started, so the page gets any extras
     * the settings screen put in it.
     */
    private static <T extends android.app.Activity> T open(android.app.Activity from, int row, Class<T> page) {
        SettingTestSupport.click(from.findViewById(row));
        return Robolectric.buildActivity(page, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void signatureAndIpCallEditedOnTheirPagesShowOnGeneralSettings() {
        ActivityController<BaseSettingActivity> base = Robolectric.buildActivity(BaseSettingActivity.class).setup();
        SettingTestSupport.click(base.get().findViewById(R.id.msg_sign_layout));
        ActivityController<MsgSignSettingActivity> signPage = Robolectric.buildActivity(MsgSignSettingActivity.class,
                shadowOf(base.get()).getNextStartedActivity()).setup();
        MsgSignSettingActivity sign = signPage.get();
        // The signature page opens with a default text already in the field.
        assertEquals("来自张三的短信", ((EditText) sign.findViewById(R.id.msg_sign_text)).getText().toString());
        ((SwitchButton) sign.findViewById(R.id.msg_sign_switch)).setChecked(true);
        ((EditText) sign.findViewById(R.id.msg_sign_text)).setText("张三 测试单位");
        // The signature page is closed before the settings screen is resumed, and in that order
        // its edits must show up.
        signPage.pause().stop().destroy();
        IPSettingActivity ip = open(base.get(), R.id.ip_call_container, IPSettingActivity.class);
        ((SwitchButton) ip.findViewById(R.id.ip_state_switch)).setChecked(true);
        // Pausing and resuming makes the settings screen show the signature and IP call state
        // edited on the pages.
        base.pause().resume();
        assertEquals("张三 测试单位", ((TextView) base.get().findViewById(R.id.tvMsgSign)).getText().toString());
        assertEquals("已开启", ((TextView) base.get().findViewById(R.id.tv_ip_setting)).getText().toString());
    }

    @Test
    public void clearCacheShowsTheSizeAndEmptiesTheCache() throws Exception {
        BaseSettingActivity base = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        // A 2048-byte file in a subfolder of the cache directory, so the size shown must include
        // files in subfolders.
        File dir = new File(base.getCacheDir(), "images");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "a.jpg"))) {
            out.write(new byte[2048]);
        }
        ClearCacheActivity page = open(base, R.id.clear_layout, ClearCacheActivity.class);
        TextView size = page.findViewById(R.id.cache_size);
        // Formatter.formatFileSize builds the expected text, so the check follows the same units
        // the screen uses.
        assertEquals("缓存大小：" + Formatter.formatFileSize(page, 2048), size.getText().toString());
        SettingTestSupport.click(page.findViewById(R.id.clear_cache));
        assertEquals("缓存大小：" + Formatter.formatFileSize(page, 0), size.getText().toString());
        // Clearing deletes the file as well as setting the label to zero.
        assertFalse(new File(dir, "a.jpg").exists());
    }

    @Test
    public void theChosenFontSizeIsTheChatMessagesTextSize() {
        BaseSettingActivity base = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        FontSizeActivity page = open(base, R.id.font_size_layout, FontSizeActivity.class);
        RadioGroup sizes = page.findViewById(R.id.font_size_group);
        // The second radio button is checked by default; tapping the third picks the size checked
        // below.
        assertTrue(((RadioButton) sizes.getChildAt(1)).isChecked());
        SettingTestSupport.click(sizes.getChildAt(2));

        MessageVo message = new MessageVo();
        message.name = "李四";
        message.sendId = "u-7";
        message.content = "你好";
        // A fresh ChatMessageAdapter row built after the choice must use the new size.
        View row = new ChatMessageAdapter(base, Collections.singletonList(message), null, false)
                .getView(0, null, new FrameLayout(base));
        TextView content = row.findViewById(R.id.chat_item_content);
        // 18 sp converted to pixels through scaledDensity; with a scaledDensity of 1.0, the
        // expected size is 18 px.
        assertEquals(18 * base.getResources().getDisplayMetrics().scaledDensity, content.getTextSize(), 0.01f);
    }
}
