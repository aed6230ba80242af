/*
 * Collects a name and ID number and hands the outcome to a CardCallback that start() stores in a
 * static field. A pair that passes both IdNumberUtil checks is sent as a FaceCertInfo. The return
 * button, or a finishing pause without any choice, sends null instead. actionTaken links onClick
 * and onPause so that the return and submit paths do not also report from onPause. Because the
 * callback is static, a later start() replaces the listener for any screen still open.
 */
package com.valmeza.etasface.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valmeza.etasface.bean.FaceCertInfo;
import com.valmeza.etasface.util.IdNumberUtil;

public class EtasFaceCardActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText certNameEdit;
    private EditText certNoEdit;
    private Button submitButton;
    private Button returnButton;
    /**
     * Set before finish() on both button paths so the finishing onPause that follows skips its
     * null report.
     */
    private boolean actionTaken;

    public static void start(Context context, CardCallback callback1) {
        Intent intent = new Intent();
        // NEW_TASK lets a non-Activity context, such as the application context, launch this
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, EtasFaceCardActivity.class);
        context.startActivity(intent);

        callback = callback1;
    }

    private static EtasFaceCardActivity instance;
    private static CardCallback callback;

    @Override
    public void onClick(View v) {

        // Returning counts as a choice, so the caller gets null exactly once, here rather than
        // from onPause.
        if (v.getId() == returnButton.getId()) {
            actionTaken = true;
            callback.onCertInfo(null);
            finish();
        } else if (v.getId() == submitButton.getId()) {
            FaceCertInfo faceCertInfo;
            String certName = certNameEdit.getText().toString();
            String certNo = certNoEdit.getText().toString();

            // Both fields are validated first. If either fails, the screen stays open with a toast
            // and actionTaken stays false, so leaving later still reports null.
            boolean certNoFlag = IdNumberUtil.isValidCertNo(certNo);
            boolean nameFlag = IdNumberUtil.isValidCertName(certName);

            if (nameFlag && certNoFlag) {
                actionTaken = true;
                faceCertInfo = new FaceCertInfo();

                faceCertInfo.setCertName(certName);
                faceCertInfo.setCertNo(certNo);
                callback.onCertInfo(faceCertInfo);
                finish();
            } else {
                Toast.makeText(this, "输入的信息有误", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are resolved by name at runtime, so the host package must
        // contain resources with these exact names.
        setContentView(getResources().getIdentifier("activity_etas_face_card", "layout", getPackageName()));
        initViews();
        instance = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 用户未作选择就离开了证件校验界面. Only a pause that finishes the screen is a leave; a
        // rotation or a trip to the background keeps it open.
        if (!actionTaken && isFinishing()) {
            callback.onCertInfo(null);
        }
    }

    private void initViews() {
        returnButton = (Button) findViewById(getResources().getIdentifier("face_card_title_return_button", "id",
                getPackageName()));
        returnButton.setOnClickListener(this);

        certNameEdit = (EditText) findViewById(getResources()
                .getIdentifier("et_cert_name", "id", getPackageName()));

        certNoEdit = (EditText) findViewById(getResources()
                .getIdentifier("et_cert_no", "id", getPackageName()));

        submitButton = (Button) findViewById(getResources()
                .getIdentifier("btn_face_card", "id", getPackageName()));
        submitButton.setOnClickListener(this);
    }
}
