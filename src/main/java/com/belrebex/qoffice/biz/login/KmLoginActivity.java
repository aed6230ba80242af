/*
 * Runs the phone login screen, which can sign in either with an SMS or voice verification code or
 * with a saved or typed password. A token already held in the session skips the screen and goes to
 * the main activity. Otherwise the screen fills the phone field from the last account, the
 * password from savedAccounts, and a cached avatar and name for that number. Text watchers keep
 * the submit button's enabled state in step with the chosen mode, and a layout listener swaps
 * between a large header and a compact title bar when the keyboard opens or closes. A code login
 * only works after a successful code request for the same number, which sets pendingPhone and
 * starts a 30 second resend countdown. There is also a carrier token login route that first needs
 * the phone state permission.
 */
package com.belrebex.qoffice.biz.login;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.LayoutInflater;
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
import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.widget.CustomizedButton;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.qoffice.constants.OfficeCodes;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.utils.HashUtils;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.widget.textview.PhoneEditText;
import com.belrebex.core.common.CommonWebViewActivity;
import com.belrebex.core.eventbus.EventLogout;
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

public class KmLoginActivity extends LoginBaseActivity implements View.OnClickListener {

    // Messages posted to uiHandler when the soft keyboard is shown or hidden
    private static final int HIDE_LOGO = 0;
    private static final int SHOW_LOGO = 1;

    @BindView(com.belrebex.hncy.R.id.rlLoginContainer)
    View llLoginContainer;
    @BindView(com.belrebex.hncy.R.id.login_slogan)
    View slogan;
    @BindView(com.belrebex.hncy.R.id.username)
    TextView mNameView;
    @BindView(com.belrebex.hncy.R.id.userhead)
    AvatarImageView mUserIcon;
    @BindView(com.belrebex.hncy.R.id.tvPhone)
    PhoneEditText mEtPhone;
    @BindView(com.belrebex.hncy.R.id.clear_phone_number)
    ImageView mClearPhoneContentBtn;
    @BindView(com.belrebex.hncy.R.id.tvPasswd)
    EditText mEtPasswd;
    @BindView(com.belrebex.hncy.R.id.get_checkcode)
    CustomizedButton getCheckcode;
    @BindView(com.belrebex.hncy.R.id.edit_check_code)
    EditText editCheckCode;
    @BindView(com.belrebex.hncy.R.id.clear_password_content)
    ImageView mClearPasswordContentBtn;
    @BindView(com.belrebex.hncy.R.id.remember_passwd)
    TextView mRememberPasswordBtn;
    @BindView(com.belrebex.hncy.R.id.remember_passwd_text)
    TextView rememberPasswdText;
    @BindView(com.belrebex.hncy.R.id.ib_submit)
    CustomizedButton submit;
    @BindView(com.belrebex.hncy.R.id.can_not_get_text)
    TextView canNotGetText;
    @BindView(R.id.content_layout)
    View mContentLayout;
    @BindView(com.belrebex.hncy.R.id.title_layout)
    View mTitleLayout;
    @BindView(com.belrebex.hncy.R.id.title_userhead)
    AvatarImageView mTitleHeader;
    @BindView(com.belrebex.hncy.R.id.title_username)
    TextView mTitleName;
    @BindView(com.belrebex.hncy.R.id.switch_btn)
    TextView switchBtn;

    /**
     * Last logged-in account read from preferences; a value longer than 11 characters is treated
     * as Base64 and decoded before use.
     */
    String lastAccount;
    /**
     * Starts in verification code mode; toggleLoginMode flips it, and updateSubmitState and
     * submitLogin branch on it.
     */
    boolean useCodeLogin = true;
    /**
     * Phone number of the last successful code request; loginWithCode refuses to submit unless the
     * current number still matches it.
     */
    private String pendingPhone;
    /**
     * Token returned by the last code request, passed on to SetPasswordActivity when verification
     * reports that a password must be set.
     */
    private String requestToken;

    /**
     * Request type sent by requestCheckCode: 0 until a code request returns a non-empty token,
     * then 1. Voice requests always send 2 instead.
     */
    private int smsRequestType = 0;

