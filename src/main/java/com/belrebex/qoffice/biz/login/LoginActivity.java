/*
 * Drives the phone-and-password login screen and its verification-code alternative, sending
 * callers to KmLoginActivity instead when AppUtils.isKmVersion() is true. onCreate either forwards
 * an existing session straight to MainActivity or wires the views, restores the last account, and
 * applies the code-login and captcha options. Text watchers and focus listeners on the phone,
 * password and captcha fields feed updateSubmitState, which decides whether submit is enabled. A
 * layout listener posts delayed messages to layoutHandler to collapse or restore the header as the
 * soft keyboard appears. Submitting either requests a verification code or runs doLogin, which
 * checks the network, password and captcha before calling performLogin, with isCheckCodeMode,
 * rememberPassword and passwordAutoFilled carrying state between these steps.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sankuai.waimai.router.Router;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.component.aace.TaskManager;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.utils.HashUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
import com.belrebex.core.util.CaptchaGenerator;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.im.model.ForwardMessageVo;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.router.ValueCallback;
import com.belrebex.router.service.TokenService;
import com.belrebex.ysx.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class LoginActivity extends LoginBaseActivity implements View.OnClickListener {

    @BindView(com.belrebex.hncy.R.id.title_layout)
    View mTitleLayout;

    @BindView(com.belrebex.hncy.R.id.login_slogan)
    View slogan;

    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(com.belrebex.hncy.R.id.title_userhead)
    AvatarImageView mTitleHeader;
    @BindView(com.belrebex.hncy.R.id.title_username)
    TextView mTitleName;

    @BindView(com.belrebex.hncy.R.id.userhead)
    AvatarImageView mUserIcon;
    @BindView(com.belrebex.hncy.R.id.username)
    TextView mNameView;

    @BindView(com.belrebex.hncy.R.id.tvPhone)
    PhoneEditText mEtPhone;
    @BindView(com.belrebex.hncy.R.id.clear_phone_number)
    ImageView mClearPhoneContentBtn;
    @BindView(com.belrebex.hncy.R.id.tvPasswd)
    EditText mEtPasswd;
    @BindView(com.belrebex.hncy.R.id.clear_password_content)
    ImageView mClearPasswordContentBtn;
    @BindView(com.belrebex.hncy.R.id.remember_passwd)
    TextView mRememberPasswordBtn;
    @BindView(com.belrebex.hncy.R.id.login_divide)
    View mLoginDivide;
    @BindView(com.belrebex.hncy.R.id.ib_submit)
    CustomizedButton submit;
    @BindView(com.belrebex.hncy.R.id.tv_cannot_login)
    TextView loginType;
    @BindView(com.belrebex.hncy.R.id.reset_password)
    TextView resetPassword;
    @BindView(com.belrebex.hncy.R.id.tv_new_user)
    TextView tvNewUser;
    @BindView(com.belrebex.hncy.R.id.rlLoginContainer)
    View llLoginContainer;
    @BindView(com.belrebex.hncy.R.id.login_title_layout)
    RelativeLayout loginTitleLayout;

    @BindView(com.belrebex.hncy.R.id.RelativeLayoutBottom)
    View pswLayout;
    @BindView(com.belrebex.hncy.R.id.mobile_login_divide)
    View mLoginMobileDivide;
    @BindView(com.belrebex.hncy.R.id.mobile_login)
    View mLoginMobile;
    @BindView(com.belrebex.hncy.R.id.checkcode_layout)
    RelativeLayout checkcodeLayout;
    @BindView(com.belrebex.hncy.R.id.check_code_image)
    ImageView checkCodeImage;
    @BindView(com.belrebex.hncy.R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(com.belrebex.hncy.R.id.more)
    TextView more;
    /**
     * True while the screen asks for a verification code instead of a password; set only by
     * switchToCodeLogin, cleared by switchToPasswordLogin, and read by updateSubmitState and
     * clickSubmit.
     */
    boolean isCheckCodeMode;

    @BindView(com.belrebex.hncy.R.id.clear_code_content)
    ImageView clearCodeContent;

    String lastLoginAccount;
    /**
     * Set when the password field was filled from savedAccounts for the typed phone; cleared on
     * every phone edit and whenever the password becomes empty, and passed through doLogin to
     * performLogin.
     */
    protected boolean passwordAutoFilled;

    // 0: soft keyboard shown, collapse the header; 1: keyboard hidden, restore it
    private Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages arrive 200 ms after they are posted, so the activity may already be
            // finishing; view changes are then skipped.
            if (isActivityFinished()) {
                return;
            }

            switch (msg.what) {
                case 0:
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    // Pulls the phone field up to a 25dp top margin while the compact title bar
                    // replaces the content header.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    layoutParams.topMargin = (int) AppUtils.dp2px(LoginActivity.this, 25);
                    mEtPhone.setLayoutParams(layoutParams);
                    slogan.setVisibility(View.GONE);
                    break;

                case 1:
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    // Restores the margin from the login_et_margin_top dimension, undoing the 25dp
                    // override from case 0.
                    layoutParams1.topMargin = getResources().getDimensionPixelOffset(R.dimen.login_et_margin_top);
                    mEtPhone.setLayoutParams(layoutParams1);
                    slogan.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Bold only while the field holds text, so the empty hint stays in the normal weight.
            if (TextUtils.isEmpty(s.toString())) {
                mEtPhone.setTypeface(Typeface.DEFAULT);
            } else {
                mEtPhone.setTypeface(Typeface.DEFAULT_BOLD);
            }

            // The length checks here and in updateSubmitState use getPhoneNumber rather than the
            // raw field text.
            String text = mEtPhone.getPhoneNumber();

            updateSubmitState();
            // Reset before the lookup so a password counts as auto-filled only when it came from
            // savedAccounts for this exact number; the setText below also fires passwordWatcher,
            // which keeps the flag because the text is not empty.
            passwordAutoFilled = false;
            // Only a full 11-digit number is looked up: typing the eleventh digit fills any stored
            // password and loads the account header, while at 10 digits the password is cleared
            // and the default header shown.
            if (text.length() == 11) {
                for (String key : savedAccounts.keySet()) {
                    if (key.equals(text)) {
                        String passwd = savedAccounts.get(text);
                        if (!TextUtils.isEmpty(passwd)) {
                            mEtPasswd.setText(passwd);
                            passwordAutoFilled = true;
                        }
                    }
                }

                loadAccountInfo(text);
            } else {
                // Every other length wipes the password, so deleting one digit of a filled number
                // also removes an auto-filled password.
                mEtPasswd.setText("");
                resetAccountHeader();
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Emptying the password drops the auto-filled flag, so a password typed afterwards is
            // passed on as not auto-filled.
            if (s.length() <= 0) {
                passwordAutoFilled = false;
            }
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    TextWatcher checkCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The captcha clear button follows only the field content, unlike the phone and
            // password clear buttons, which also depend on focus.
            if (s.length() > 0) {
                clearCodeContent.setVisibility(View.VISIBLE);
            } else {
                clearCodeContent.setVisibility(View.GONE);
            }
            updateSubmitState();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Returns early if the clear button has not been bound.
            if (mClearPhoneContentBtn == null) {
                return;
            }

            // The clear button shows only while the field is focused and holds non-blank text; the
            // hint is blanked while focused and restored on blur.
            if (hasFocus && mEtPhone.getText().toString().trim().length() > 0) {
                mClearPhoneContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPhoneContentBtn.setVisibility(View.GONE);
            }

            if (hasFocus) {
                mEtPhone.setHint("");
            } else {
                mEtPhone.setHint(getString(R.string.hint_plz_enter_phone_number));
            }
        }
    };

    View.OnFocusChangeListener passwordFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Same rule as the phone field, but guarded by isActivityFinished instead of a null
            // check.
            if (isActivityFinished()) {
                return;
            }

            if (hasFocus && mEtPasswd.getText().toString().trim().length() > 0) {
                mClearPasswordContentBtn.setVisibility(View.VISIBLE);
            } else {
                mClearPasswordContentBtn.setVisibility(View.GONE);
            }

            if (hasFocus) {
                mEtPasswd.setHint("");
            } else {
                mEtPasswd.setHint(getString(R.string.hint_plz_enter_passwd));
            }

        }
    };

    /**
     * Each static entry point delegates to KmLoginActivity when AppUtils.isKmVersion() is true and
     * otherwise starts this activity with its own extras.
     */
    public static void start(Context context) {
        if (AppUtils.isKmVersion()) {
            KmLoginActivity.start(context);
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    public static void startRegister(Context context) {
        if (AppUtils.isKmVersion()) {
            KmLoginActivity.startForRegister(context);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // Read in onCreate, which then calls clickNewUser before initViews runs.
            intent.putExtra("register", true);
            context.startActivity(intent);
        }
    }

    public static void startWithPhone(Context context, String fromWhere, String phone) {
        if (AppUtils.isKmVersion()) {
            KmLoginActivity.startWithPhone(context, fromWhere, phone);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // A fromWhere extra keeps this screen open in onCreate even when a session exists, and
            // clears the rememberedAccountInfo preference.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("fromWhere", fromWhere);
            intent.putExtra("phone", phone);
            context.startActivity(intent);
        }
    }

    public static void startWithMessage(Context context, ForwardMessageVo messageVo) {
        if (AppUtils.isKmVersion()) {
            KmLoginActivity.startWithMessage(context, messageVo);
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            // Read back in onCreate with getParcelableExtra into forwardMessage.
            intent.putExtra("messageVo", messageVo);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window, and the credentials typed into it, out of screenshots and
        // the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        String sessionId = UserSession.getInstance().getSessionId();
        forwardMessage = getIntent().getParcelableExtra("messageVo");

        fromWhere = getIntent().getStringExtra("fromWhere");

        // With a session and an empty fromWhere the user is already logged in: the intent extras
        // go on to MainActivity and this activity finishes before registering with EventBus or
        // touching any views.
        if (!TextUtils.isEmpty(sessionId)) {
            if (TextUtils.isEmpty(fromWhere)) {
                MainActivity.start(this, getIntent().getExtras());
                this.finish();
                return;
            }
        }

        EventBus.getDefault().register(this);

        resetAccountHeader();

        // Any non-null fromWhere, even an empty string, clears the stored remembered account info.
        if (fromWhere != null) {
            PreferenceUtils.getInstance().putString("rememberedAccountInfo", "");
        }

        PreferenceUtils.getInstance().getEditor().remove("user_tab").apply();

        presetPhone = getIntent().getStringExtra("phone");
        // savedAccounts has to be loaded before initViews, because loadLastAccount and
        // phoneWatcher look passwords up in it.
        savedAccounts = AppUtils.getSavedAccounts();
        boolean isRegister = getIntent().getBooleanExtra("register", false);
        // clickNewUser reads mEtPhone only behind null checks, so it can run before initViews.
        if (isRegister) {
            clickNewUser();
        }
        initViews();
        setupHook();
        // Code-login builds start in code mode and relabel the reset button, whose handler then
        // calls customer service instead of opening InputPhoneActivity.
        if (AppUtils.useCodeLogin()) {
            switchToCodeLogin();
            resetPassword.setText("客服电话");
        }

        // When a captcha is required the first image is generated here; clickCheckCode replaces it
        // and doLogin compares the input with the generator's text.
        if (AppUtils.needCaptcha()) {
            checkcodeLayout.setVisibility(View.VISIBLE);
            Bitmap bitmap = CaptchaGenerator.getInstance().createCaptchaBitmap();
            checkCodeImage.setImageBitmap(bitmap);
        }

        // Pending TaskManager work runs on BackgroundExecutor so it does not hold up the main
        // thread while the screen is shown.
        if (TaskManager.getInstance().hasPendingTask()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    TaskManager.getInstance().runPendingTask();
                }
            });
        }

        EventTracker.onEvent(OfficeCodes.LOGIN_PAGE_SHOW);
    }

    /**
     * Hides the password field and its surrounding views and relabels submit; updateSubmitState
     * then enables submit from the phone length alone.
     */
    private void switchToCodeLogin() {
        isCheckCodeMode = true;
        submit.setText("获取验证码");
        mLoginDivide.setVisibility(View.GONE);
        mEtPasswd.setVisibility(View.GONE);
        loginType.setText("密码登录");
        pswLayout.setVisibility(View.GONE);
        updateSubmitState();
    }

    /**
     * Reverses switchToCodeLogin, so submit again needs a password, plus a 4-character captcha
     * when AppUtils.needCaptcha() is true.
     */
    private void switchToPasswordLogin() {
        isCheckCodeMode = false;
        submit.setText("登录");
        mLoginDivide.setVisibility(View.VISIBLE);
        mEtPasswd.setVisibility(View.VISIBLE);
        loginType.setText("验证码登录");
        pswLayout.setVisibility(View.VISIBLE);
        updateSubmitState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.c_white);
    }

    /**
     * Listeners are attached before any text is set, so the text filled in by loadLastAccount and
     * presetPhone already reaches the watchers registered here.
     */
    public void initViews() {
        mEtPhone.setOnFocusChangeListener(phoneFocusListener);
        mEtPhone.setTextWatcher(phoneWatcher);
        mEtPasswd.setOnFocusChangeListener(passwordFocusListener);
        mEtPasswd.addTextChangedListener(passwordWatcher);
        editCheckCode.addTextChangedListener(checkCodeWatcher);

        // The remember indicator starts drawn as checked; clickRemember toggles rememberPassword
        // and redraws it through updateRememberState.
        mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        loadLastAccount();
        // A phone passed by startWithPhone replaces the last account loaded just above.
        if (!TextUtils.isEmpty(presetPhone)) {
            mEtPhone.setText(presetPhone);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
        }

        updateSubmitState();


        llLoginContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Each layout pass cancels the pending messages, so only the state seen by the
                // last pass within 200 ms is applied.
                layoutHandler.removeMessages(0);
                layoutHandler.removeMessages(1);

                if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
                    return;
                }
                // a height gap of 100dp or more means the soft keyboard is showing
                int gap = llLoginContainer.getRootView().getHeight() - llLoginContainer.getHeight();
                // The threshold scales with density: at density 3.0 it is 300 px, so a 1920 px
                // root over a 1100 px container gives a gap of 820 and posts message 0.
                if (gap >= 100 * (getResources().getDisplayMetrics().density)) {
                    layoutHandler.sendEmptyMessageDelayed(0, 200);
                    // The slogan is hidden at once, before message 0 hides it again after the
                    // delay.
                    slogan.setVisibility(View.GONE);

                } else {
                    layoutHandler.sendEmptyMessageDelayed(1, 200);
                }


            }
        });

        // The mobile login entry appears when either mobile or one-key login is available;
        // otherwise it keeps its layout visibility.
        if (AppUtils.hasMobileLogin() || AppUtils.hasOneKeyLogin()) {
            mLoginMobile.setVisibility(View.VISIBLE);
            mLoginMobileDivide.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restores the account last used from preferences and fills its saved password when
     * savedAccounts holds a non-empty one.
     */
    void loadLastAccount() {
        lastLoginAccount = PreferenceUtils.getInstance().getString("lastestLoginAccount");

        if (!TextUtils.isEmpty(lastLoginAccount)) {
            // longer than a phone number means the account was stored Base64-encoded
            if (lastLoginAccount.length() > 11) {
                lastLoginAccount = new String(Base64.decode(lastLoginAccount, Base64.DEFAULT));
            }

            mEtPhone.setText(lastLoginAccount);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());

            // Map keys are unique, so at most one key equals the account and at most one password
            // is filled.
            for (String key : savedAccounts.keySet()) {
                if (key.equals(lastLoginAccount)) {
                    String passwd = savedAccounts.get(lastLoginAccount);
                    if (!TextUtils.isEmpty(passwd)) {
                        mEtPasswd.setText(passwd);
                    }
                }
            }
        }
    }

    /**
     * Looks up the organisation stored under file_info_new plus the hash of the account; the value
     * is Base64 text whose decoded form must split on '-' into domain then name.
     */
    void loadAccountInfo(String account) {
        String key = HashUtils.hash(account);
        String info = PreferenceUtils.getInstance().getString("file_info_new" + key, "");
        if (!TextUtils.isEmpty(info)) {
            String[] strs = new String(Base64.decode(info.getBytes(), Base64.DEFAULT)).split("-");
            // Any other part count falls back to the default header, such as a decoded a-b-c
            // giving three parts or a value with no '-' giving one.
            if (strs.length == 2) {
                String orgDomain = strs[0];
                String orgName = strs[1];

                mUserIcon.setAvatar(orgName, orgDomain);
                mNameView.setText("欢迎回来");

                mTitleHeader.setAvatar(orgName, orgDomain);
                mTitleName.setText(orgName);
                return;
            }
        }

        resetAccountHeader();
    }

    /**
     * Shows the app name and the default drawable in both the large header and the compact title
     * bar, the two places loadAccountInfo fills.
     */
    private void resetAccountHeader() {
        mUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mNameView.setText(getResources().getString(R.string.app_name));
        mTitleHeader.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mTitleName.setText(getResources().getString(R.string.app_name));
    }

    /**
     * Enables submit by length alone: in code mode at least 11 phone digits, otherwise also a
     * non-blank password, and with a captcha exactly 4 characters after trimming; 11 digits,
     * password x and captcha ab1 stay disabled until a fourth captcha character is typed.
     */
    void updateSubmitState() {
        int phoneLen = mEtPhone.getPhoneNumber().length();
        int passwordLenght = mEtPasswd.getText().toString().trim().length();
        if (isCheckCodeMode) {
            if (phoneLen > 10) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
        } else if (AppUtils.needCaptcha()) {
            int codeLenght = editCheckCode.getText().toString().trim().length();
            if (phoneLen > 10 && passwordLenght > 0 && codeLenght == 4) {
                submit.setEnabled(true);
            } else {
                submit.setEnabled(false);
            }
        } else if (phoneLen > 10 && passwordLenght > 0) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    @OnClick(2131296285)
    void clickRemember() {
        // Flips rememberPassword, which clickSubmit later passes to doLogin.
        EventTracker.onEvent(OfficeCodes.CLICK_REMEMBER_PASSWORD);
        rememberPassword = !rememberPassword;
        updateRememberState();
    }

    @OnClick(2131300098)
    void clickAll() {
        // Hides the soft keyboard and does nothing else.
        hideKeyboard();
    }

    private void updateRememberState() {
        if (rememberPassword) {
            mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            mRememberPasswordBtn.setText("");
        }
    }

    @OnClick(com.belrebex.hncy.R.id.ib_submit)
    void clickSubmit() {
        EventTracker.onEvent(OfficeCodes.CLICK_LOGIN);
        // Spaces are stripped from the raw text here, whereas the watchers and updateSubmitState
        // measure getPhoneNumber().
        final String phone = mEtPhone.getText().toString().replace(" ", "");
        String password = mEtPasswd.getText().toString().trim();
        if (isCheckCodeMode) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(this, R.string.rolodex_edit_no_phone);
                return;
            }
            // Code mode accepts exactly 11 characters starting with 1; a 10-digit number or one
            // starting with 2 shows input_phone_error and sends no request.
            if (phone.length() != 11 || !phone.startsWith("1")) {
                ToastUtil.show(this, R.string.input_phone_error);
                return;
            }

            showLoading();
            // The returned string picks the next screen: empty opens RegisterActivity with mode 1,
            // non-empty opens InputCodeActivity with mode 3; hideLoading runs on both success and
            // error.
            AppHolder.getInstance().getLoginManager().getVerifyCode(phone, 0, new DataCallback<String>(this) {
                @Override
                public void onDataSuccess(String s) {
                    hideLoading();
                    if (TextUtils.isEmpty(s)) {
                        RegisterActivity.start(LoginActivity.this, phone, s, 1);
                    } else {
                        InputCodeActivity.start(LoginActivity.this, phone, s, 3);
                    }
                }

                @Override
                public void onException(int errorCode, String errorMessage) {
                    super.onException(errorCode, errorMessage);
                    hideLoading();
                }
            });
        } else {
            // Password mode leaves all checks to doLogin, passing the current remember and
            // auto-fill flags.
            doLogin(phone, password, rememberPassword, passwordAutoFilled);
        }
    }

    /**
     * Checks run in order: network, then a non-empty password, then the captcha when required; the
     * loading dialog is shown and performLogin called only after all pass, so an early return
     * leaves no dialog to dismiss.
     */
    protected void doLogin(String phone, String password, boolean rememberPassword, boolean passwordAutoFilled) {
        hideKeyboard();

        if (NetworkUtils.isNetworkAvailable(this)) {
            if (!TextUtils.isEmpty(password)) {
                if (AppUtils.needCaptcha()) {
                    String code = editCheckCode.getText().toString();
                    if (TextUtils.isEmpty(code)) {
                        ToastUtil.show(this, "图形验证码不能为空");
                        return;
                    }
                    // Exact, case-sensitive comparison with CaptchaGenerator's getText(); text
                    // typed before the image was regenerated no longer matches.
                    if (!code.equals(CaptchaGenerator.getInstance().getText())) {
                        ToastUtil.show(this, "图形验证码错误");
                        return;
                    }
                }
                showLoading(getString(R.string.login_loading));
                performLogin(phone, password, rememberPassword, passwordAutoFilled);
            } else {
                showError(getString(R.string.need_number_and_word));
            }
        } else {
            ToastUtil.show(this, getString(R.string.no_network));
        }
    }

    @OnClick(com.belrebex.hncy.R.id.reset_password)
    void resetPassword() {
        EventTracker.onEvent(OfficeCodes.CLICK_RESET_PASSWORD);
        // Swapped relative to menu item 1 in clickMore, so each build offers both customer service
        // and password reset from one place or the other.
        if (AppUtils.useCodeLogin()) {
            CoreUtils.callCustomerService(this);
        } else {
            InputPhoneActivity.start(this, mEtPhone.getText().toString(), 2);
        }
    }

    @OnClick(com.belrebex.hncy.R.id.mobile_login)
    void mobileLogin() {
        EventTracker.onEvent(OfficeCodes.CLICK_MOBILE_LOGIN);
        // Marks a permission request as in progress while the system dialog is up; the result
        // callback clears it before acting.
        setRequestingPermission(true);
        new RxPermissions(this).request(Manifest.permission.READ_PHONE_STATE).subscribe(granted -> {
            setRequestingPermission(false);
            if (granted) {
                // If no TokenService is registered under that key nothing happens, and no loading
                // dialog is shown.
                TokenService tokenService = Router.getService(TokenService.class, "cmcc");
                if (tokenService != null) {
                    showLoading();
                    tokenService.getToken(this, new ValueCallback<JSONObject>() {
                        @Override
                        public void onValue(JSONObject jsonObject) {
                            // The token JSON is handed to loginWithToken as is; hideLoading is not
                            // called in this method.
                            loginWithToken(jsonObject);
                        }
                    });
                }
            } else {
                // A denied permission shows a tip and finishes the activity once the tip is
                // dismissed.
                CoreUtils.showTipDialog(this, "请先在设置中开启读取手机状态的权限", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
        });
    }


    @OnClick(com.belrebex.hncy.R.id.more)
    void clickMore() {
        EventTracker.onEvent(OfficeCodes.CLICK_MORE);
        // Menu positions, not labels, choose the action, so any array used here must keep the
        // network check, reset and help items in that order.
        String[] strs = getResources().getStringArray(R.array.login_help_menu);
        if (AppUtils.useCodeLogin()) {
            strs = new String[]{
                    "测试网络连通性", "重置密码", "帮助"
            };
        }

        final String[] menu = strs;
        final ListDialog dialog = new ListDialog(this, menu);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        EventTracker.onEvent(OfficeCodes.CLICK_CHECK_NET);
                        CheckNetActivity.start(LoginActivity.this);
                        break;

                    case 1:
                        EventTracker.onEvent(OfficeCodes.CLICK_MENU_RESET_PASSWORD);
                        // The branches are the reverse of the reset_password button, which calls
                        // customer service in code-login builds.
                        if (AppUtils.useCodeLogin()) {
                            InputPhoneActivity.start(LoginActivity.this, mEtPhone.getText().toString(), 2);
                        } else {
                            CoreUtils.callCustomerService(LoginActivity.this);
                        }
                        break;

                    case 2:
                        EventTracker.onEvent(OfficeCodes.CLICK_HELP);
                        CommonWebViewActivity.start(LoginActivity.this, "https://statics.example/cdn/htmls/FAQ/login.html");
                        break;

                    default:
                        break;
                }
                // The dialog closes after every tap, including positions that match no case.
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @OnClick(com.belrebex.hncy.R.id.tv_cannot_login)
    void clickNotLogin() {
        EventTracker.onEvent(OfficeCodes.CLICK_CANNOT_LOGIN);
        // In code-login builds this link toggles between the two modes; elsewhere it opens
        // InputPhoneActivity with mode 3 and the current phone text, or an empty string.
        if (AppUtils.useCodeLogin()) {
            if (isCheckCodeMode) {
                switchToPasswordLogin();
            } else {
                switchToCodeLogin();
            }
        } else {
            InputPhoneActivity.start(this, mEtPhone != null && mEtPhone.getText() != null ? mEtPhone.getText().toString() : "", 3);
        }
    }

    @OnClick(com.belrebex.hncy.R.id.tv_new_user)
    void clickNewUser() {
        EventTracker.onEvent(OfficeCodes.CLICK_NEW_USER);
        // Null-checked because onCreate can call this for the register extra before the views are
        // initialised.
        InputPhoneActivity.start(this, mEtPhone != null && mEtPhone.getText() != null ? mEtPhone.getText().toString() : "", 1);
    }


    @OnClick(com.belrebex.hncy.R.id.check_code_image)
    void clickCheckCode() {
        // Regenerates the captcha; text already typed stays in the field and is compared with the
        // new image's text.
        Bitmap bitmap = CaptchaGenerator.getInstance().createCaptchaBitmap();
        checkCodeImage.setImageBitmap(bitmap);
    }

    /**
     * EventBus calls this on the main thread for each EventLogout posted while the activity is
     * registered, closing the login screen.
     */
    public void onEventMainThread(EventLogout logout) {
        finish();
    }

    void setupHook() {

    }

    @Override
    public int getLayoutId(){
        // Layout that every @BindView field above is looked up in.
        return com.belrebex.hncy.R.layout.activity_login;
    }

    @OnClick({com.belrebex.hncy.R.id.clear_phone_number, com.belrebex.hncy.R.id.clear_password_content, com.belrebex.hncy.R.id.clear_code_content})
    public void onViewClicked(View view) {
        // Clearing the password or captcha text also fires its watcher, so updateSubmitState runs
        // again; each clear button is hidden right away rather than waiting for a focus change.
        switch (view.getId()) {
            case com.belrebex.hncy.R.id.clear_phone_number:
                mEtPhone.setText("");
                mClearPhoneContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.hncy.R.id.clear_password_content:
                mEtPasswd.setText("");
                mClearPasswordContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.hncy.R.id.clear_code_content:
                editCheckCode.setText("");
                clearCodeContent.setVisibility(View.GONE);
                break;
        }
    }
}
