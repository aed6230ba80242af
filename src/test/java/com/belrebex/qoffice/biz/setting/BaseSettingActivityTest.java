package com.belrebex.qoffice.biz.setting;

import android.widget.TextView;

import com.belrebex.component.widget.switchbutton.SwitchButton;
import com.belrebex.hncy.R;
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
        assertTrue(((SwitchButton) screen.findViewById(R.id.switch_btn_browser)).isChecked());
        assertEquals("已关闭", ((TextView) screen.findViewById(R.id.tvMsgSign)).getText().toString());

        ((SwitchButton) screen.findViewById(R.id.switch_btn_earphone)).setChecked(true);
        ((SwitchButton) screen.findViewById(R.id.switch_btn_double_card)).setChecked(true);
        ((SwitchButton) screen.findViewById(R.id.switch_btn_browser)).setChecked(false);
        first.pause().stop().destroy();

        BaseSettingActivity again = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_earphone)).isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.switch_btn_double_card)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.switch_btn_browser)).isChecked());
    }

    @Test
    public void rowsOpenTheirSettingsScreens() {
        BaseSettingActivity screen = Robolectric.buildActivity(BaseSettingActivity.class).setup().get();
        int[] rows = {R.id.msg_sign_layout, R.id.clear_layout, R.id.font_size_layout, R.id.ip_call_container, R.id.def_tab_layout};
        Class<?>[] pages = {MsgSignSettingActivity.class, ClearCacheActivity.class, FontSizeActivity.class,
                IPSettingActivity.class, TabSettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            SettingTestSupport.click(screen.findViewById(rows[i]));
            assertEquals(pages[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
