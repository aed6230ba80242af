package com.belrebex.qoffice.biz.setting;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrebex.core.eventbus.EventFaceStatusChange;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.biz.setting.activity.FaceSettingActivity;
import com.belrebex.router.DataCallback;
import com.belrebex.router.model.FaceResultData;
import com.belrebex.router.service.FaceAuthService;
import com.sankuai.waimai.router.service.ServiceLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaceSettingActivityTest {

    /**
     * Registered under "etasface" in place of the face SDK (whose own test runs the camera and the face
     * server): keeps one face per (orgId, userId) and answers at once, so this test sees the screen's part.
     */
    public static class TestFaceService implements FaceAuthService {
        static final List<String> faces = new ArrayList<>();
        static final List<Long> orgIds = new ArrayList<>();

        private FaceResultData answer(long orgId, String userId, String transactionId, boolean hasFace) {
            orgIds.add(orgId);
            FaceResultData data = new FaceResultData(transactionId);
            data.isSuccess = true;
            data.hasFace = hasFace;
            return data;
        }

        @Override
        public void faceRegister(Context c, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> cb) {
            faces.add(orgId + "/" + idName);
            cb.onDataReceived(answer(orgId, idName, idNumber, true));
        }

        @Override
        public void faceDeregister(Context c, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> cb) {
            faces.remove(orgId + "/" + idName);
            cb.onDataReceived(answer(orgId, idName, idNumber, false));
        }

        @Override
        public void faceAuthentication(Context c, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> cb) {
            cb.onDataReceived(answer(orgId, idName, idNumber, faces.contains(orgId + "/" + idName)));
        }

        @Override
        public void faceCheckStatus(Context c, long orgId, int idType, String idName, String idNumber, DataCallback<FaceResultData> cb) {
            cb.onDataReceived(answer(orgId, idName, idNumber, faces.contains(orgId + "/" + idName)));
        }

        @Override
        public boolean isSupportFace() {
            return true;
        }

        @Override
        public String getTransactionId() {
            return "t-" + orgIds.size();
        }
    }

    private final List<Boolean> events = new ArrayList<>();

    public void onEvent(EventFaceStatusChange event) {
        events.add(event.hasFace);
    }

    @Before
    public void setUp() {
        SettingTestSupport.signIn();
        ServiceLoader.put(FaceAuthService.class, "etasface", TestFaceService.class);
        TestFaceService.faces.clear();
        TestFaceService.orgIds.clear();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void registerCheckAndDeregisterThroughTheFaceService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(app, FaceSettingActivity.class).putExtra("haveFace", false);
        FaceSettingActivity screen = Robolectric.buildActivity(FaceSettingActivity.class, intent).setup().get();
        TextView tip = screen.findViewById(R.id.tv_tip);
        assertEquals("未录入人脸", tip.getText().toString());

        SettingTestSupport.click(screen.findViewById(R.id.btn_register));
        assertEquals("已录入人脸", tip.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_register).getVisibility());

        SettingTestSupport.click(screen.findViewById(R.id.btn_3));
        assertEquals("已录入人脸", tip.getText().toString());

        SettingTestSupport.click(screen.findViewById(R.id.btn_2));
        assertEquals("未录入人脸", tip.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_register).getVisibility());

        assertEquals(3, events.size());
        assertEquals(Boolean.TRUE, events.get(0));
        assertEquals(Boolean.FALSE, events.get(2));
        // Every call names the organisation, not the user id.
        for (long orgId : TestFaceService.orgIds) {
            assertEquals(SettingTestSupport.ORG_ID, orgId);
        }
        assertTrue(TestFaceService.faces.isEmpty());
    }

    @Test
    public void registerWithoutCameraPermissionDoesNothing() {
        FaceSettingActivity screen = Robolectric.buildActivity(FaceSettingActivity.class).setup().get();
        SettingTestSupport.click(screen.findViewById(R.id.btn_register));
        assertEquals("未录入人脸", ((TextView) screen.findViewById(R.id.tv_tip)).getText().toString());
        assertTrue(TestFaceService.orgIds.isEmpty());
    }
}