    /**
     * Resend countdown; at most one runs, because startCountdown cancels the previous one and
     * onDestroy cancels it so it cannot touch views after the screen is gone.
     */
    protected CountDownTimer checkCodeTimer;
    /**
     * Set once a countdown finishes, so that switching back to code mode shows the "can't get
     * code" link only after the user has waited at least once.
     */
    boolean countdownFinished = false;
    /**
     * True while the password field holds a password filled from savedAccounts rather than typed;
     * it is cleared when the phone changes or the password is emptied, and it is passed to
     * performLogin.
     */
    protected boolean passwordAutoFilled;

    /**
     * Opens the login screen with no extras, so an existing session token sends the user straight
     * to MainActivity.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KmLoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The register extra makes onCreate open the phone input screen in mode 1 right away.
     */
    public static void startForRegister(Context context) {
        Intent intent = new Intent(context, KmLoginActivity.class);
        intent.putExtra("register", true);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears the activities
     * above it. A non-null fromWhere also keeps onCreate from skipping to the main screen when a
     * token exists, and clears the remembered account info.
     */
    public static void startWithPhone(Context context, String fromWhere, String phone) {
        Intent intent = new Intent(context, KmLoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    /**
     * The message is read back in onCreate into forwardMessage.
     */
    public static void startWithMessage(Context context, ForwardMessageVo message) {
        Intent intent = new Intent(context, KmLoginActivity.class);
        intent.putExtra("messageVo", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops the window content, including the phone, password and code fields,
        // from appearing in screenshots, screen recordings or the recent apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        String token = UserSession.getInstance().getToken();
        forwardMessage = getIntent().getParcelableExtra("messageVo");
        fromWhere = getIntent().getStringExtra("fromWhere");
        // Only a plain launch with a token skips the screen. It returns before registering with
        // EventBus and before any view setup.
        if (!TextUtils.isEmpty(token) && TextUtils.isEmpty(fromWhere)) {
            MainActivity.start(this);
            finish();
            return;
        }
        // Registered so that onEventMainThread can close this screen when a logout event is
        // posted.
        EventBus.getDefault().register(this);
        showDefaultHeader();
        if (fromWhere != null) {
            PreferenceUtils.getInstance().putString("rememberedAccountInfo", "");
        }
        // Clears the stored user_tab entry on every visit to the screen.
        PreferenceUtils.getInstance().getEditor().remove("user_tab").apply();
        presetPhone = getIntent().getStringExtra("phone");
        savedAccounts = AppUtils.getSavedAccounts();
        // Registration is opened before bindListeners fills the phone field, so openRegister
        // usually passes an empty phone here.
        if (getIntent().getBooleanExtra("register", false)) {
            openRegister();
        }
        bindListeners();
        setupExtra();
        // Sync runs on a background thread so that it does not block onCreate.
        if (LoginSessionManager.getInstance().isSyncNeeded()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    LoginSessionManager.getInstance().syncData();
                }
            });
        }
        SpannableString spanString = new SpannableString(getString(R.string.can_not_get_checkcode_2));
        // The clickable span covers characters 7 to 10 of the string (end index 11 is exclusive).
        // LinkMovementMethod, set below, is what lets the span receive taps.
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Voice code is only requested after the user confirms the dialog; cancelling does
                // nothing.
                ConfirmDialog confirmDialog = new ConfirmDialog(KmLoginActivity.this,
                        new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                requestVoiceCode();
                            }
                        });
                confirmDialog.setTitle(getResources().getString(R.string.confirm_pick));
                TextView view= (TextView) LayoutInflater.from(KmLoginActivity.this).inflate(R.layout.dialog_text_view,null);
                view.setText(getString(R.string.call_to_get_voice_code));
                confirmDialog.setCustomView(view);
                confirmDialog.show();
            }

        }, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        canNotGetText.setMovementMethod(LinkMovementMethod.getInstance());
        canNotGetText.setText(spanString);
        EventTracker.onEvent(OfficeCodes.LOGIN_PAGE_SHOW);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops any remaining onTick or onFinish call from updating the button after
        // destruction.
        if (checkCodeTimer != null) {
            checkCodeTimer.cancel();
            checkCodeTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.c_white);
    }

    /**
     * Hook called at the end of onCreate after bindListeners; it does nothing here, and a subclass
     * can override it to add extra setup.
     */
    void setupExtra() {
    }

    @Override
    public int getLayoutId() {
        return com.belrebex.hncy.R.layout.activity_login_km;
    }

    /**
     * Listeners are attached before any text is set, so restoring the saved account and the preset
     * phone below already runs phoneWatcher, filling the password and loading the header.
     */
    public void bindListeners() {
        mEtPhone.setOnFocusChangeListener(phoneFocusListener);
        mEtPhone.setTextWatcher(phoneWatcher);
        mEtPasswd.setOnFocusChangeListener(passwordFocusListener);
        mEtPasswd.addTextChangedListener(passwordWatcher);
        editCheckCode.addTextChangedListener(checkCodeWatcher);
        mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        restoreSavedAccount();
        // A preset phone from the intent is set after the restored account, so it replaces that
        // account and drives phoneWatcher again.
        if (!TextUtils.isEmpty(presetPhone)) {
            mEtPhone.setText(presetPhone);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
        }
        // Run explicitly because an empty phone field never triggers the watchers, so the button
        // would otherwise keep its layout default.
        updateSubmitState();
        llLoginContainer.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Removing pending messages before posting a new one, 200 ms later, makes
                        // a burst of layout passes settle into a single header change based on the
                        // last state.
                        uiHandler.removeMessages(HIDE_LOGO);
                        uiHandler.removeMessages(SHOW_LOGO);
                        if (llLoginContainer == null || llLoginContainer.getRootView() == null) {
                            return;
                        }
                        // The keyboard is taken as shown once it covers at least 100dp of the window
                        int heightDiff = llLoginContainer.getRootView()
                                .getHeight()
                                - llLoginContainer.getHeight();
                        // The threshold scales with density: at density 3.0, a difference of 300
                        // px or more counts as the keyboard being open.
                        if (heightDiff >= 100 * getResources().getDisplayMetrics().density) {
                            uiHandler.sendEmptyMessageDelayed(HIDE_LOGO, 200);
                            slogan.setVisibility(View.GONE);
                        } else {
                            uiHandler.sendEmptyMessageDelayed(SHOW_LOGO, 200);
                        }
                    }
                });
    }

    /**
     * Fills the phone field from the last login and, if savedAccounts holds a non-empty password
     * for that number, the password field too.
     */
    void restoreSavedAccount() {
        lastAccount = PreferenceUtils.getInstance().getString("lastestLoginAccount");
        if (!TextUtils.isEmpty(lastAccount)) {
            // A plain 11-digit number is stored as is, so only longer values are decoded.
            if (lastAccount.length() > 11) {
                lastAccount = new String(Base64.decode(lastAccount, Base64.DEFAULT));
            }
            mEtPhone.setText(lastAccount);
            mEtPhone.setSelection(mEtPhone.getText().toString().length());
            for (String phone : savedAccounts.keySet()) {
                if (phone.equals(lastAccount)) {
                    String pass = savedAccounts.get(lastAccount);
                    if (!TextUtils.isEmpty(pass)) {
                        mEtPasswd.setText(pass);
                    }
                }
            }
        }
    }

    /**
     * The cache key is file_info_new plus the hash of the phone. Its value is Base64 of icon and
     * name joined by a dash.
     */
    void loadUserInfo(String phone) {
        String name = HashUtils.hash(phone);
        String infoKey = "file_info_new" + name;
        String info = PreferenceUtils.getInstance().getString(infoKey, "");
        if (!TextUtils.isEmpty(info)) {
            String decodestr = new String(Base64.decode(info.getBytes(), Base64.DEFAULT));
            String[] infoStr = decodestr.split("-");
            // Exactly two parts are required, so a name or icon containing a dash yields more
            // parts and falls back to the default header.
            if (infoStr.length == 2) {
                String icon = infoStr[0];
                String un = infoStr[1];
                mUserIcon.setUser(un, icon);
                mNameView.setText("欢迎回来");
                mTitleHeader.setUser(un, icon);
                mTitleName.setText(un);
                return;
            }
        }
        showDefaultHeader();
    }

    /**
     * Shows the app icon and app name in both the large header and the compact title bar, so
     * whichever one the keyboard state shows matches.
     */
    private void showDefaultHeader() {
        mUserIcon.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mNameView.setText(getResources().getString(R.string.app_name));
        mTitleHeader.setImageDrawable(getResources().getDrawable(R.drawable.out_share));
        mTitleName.setText(getResources().getString(R.string.app_name));
    }

    /**
     * Reacts to every phone edit by setting the typeface, updating the submit button, and
     * autofilling the password and header once the number is complete.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())) {
                mEtPhone.setTypeface(Typeface.DEFAULT);
            } else {
                mEtPhone.setTypeface(Typeface.DEFAULT_BOLD);
            }
            String phone = mEtPhone.getPhoneNumber();
            updateSubmitState();

            // Reset before the lookup, so the flag ends up true only if this exact number has a
            // saved non-empty password.
            passwordAutoFilled = false;
            // Only a complete 11-digit number is looked up; shorter or longer input clears the
            // password and header so they never belong to another account.
            if (phone.length() == 11) {
                for (String lastPhone : savedAccounts.keySet()) {
                    if (lastPhone.equals(phone)) {
                        String pass = savedAccounts.get(phone);
                        if (!TextUtils.isEmpty(pass)) {
                            mEtPasswd.setText(pass);
                            passwordAutoFilled = true;
                        }
                    }
                }
                loadUserInfo(phone);
            } else {
                // Clearing the password also fires passwordWatcher, which resets
                // passwordAutoFilled and updates the submit button again.
                mEtPasswd.setText("");
                showDefaultHeader();
            }

        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // An emptied field means any autofilled password is gone, so later typing counts as
            // user-entered.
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
            updateSubmitState();

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Shows the clear button only while the phone field has focus and non-blank text, and hides
     * the hint while focused.
     */
    View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (mClearPhoneContentBtn == null) {
                return;
            }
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
            // Focus can change during teardown, so views are not touched once the activity is
            // finishing.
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
     * Enables submit only for an 11-digit number starting with 1, plus a non-empty code in code
     * mode or a non-empty password in password mode. For example, 12345678901 with an empty code
     * stays disabled.
     */
    void updateSubmitState() {
        String phone = mEtPhone.getPhoneNumber();
        if (phone.length() != 11 || !phone.startsWith("1")) {
            submit.setEnabled(false);
            return;
        }
        boolean enable = false;
        if (useCodeLogin) {
            if (!TextUtils.isEmpty(editCheckCode.getText().toString())) {
                enable = true;
            }
        } else {
            String passwd = mEtPasswd.getText().toString();
            if (!TextUtils.isEmpty(passwd)) {
                enable = true;
            }
        }
        submit.setEnabled(enable);
    }

    private void updateRememberState() {
        if (rememberPassword) {
            mRememberPasswordBtn.setText(R.string.icon_font_denglu_xuanzhong);
        } else {
            mRememberPasswordBtn.setText("");
        }
    }

    /**
     * The network check runs before either login path, so an offline tap only shows a toast and
     * sends no request.
     */
    void submitLogin() {
        hideKeyboard();
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (useCodeLogin) {
                loginWithCode();
            } else {
                loginWithPassword();
            }
        } else {
            ToastUtil.show(this, getString(R.string.no_network));
        }
    }

    /**
     * Created on the main thread, so messages are handled there and may touch views. Messages
     * arrive 200 ms after a layout change.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Delayed messages can arrive after the activity has finished, so they are dropped
            // then.
            if (isActivityFinished()) {
                return;
            }
            switch (msg.what) {
                case HIDE_LOGO:
                    mContentLayout.setVisibility(View.GONE);
                    mTitleLayout.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    // The compact layout pulls the phone field up to a 25dp top margin; SHOW_LOGO
                    // restores the margin from resources.
                    layoutParams.topMargin = AppUtils.dp2px(KmLoginActivity.this,25.0F);
                    mEtPhone.setLayoutParams(layoutParams);
                    slogan.setVisibility(View.GONE);
                    break;
                case SHOW_LOGO:
                    mContentLayout.setVisibility(View.VISIBLE);
                    mTitleLayout.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mEtPhone.getLayoutParams();
                    layoutParams2.topMargin =  getResources().getDimensionPixelOffset(R.dimen.login_et_margin_top);
                    mEtPhone.setLayoutParams(layoutParams2);
                    slogan.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * In debug mode the menu entries are replaced by three fixed labels; positions 0 to 2 map to
     * the network check, password reset and FAQ page.
     */
    private void showHelpMenu() {
        EventTracker.onEvent(OfficeCodes.HELP_MENU_SHOW);
        String[] menu = getResources().getStringArray(R.array.login_help_menu);
        if (AppUtils.isDebugMode()) {
            menu = new String[]{"测试网络连通性", "重置密码", "帮助"};
        }
        final ListDialog listDialog = new ListDialog(this, menu);
        listDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        EventTracker.onEvent(OfficeCodes.NET_CHECK_CLICK);
                        CheckNetActivity.start(KmLoginActivity.this);
                        break;
                    case 1:
                        EventTracker.onEvent(OfficeCodes.RESET_PWD_CLICK);
                        if (AppUtils.isDebugMode()){
                            InputPhoneActivity.start(KmLoginActivity.this, mEtPhone.getText().toString(), 2);
                        } else {
                            CoreUtils.openResetPage(KmLoginActivity.this);
                        }
                        break;
                    case 2:
                        EventTracker.onEvent(OfficeCodes.HELP_FAQ_CLICK);
                        CommonWebViewActivity.start(KmLoginActivity.this, "https://statics.office-portal.example/cdn/htmls/FAQ/login.html");
                        break;
                    default:
                        break;
                }
                // The dialog is dismissed after any item, including positions outside 0 to 2.
                listDialog.dismiss();
            }
        });
        listDialog.show();
    }

    /**
     * Called by EventBus on the main thread for each logout event while this screen is registered.
     */
    public void onEventMainThread(EventLogout eventLogout) {
        finish();
    }

    /**
     * ButterKnife routes clicks on the listed view ids here, and each id maps to one action.
     */
    @OnClick({com.belrebex.hncy.R.id.remember_passwd_layout, com.belrebex.hncy.R.id.rlLoginContainer, com.belrebex.hncy.R.id.tv_new_user,
            com.belrebex.hncy.R.id.clear_phone_number, com.belrebex.hncy.R.id.clear_password_content, com.belrebex.hncy.R.id.ib_submit,
            com.belrebex.hncy.R.id.get_checkcode, com.belrebex.hncy.R.id.more, com.belrebex.hncy.R.id.switch_btn,
            com.belrebex.hncy.R.id.mobile_login, com.belrebex.hncy.R.id.reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.hncy.R.id.remember_passwd_layout:
                rememberPassword = !rememberPassword;
                updateRememberState();
                break;
            case com.belrebex.hncy.R.id.rlLoginContainer:
                hideKeyboard();
                break;
            case com.belrebex.hncy.R.id.tv_new_user:
                openRegister();
                break;
            case com.belrebex.hncy.R.id.clear_phone_number:
                mEtPhone.setText("");
                mClearPhoneContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.hncy.R.id.clear_password_content:
                mEtPasswd.setText("");
                mClearPasswordContentBtn.setVisibility(View.GONE);
                break;
            case com.belrebex.hncy.R.id.ib_submit:
                submitLogin();
                break;
            case com.belrebex.hncy.R.id.get_checkcode:
                requestCheckCode();
                break;
            case com.belrebex.hncy.R.id.more:
                showHelpMenu();
                break;
            case com.belrebex.hncy.R.id.switch_btn:
                toggleLoginMode();
                break;
            case com.belrebex.hncy.R.id.mobile_login:
                loginByMobile();
                break;
            case com.belrebex.hncy.R.id.reset_password:
                InputPhoneActivity.start(this, mEtPhone.getText().toString(), 2);
                break;
            default:
                break;
        }
    }

    /**
     * The loading state covers the permission prompt; onPermissionResult clears it before
     * continuing.
     */
    void loginByMobile() {
        EventTracker.onEvent(OfficeCodes.LOGIN_MOBILE_CLICK);
        setLoading(true);
        new RxPermissions(this)
                .request(new String[]{Manifest.permission.READ_PHONE_STATE})
                .subscribe(granted -> onPermissionResult(granted));
    }

    /**
     * The token service is looked up by key; if none is registered, nothing happens and no loading
     * indicator is shown. A denial shows a tip dialog and closes the screen when it is dismissed.
     */
    private void onPermissionResult(Boolean granted) throws Exception {
        setLoading(false);
        if (granted) {
            TokenService tokenService = Router.getService(TokenService.class, "cmcc");
            if (tokenService != null) {
                showLoading();
                tokenService.getToken(KmLoginActivity.this, new ValueCallback<JSONObject>() {
                    @Override
                    public void onValue(JSONObject object) {
                        // The JSON returned by the token service is passed unchanged to
                        // loginWithToken.
                        loginWithToken(object);
                    }
                });
            }
        } else {
            CoreUtils.showTipDialog(this, "请先在设置中开启读取手机状态的权限", new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * Mode 1 of InputPhoneActivity is used for registration; the reset password button and debug
     * menu use mode 2.
     */
    private void openRegister() {
        EventTracker.onEvent(OfficeCodes.REGISTER_CLICK);
        // mEtPhone can still be unbound when this runs from onCreate, so a null field or text
        // falls back to an empty string.
        String phone = mEtPhone != null && mEtPhone.getText() != null ? mEtPhone.getText()
                .toString() : "";
        InputPhoneActivity.start(this, phone, 1);
    }

    /**
     * Submit state is recomputed because the two modes require different fields.
     */
    private void toggleLoginMode() {
        useCodeLogin = !useCodeLogin;
        applyLoginModeViews();
        updateSubmitState();
        hideKeyboard();
    }

    private void applyLoginModeViews() {
        if (useCodeLogin) {
            getCheckcode.setVisibility(View.VISIBLE);
            // The inactive input is made INVISIBLE rather than GONE, so it keeps its space and the
            // surrounding layout does not shift when modes switch.
            mEtPasswd.setVisibility(View.INVISIBLE);
            editCheckCode.setVisibility(View.VISIBLE);
            switchBtn.setText(R.string.password_login);
            mClearPasswordContentBtn.setVisibility(View.GONE);
            rememberPasswdText.setVisibility(View.INVISIBLE);
            mRememberPasswordBtn.setVisibility(View.INVISIBLE);
            if (countdownFinished) {
                canNotGetText.setVisibility(View.VISIBLE);
            }
        } else {
            getCheckcode.setVisibility(View.GONE);
            mEtPasswd.setVisibility(View.VISIBLE);
            editCheckCode.setVisibility(View.INVISIBLE);
            switchBtn.setText(R.string.login_by_code);
            rememberPasswdText.setVisibility(View.VISIBLE);
            mRememberPasswordBtn.setVisibility(View.VISIBLE);
            canNotGetText.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(mEtPasswd.getText().toString())) {
                mClearPasswordContentBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the resend countdown; the "can't get code" link stays hidden until it finishes.
     */
    protected void startCountdown(long millisInFuture) {
        if (checkCodeTimer != null) {
            checkCodeTimer.cancel();
            checkCodeTimer = null;
        }
        canNotGetText.setVisibility(View.INVISIBLE);
        checkCodeTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 2999 ms left shows as 2 seconds.
                String timeLeft = String.valueOf(millisUntilFinished / 1000);
                getCheckcode.setEnabled(false);
                getCheckcode.setText(timeLeft + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getCheckcode.setEnabled(true);
                getCheckcode.setText(R.string.get_verification_code);
                canNotGetText.setVisibility(View.VISIBLE);
                countdownFinished = true;
            }
        };
        checkCodeTimer.start();
    }

    /**
     * Validates the number the same way as updateSubmitState before sending a request of type
     * smsRequestType.
     */
    private void requestCheckCode() {
        final String phone = mEtPhone.getPhoneNumber();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }
        // The button is disabled before the request to prevent duplicate taps. Failure re-enables
        // it; success leaves it to the countdown.
        getCheckcode.setEnabled(false);
        showLoading();
        AppHolder.getAppComponent().getLoginService().requestCode(phone, smsRequestType,
                new DataCallback<String>(this) {
                    @Override
                    protected void onDataSuccess(String data) {
                        hideLoading();
                        onCodeRequested(phone, data);
                    }
                    @Override
                    public void onException(int errorCode, String msg) {
                        hideLoading();
                        super.onException(errorCode, msg);
                        getCheckcode.setEnabled(true);
                    }
                });
    }

    protected void requestVoiceCode() {
        final String phone = mEtPhone.getPhoneNumber();
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ToastUtil.show(this, "请输入正确的手机号码");
            return;
        }
        showLoading();
        getCheckcode.setEnabled(false);
        // Type 2 is always sent for voice, regardless of smsRequestType.
        AppHolder.getAppComponent().getLoginService().requestCode(phone, 2,
                new DataCallback<String>(this) {
                    @Override
                    protected void onDataSuccess(String data) {
                        hideLoading();
                        onCodeRequested(phone, data);
                    }
                    @Override
                    public void onException(int errorCode, String msg) {
                        hideLoading();
                        super.onException(errorCode, msg);
                        getCheckcode.setEnabled(true);
                    }
                });
    }

    /**
     * Records the phone and token and starts the 30 second countdown.
     */
    private void onCodeRequested(String phone, String token) {
        pendingPhone = phone;
        startCountdown(30000);
        requestToken = token;
        // An empty token sends the user to RegisterActivity with this phone. A non-empty token
        // switches later SMS requests to type 1.
        if (TextUtils.isEmpty(token)) {
            RegisterActivity.start(KmLoginActivity.this, phone, token, 1);
        } else {
            smsRequestType = 1;
        }
    }

    private void loginWithPassword() {
        // Spaces are stripped from the raw text, whereas other paths read the number through
        // getPhoneNumber.
        String phone = mEtPhone.getText().toString().replace(" ", "");
        String passwd = mEtPasswd.getText().toString().trim();
        if (TextUtils.isEmpty(passwd)) {
            showError(getString(R.string.need_number_and_word));
            return;
        }
        showLoading(getString(R.string.login_loading));
        performLogin(phone, passwd, rememberPassword, passwordAutoFilled);
    }

    private void loginWithCode() {
        final String phone = mEtPhone.getPhoneNumber();
        // Changing the number after requesting a code, or never requesting one, blocks submission
        // until a new code is requested for the current number.
        if (TextUtils.isEmpty(pendingPhone) || !phone.equals(pendingPhone)) {
            ToastUtil.show(this, "手机号码输入错误");
            return;
        }
        String code = editCheckCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(this, "验证码不能为空");
            return;
        }
        showLoading(getString(R.string.login_loading));
        AppHolder.getAppComponent().getLoginService().verifyCode(phone, code, CoreUtils.getDeviceId(this),
                new DataCallback<Boolean>(this) {
                    @Override
                    protected void onDataSuccess(Boolean data) {
                        hideLoading();
                        onLoginResult(data);
                    }

                    protected void onLoginResult(boolean isNewUser) {
                        // A verified code logs in with an empty password and without remembering
                        // it, and the server's boolean is passed on as the new-user flag.
                        completeLogin(phone, "", false, isNewUser);
                    }
                    @Override
                    public void onException(int errorCode, String msg) {
                        hideLoading();
                        // These codes mean the account still needs a password set before logging in
                        if (errorCode == 329 || errorCode == 327) {
                            SetPasswordActivity.start(KmLoginActivity.this, phone, code, requestToken, 2, errorCode);
                        } else {
                            super.onException(errorCode, msg);
                        }
                    }
                });
    }
}
