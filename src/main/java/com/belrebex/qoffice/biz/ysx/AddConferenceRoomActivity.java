/*
 * Form that creates a conference room from a name, a device code and a remark field through
 * ConferenceRoomPresenter. The screen closes once the presenter reports the room created.
 */
package com.belrebex.qoffice.biz.ysx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.belrebex.base.core.BasePresenter;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.fonticon.FontIcon;
import com.belrebex.base.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.biz.ysx.model.ConferenceRoomVO;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceRoomPresenter;
import com.belrebex.qoffice.biz.ysx.presenter.ConferenceRoomView;
import com.belrebex.ysx.R;

/**
 * Adds a conference room: its name, the room device's code and password.
 */
public class AddConferenceRoomActivity extends SwipeBackActivity implements ConferenceRoomView {

    @BindView(R.id.back)
    FontIcon backFi;
    @BindView(R.id.title)
    TextView titleTv;
    @BindView(R.id.room_name_et)
    EditText roomNameEt;
    @BindView(R.id.device_code_et)
    EditText deviceCodeEt;
    @BindView(R.id.remark_et)
    EditText remarkEt;
    @BindView(R.id.confirm_tv)
    TextView confirmTv;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddConferenceRoomActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_conference_room;
    }

    @Override
    public BasePresenter providePresenter() {
        // submit casts getPresenter to ConferenceRoomPresenter, so the type returned here and that
        // cast must stay the same.
        return new ConferenceRoomPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleTv.setText(R.string.add_conference_room);
        AppUtils.setOnClickListener(backFi, v -> finish());
        AppUtils.setOnClickListener(confirmTv, v -> submit());
    }

    private void submit() {
        String name = roomNameEt.getText().toString().trim();
        // Only the trimmed name is required; the device code and remark may be sent as empty
        // strings.
        if (TextUtils.isEmpty(name)) {
            showToast(R.string.ysx_room_name_empty);
            return;
        }
        // The keyboard is hidden before the request goes out.
        hideKeyboard();
        ((ConferenceRoomPresenter) getPresenter()).createConferenceRoom(name,
                deviceCodeEt.getText().toString().trim(), remarkEt.getText().toString().trim());
    }

    @Override
    public void onConferenceRoomCreated(ConferenceRoomVO roomVO) {
        // Only closes the screen; ConferenceRoomListActivity reloads its rooms in onResume, which
        // is how the new room appears there.
        finish();
    }
}
