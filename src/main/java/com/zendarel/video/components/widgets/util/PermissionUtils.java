/*
 * Checks and groups Android runtime permissions, and offers ready-made permission arrays for
 * common groups. On API 23 and later, checks use the platform or support-library self-permission
 * calls, and the API-level checks return true below that. On older devices, separate probes open
 * the microphone or camera to test access. Grouping and multi-permission checks write into static
 * lists shared by all instances, so each call clears and refills them. onRequestPermissionsResult
 * reads the results for the request codes defined here and only logs when a denial is permanent.
 */
package com.zendarel.video.components.widgets.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    //请求权限时传递过来的一个参数
    public static final int REQUEST_CODE_ASK_SINGLE_PERMISSION = 111;
    public static final int REQUEST_CODE_ASK_MUTI_PERMISSIONS = 222;
    public static final int REQUEST_CODE_ASK_PHONE_PERMISSIONS = 333;



    public static String[] TEST = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    public static String[] CALENDAR_REQUEST = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };


    public static String[] TESTONE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };


    public static String[] CAMERA_STORAGE = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /* 摄像头权限 */
    public static String[] CAMERA = {
            Manifest.permission.CAMERA
    };

    /* 日历权限 */
    public static String[] CALENDAR = {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR
    };

    /* 联系人权限 */
    public static String[] CONTACTS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS
    };

    /* 位置权限 */
    public static String[] LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /* 麦克风权限 */
    public static String[] MICROPHONE = {
            Manifest.permission.RECORD_AUDIO
    };

    /* 电话权限 */
    public static String[] PHONE = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS,
            "com.android.voicemail.permission.ADD_VOICEMAIL"
    };
    /* 电话权限 */
    public static String[] PHONE_HOME = {
            Manifest.permission.READ_PHONE_STATE
    };


    /* 传感器权限 */
    public static String[] SENSORS = {
            Manifest.permission.BODY_SENSORS
    };

    /* 短信权限 */
    public static String[] SMS = {
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_MMS,Manifest.permission.RECEIVE_WAP_PUSH
    };

    /* 存储空间权限 */
    public static String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    //手动开启的权限
    private static List<String> mGrantedPermissions = new ArrayList<>();
    //手动禁止的权限
    private static List<String> mDeniedPermissions = new ArrayList<>();
    /**
     * Filled by requestMutiPermission and checkMutiPermission with the permissions not yet
     * granted; because it is static, each call overwrites the last call's result.
     */
    private static List<String> needRequest = new ArrayList<>();

    /**
     * Read only by checkMutiPermission; the other checks take a Context or Activity argument.
     */
    private Context context;


    public PermissionUtils(Context context) {
        this.context = context;
    }

    /**
     * 根据权限是否被允许,判断 开关是否打开
     *
     * @param grantResults
     * @return
     */
    public boolean verifyPermissions(int... grantResults) {
        // An empty array returns false, and one non-granted entry is enough for false, so
        // {GRANTED, DENIED} gives false.
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断所有需要的权限是否已经允许
     *
     * @param context
     * @param permissions
     * @return
     */
    public boolean hasSelfPermissions(Context context, String[] permissions) {
        // An empty array returns true, because the loop finds nothing that fails.
        for (String permission : permissions) {
            if (!selfPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断单个权限是否允许
     * @param context
     * @param permission
     * @return
     */
    public boolean selfPermissionGranted(Context context, String permission) {
        boolean result = false;

        try {
            // Reads the app's own targetSdkVersion; if the package lookup throws, result stays
            // false.
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            int targetSdkVersion = info.applicationInfo.targetSdkVersion;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // With a target of 23 or higher the context call is used directly; with a lower
                // target PermissionChecker also consults the app-op state.
                if (targetSdkVersion >= Build.VERSION_CODES.M) {
                    // targetSdkVersion >= 23, PermissionChecker.checkSelfPermission()
                    // 结果也等同 context.checkSelfPermission()
                    result = context.checkSelfPermission(permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    // targetSdkVersion < 23
                    result = PermissionChecker.checkSelfPermission(context, permission)
                            == PermissionChecker.PERMISSION_GRANTED;
                }
            } else {
                // Below API 23 permissions are granted at install time, so true is reported
                // without a check.
                result = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断多个权限是否需要 请求
     *
     * @param activity
     * @param permission
     * @return
     */
    public boolean shouldShowRequestPermissionRationale(Activity activity, String... permission) {
        // Returns true as soon as any one permission should show a rationale; an empty list
        // returns false.
        for (String p : permission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the live static list, not a copy; its contents change on the next sort call.
     */
    public static List<String> getGrantedPermissions(){
        return mGrantedPermissions;
    }

    public static List<String> getDeniedPermissions(){
        return mDeniedPermissions;
    }

    public List<String> getNeedRequest(){
        return needRequest;
    }


    //根据permissions列表，将已授予和未授予分组
    public void sortGrantedAndDeniedPermissions(Context context,String... permissions){

        // A null context or an empty list returns early, leaving both lists with the previous
        // call's contents.
        if(null == context){
            return;
        }

        if(null == permissions || permissions.length < 1){
            return;
        }


        // Both lists are cleared first so they reflect only this call; for example, {CAMERA,
        // LOCATION} with only CAMERA granted leaves granted [CAMERA] and denied [LOCATION].
        mGrantedPermissions.clear();
        mDeniedPermissions.clear();

        int permissionState = -1;

        // Any exception ends the loop silently, so the lists can be left partly filled.
        try{
            for(String permission : permissions){
                permissionState = PermissionChecker.checkSelfPermission(context, permission);
                if(permissionState == PermissionChecker.PERMISSION_GRANTED){
                    mGrantedPermissions.add(permission);
                }else {
                    mDeniedPermissions.add(permission);
                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Opens this app's details page in system settings, where the user can change its permissions;
     * the data URI takes the form package:<app package name>.
     */
    public void openAppSettingActivity(Activity activity){

        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package",
                activity.getPackageName(), null));
        activity.startActivity(intent);
    }


    /**
     * Opens the top-level settings screen, not this app's page.
     */
    public void openSetting(Activity activity){
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }


    /**
     * 判断应用权限(注意判断期间toast和dialog都不要显示，并且手机不能锁屏)
     * @param activity
     * @return true 权限被赋予，false 权限被拒绝
     */
    public boolean checkPermissionForUnderM(final Activity activity){
        // Probes microphone access by starting a real recording into a file named test1 in the
        // app's files directory; any exception from setup or start means false.
        boolean canRecord = true;
        MediaRecorder mr = null;
        try{
            mr = new MediaRecorder();
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            File file = new File(activity.getFilesDir(), "test1");
            mr.setOutputFile(file.getPath());
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // An IOException from prepare is only logged; start then runs, and if it throws, the
            // outer catch reports false.
            try {
                mr.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mr.start();
            mr.release();
        }catch (Exception e){
            canRecord = false;
            if(mr != null){
                mr.release();
            }
        }
        return canRecord;
    }


    /**
     * 判断应用权限(注意判断期间toast和dialog都不要显示，并且手机不能锁屏)
     * @return true 权限被赋予，false 权限被拒绝
     */
    public boolean checkPermissionForUnder(){
        // Opening the camera and reading its parameters is the test: success sets true, and any
        // exception, such as a denied or busy camera, leaves false.
        boolean cameraIsCanUse = false;
        try {
            Camera mCamera = Camera.open();
            mCamera.getParameters();
            mCamera.release();
            cameraIsCanUse = true;
        }catch (Exception e){
        }

        return cameraIsCanUse;
    }


    /**
     * 申请单个权限
     * @param activity
     * @param permission
     * @return
     */
    @SuppressLint("WrongConstant")
    public boolean requestSinglePermission(Activity activity, String permission){
        // Only checks the current state and shows no request dialog; below API 23 it returns true.
        boolean isGranted = true;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // The three log lines compare the platform, PermissionChecker and ContextCompat
            // results; only the platform result decides the return value.
            Log.d("lwb", String.valueOf(activity.checkSelfPermission(permission)));
            Log.d("lwb", "手动开启: " + PermissionChecker.checkSelfPermission(activity, permission));
            Log.d("lwb", "手动开启: " + ContextCompat.checkSelfPermission(activity, permission));
            isGranted = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        return isGranted;
    }


    /**
     * 申请多个权限，如果没有授权，返回false
     * @param activity
     * @param permissions
     * @return
     */
    public boolean requestMutiPermission(Activity activity, String[] permissions){
        boolean isGranted = true;

        // Below API 23, needRequest is not touched and keeps whatever an earlier call left. For
        // example, {CAMERA, RECORD_AUDIO} with only CAMERA granted returns false and leaves
        // [RECORD_AUDIO] for getNeedRequest.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            needRequest.clear();
            isGranted = true;

            for(String permission : permissions){
                if(activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    needRequest.add(permission);
                    isGranted = false;
                }
            }
            if(needRequest.size() > 0){//任何一种权限未授予，就是没有权限
                isGranted = false;
            }

        }
        return isGranted;
    }

    /**
     * 检查多个权限，如果没有获取权限，返回false
     * @param permissions
     * @return
     */
    public boolean checkMutiPermission(String[] permissions){
        boolean isGranted = true;

        // Same logic as requestMutiPermission, but it uses the Context given to the constructor
        // instead of an Activity.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            needRequest.clear();
            isGranted = true;

            for(String permission : permissions){
                if(context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED){
                    needRequest.add(permission);
                    isGranted = false;
                }
            }
            if(needRequest.size() > 0){//任何一种权限未授予，就是没有权限
                isGranted = false;
            }

        }
        return isGranted;
    }


    /**
     * Activity 需要在 onRequestPermissionsResult() 方法中调用此方法。
     *
     * **/
    public boolean onRequestPermissionsResult(Activity activity, int permsRequestCode, String[] permissions, int[] grantResults){
        // Returns true only when every result for a recognised request code is granted; an unknown
        // code or an empty result array returns false.
        boolean result = false;

        // For the single-permission code, only the first result and the first permission are read.
        if(permsRequestCode == REQUEST_CODE_ASK_SINGLE_PERMISSION){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    result = true;
                }else {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // After a denial, false here means the system will not prompt again, so
                        // only the settings page can grant the permission; the code only logs it.
                        boolean should = activity.shouldShowRequestPermissionRationale(permissions[0]);//若权限被拒绝则返回true， 若权限被禁止则返回false
                        Log.d("lwb", "shouldShowRequestPermissionRationale: " + should);//返回true则重新请求权限即可
                        if(!should){
                            //若权限被禁止则返回false
                            Log.d("lwb", "手动开启: ");
                            //然后跳转至系统设置开启相关权限
                        }
                    }
                }
            }
        }else if(permsRequestCode == REQUEST_CODE_ASK_MUTI_PERMISSIONS){
            if(grantResults.length > 0){
                // Results line up with permissions by index, so a denied grantResults[i] adds
                // permissions[i].
                ArrayList<String> denyList = new ArrayList<>();
                for(int i = 0; i < grantResults.length; i++){
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        //有未授权的权限在这里
                        denyList.add(permissions[i]);
                    }
                }

                if(denyList.size() > 0){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        // Collects the denied permissions that show no rationale; when any exist,
                        // the code only logs and the return value stays false.
                        ArrayList<String> noDenyList = new ArrayList<>();
                        for(int i = 0; i < denyList.size(); i++){
                            String permission = denyList.get(i);
                            if(!activity.shouldShowRequestPermissionRationale(permission)){//权限被禁止
                                noDenyList.add(permission);
                            }
                        }
                        if(noDenyList.size() > 0){
                            Log.d("lwb", "手动开启: ");
                            //然后跳转至系统设置开启相关权限
                        }
                    }
                }else {
                    result = true;
                }
            }
        }

        return result;


    }




}
