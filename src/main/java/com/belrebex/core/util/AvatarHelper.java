/*
 * Drives the user's avatar change flows: choosing a photo through the picture selector, picking
 * one of eight bundled drawables from a grid dialog, or confirming a generated default avatar.
 * Every flow reports progress through an AvatarCallback. It calls showLoading before the server
 * request and hideLoading when the request ends, and calls onSuccess or onAvatarChanged when the
 * request succeeds. Server work goes through the avatar manager from AppHolder. After a success,
 * the cached avatar for the current user is refreshed and an EventHeadChange is posted on the
 * default EventBus so other views can redraw the head image. Dialogs are kept in static fields so
 * that their own listeners can dismiss them.
 */
package com.belrebex.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.internal.DebouncingOnClickListener;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.ActivityCallback;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.base.core.util.NetworkUtils;
import com.belrebex.base.core.utils.PreferenceUtils;
import com.belrebex.base.core.utils.StringUtils;
import com.belrebex.base.core.widget.adapter.CommonAdapter;
import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.base.core.widget.dialog.ConfirmDialog;
import com.belrebex.base.core.widget.dialog.CustomViewDialog;
import com.belrebex.base.qoffice.constants.TrackingPage;
import com.belrebex.base.qoffice.tracker.EventTracker;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.thread.pool.BackgroundExecutor;
import com.belrebex.component.util.ToastUtil;
import com.belrebex.component.utils.UiThreadUtils;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.enterpriseserve.adapter.ChangeAvatarAdapter;
import com.belrebex.qoffice.biz.enterpriseserve.model.ChangeAvatarModel;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AvatarHelper {
    /**
     * Kept static so the anonymous item listener, which is created before the assignment finishes,
     * can read the dialog at click time and dismiss it.
     */
    private static ListDialog pickerDialog;
    /**
     * Replaced on every call to showDefaultAvatarDialog; the confirm listener reads it at click
     * time to dismiss the dialog it belongs to.
     */
    private static ConfirmDialog defaultAvatarDialog;

    /**
     * A change is offered only while the session has no avatar URL; otherwise a toast explains
     * that the avatar can't be changed. Reception users get a two-item list. Everyone else goes
     * straight to the picture selector, whose result returns to the activity under request code
     * 123.
     */
    public static void changeAvatar(AppBaseActivity activity, boolean isReceptionUser, AvatarCallback callback) {
        avatarSaved = false;
        if (!avatarSaved) {
            avatarSaved = true;
            PreferenceUtils.getInstance().putBoolean("firstAvatar", avatarSaved);
        }
        if (StringUtils.isEmpty(UserSession.getInstance().getAvatarUrl())) {
            if (isReceptionUser) {
                String[] items = {activity.getString(com.belrebex.ysx.R.string.list_dialog_changeavatar),
                        activity.getString(com.belrebex.ysx.R.string.list_dialog_defaultavatar)};
                pickerDialog = new ListDialog(activity, activity.getString(com.belrebex.ysx.R.string.list_dialog_title), items,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Dismissed before acting so the selector or the confirm dialog
                                // does not open on top of the list.
                                pickerDialog.dismiss();
                                // 第一项从相册选择，第二项使用默认头像
                                if (position == 0) {
                                    EventTracker.onEvent(TrackingPage.PICK_AVATAR_PHOTO);
                                    MultiPictureSelectorActivity.startForResult(activity, 123);
                                } else {
                                    showDefaultAvatarDialog(activity, callback);
                                }
                            }
                        });
                pickerDialog.show();
            } else {
                EventTracker.onEvent(TrackingPage.PICK_AVATAR_PHOTO);
                MultiPictureSelectorActivity.startForResult(activity, 123);
            }
        } else {
            ToastUtil.show(ComponentContext.getContext(), com.belrebex.ysx.R.string.cant_change_avatar);
        }
    }


    /**
     * The preview is the AvatarImageView built from the user's name with a null image URL. On
     * confirm while offline, only a toast is shown and the dialog stays open so the user can
     * retry. Online, the request is started first and the dialog is dismissed afterwards.
     */
    private static void showDefaultAvatarDialog(Activity activity, AvatarCallback callback) {
        View contentView = activity.getLayoutInflater().inflate(com.belrebex.ysx.R.layout.dialog_default_avatar, null);
        AvatarImageView imageView = (AvatarImageView) contentView.findViewById(com.belrebex.ysx.R.id.default_avatar_pic);
        imageView.setAvatar(UserSession.getInstance().getName(), null);
        defaultAvatarDialog = new ConfirmDialog(activity, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtil.show((Context) activity, com.belrebex.ysx.R.string.net_not_work);
                } else {
                    setDefaultAvatar(activity, callback);
                    defaultAvatarDialog.dismiss();
                }
            }
        });
        defaultAvatarDialog.setCustomView(contentView);
        defaultAvatarDialog.show();
    }

    /**
     * Null callbacks are allowed and every callback call is skipped. On success the user's cached
     * avatar is refreshed, then onSuccess runs before hideLoading, then EventHeadChange is posted.
     * On failure only hideLoading runs; the error code and message are dropped and onSuccess is
     * not called.
     */
    private static void setDefaultAvatar(final Activity activity, final AvatarCallback callback) {
        if (callback != null) {
            callback.showLoading(activity.getResources().getString(com.belrebex.ysx.R.string.set_default_avatar));
        }

        AppHolder.getInstance().getAvatarManager().setDefaultAvatar(new DataCallback() {
            @Override
            public void onDataReceived(Object data) {
                // Void has no instances, so this cast succeeds only when data is null; any other
                // object would throw ClassCastException.
                handleSuccess((Void) data);
            }

            public void handleSuccess(Void t) {
                AvatarImageView.refreshAvatar(activity, UserSession.getInstance().getUserId());
                if (callback != null) {
                    callback.onSuccess();
                    callback.hideLoading();
                }
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                if (callback != null) {
                    callback.hideLoading();
                }
            }
        });
    }


    /**
     * Implemented by callers to follow an avatar change. onSuccess is reached only from the
     * default-avatar path. onAvatarChanged receives the new image Uri from the two upload paths.
     * showLoading and hideLoading bracket each request on its success and failure branches.
     */
    public interface AvatarCallback {
        void onSuccess();

        void onAvatarChanged(Uri uri);

        void showLoading(String message);

        void hideLoading();
    }

    /**
     * Loading is shown on the calling thread. Decoding and the blocking upload are then moved to
     * BackgroundExecutor so the UI thread is never held while the request runs.
     */
    private static void uploadResourceAvatar(Activity activity, int drawableId, AvatarCallback callback) {
        if (callback != null) {
            callback.showLoading(activity.getResources().getString(com.belrebex.ysx.R.string.uploading));
        }

        BackgroundExecutor.execute(() -> decodeAndUploadAvatar(activity, drawableId, callback));
    }

    private static void decodeAndUploadAvatar(Activity activity, int drawableId, AvatarCallback callback) {
        // The drawable is decoded at the density-scaled size for the activity's resources.
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        String uri;
        try {
            // blockingFirst waits for the first emitted value. It rethrows stream errors as
            // RuntimeException, and an empty stream also throws one. Any such exception is treated
            // as a failed upload by setting uri to null.
            uri = (String) AppHolder.getInstance().getAvatarManager().uploadAvatar(bitmap).blockingFirst();
        } catch (RuntimeException e) {
            uri = null;
        }
        // A null result and an empty result both count as failure: only the loading indicator is
        // hidden and onAvatarChanged is not called.
        if (TextUtils.isEmpty(uri)) {
            if (callback != null) {
                UiThreadUtils.runOnUiThread(() -> callback.hideLoading());
            }
        } else {
            // Copied into a final local because uri is reassigned above and the lambda needs an
            // effectively final value.
            final String result = uri;
            UiThreadUtils.runOnUiThread(() -> applyAvatarUri(callback, result));
            // This runs on the background thread right after the UI callback is scheduled, so it
            // is not ordered relative to onAvatarChanged.
            AvatarImageView.refreshAvatar(activity, UserSession.getInstance().getUserId());
            EventBus.getDefault().post(new EventHeadChange());
        }
    }


    /**
     * Must run on the UI thread because callers update views from these callbacks; a null callback
     * makes it do nothing.
     */
    private static void applyAvatarUri(AvatarCallback callback, String uri) {
        if (callback != null) {
            callback.onAvatarChanged(Uri.parse(uri));
            callback.hideLoading();
        }
    }

    /**
     * Uploads the image at a local file path. The same path is reused below to show the local copy
     * when the server has not yet provided a URL.
     */
    public static void uploadAvatarFile(final Activity activity, final String path, final AvatarCallback callback) {
        if (callback != null) {
            callback.showLoading(activity.getResources().getString(com.belrebex.ysx.R.string.uploading));
        }
        AppHolder.getInstance().getAvatarManager().uploadAvatar(path, new ActivityCallback(activity) {
            @Override
            public void onDataSuccess(Object data) {
                handleSuccess((Void) data);
            }

            public void handleSuccess(Void t) {
                String avatarUri = UserSession.getInstance().getAvatarUrl();
                final Uri uri;
                if (StringUtils.isEmpty(avatarUri)) {
                    uri = Uri.parse("file://" + path);
                    AvatarImageView.refreshAvatar(activity, UserSession.getInstance().getUserId());
                } else {
                    uri = Uri.parse(avatarUri);
                }
                if (callback != null) {
                    callback.onAvatarChanged(uri);
                    callback.hideLoading();
                }
                EventBus.getDefault().post(new EventHeadChange());
            }

            @Override
            public void onException(int errorCode, String errorMsg) {
                // ActivityCallback's own failure handling runs first, then loading is hidden;
                // onAvatarChanged is not called.
                super.onException(errorCode, errorMsg);
                if (callback != null) {
                    callback.hideLoading();
                }
            }
        });
    }

    /**
     * Shows the bundled avatars in a cancelable grid dialog. An optional entry leads to the
     * default-avatar confirmation.
     */
    public static void showAvatarPicker(Activity activity, boolean showDefaultAvatar, AvatarCallback callback) {
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View contentView = layoutInflater.inflate(R.layout.layout_change_avatar_dialog, null, false);
        CustomViewDialog changeAvatarDialog = new CustomViewDialog(activity, contentView);
        List<ChangeAvatarModel> changeAvatarModelList = new ArrayList<>();
        // Name i is paired with drawable i, so both arrays must have the same length; a longer
        // avatarNames array would throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < avatarNames.length; i++) {
            changeAvatarModelList.add(new ChangeAvatarModel(avatarNames[i], avatarResIds[i]));
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.avatar_recycler_view);
        // Four columns lay the eight bundled avatars out in two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        ChangeAvatarAdapter changeAvatarAdapter = new ChangeAvatarAdapter(activity, R.layout.adapter_change_avatar_item, changeAvatarModelList);
        changeAvatarAdapter.setItemClickable(true);
        changeAvatarAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                // The position indexes avatarResIds directly, so the adapter list must keep the
                // array order, as the loop above does. The upload starts before the dialog closes
                // and keeps running in the background afterwards.
                uploadResourceAvatar(activity, avatarResIds[position], callback);
                changeAvatarDialog.cancel();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                return false;
            }
        });
        View tvDefault = contentView.findViewById(R.id.tv_avatar_default);
        // When showDefaultAvatar is false the entry is gone from the layout, so its listener below
        // can't be reached.
        tvDefault.setVisibility(showDefaultAvatar ? View.VISIBLE : View.GONE);
        tvDefault.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The picker is cancelled before the confirm dialog opens, so only one of the two
                // dialogs is ever on screen.
                changeAvatarDialog.cancel();
                showDefaultAvatarDialog(activity, callback);
            }
        });

        contentView.findViewById(com.belrebex.ysx.R.id.fi_close).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                changeAvatarDialog.cancel();
            }
        });

        contentView.findViewById(com.belrebex.ysx.R.id.tv_cancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                changeAvatarDialog.cancel();
            }
        });
        recyclerView.setAdapter(changeAvatarAdapter);
        // Back and outside taps close the picker like the close and cancel buttons do, without any
        // callback being called.
        changeAvatarDialog.setCancelable(true);
        changeAvatarDialog.setCanceledOnTouchOutside(true);
        changeAvatarDialog.show();
    }

    private static boolean avatarSaved;

    /**
     * Parallel to avatarResIds: entry i names the drawable at index i in that array.
     */
    static String[] avatarNames = {"avatar01", "avatar02", "avatar03", "avatar04", "avatar05", "avatar06", "avatar07",
            "avatar08"};

    /**
     * Drawables offered by showAvatarPicker and uploaded by grid position.
     */
    static int[] avatarResIds = {R.drawable.avatar01, R.drawable.avatar02, R.drawable.avatar03, R.drawable.avatar04,
            R.drawable.avatar05, R.drawable.avatar06, R.drawable.avatar07,
            R.drawable.avatar08};

}
