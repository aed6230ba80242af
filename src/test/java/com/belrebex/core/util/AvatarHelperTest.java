package com.belrebex.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.belrebex.base.core.widget.avatar.AvatarImageView;
import com.belrebex.core.eventbus.EventHeadChange;
import com.belrebex.core.widget.dialog.ListDialog;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.selector.fragment.ShowAlbumImageFragment;

import com.belrebex.stub.server.service.LoginServiceStub;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

/**
 * Changing the avatar from the me tab: a photo picked from the album (previewed full screen) is
 * uploaded to the file server and shown; a built-in avatar is uploaded and shown, also after a new
 * start from the launcher; the default avatar removes the uploaded one, also after a new login; an
 * account's given avatar address is shown and can't be changed; a photo that is not there is not
 * uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarHelperTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * Path of the album's one photo. It is static because Robolectric creates MediaStandIn and the
     * provider reads the path in its query; it is set before the provider is registered.
     */
    static String albumPhoto;

    private DocsStandIns standIns;
    /**
     * Replaced on every standIns.login(), so later steps of a test act on the newest main
     * activity.
     */
    private MainActivity main;
    private final Recorder callback = new Recorder();

    /**
     * Set from onEvent and read inside a waitFor condition; volatile so a write from another
     * thread is seen.
     */
    private volatile boolean headChanged;

    @Before
    public void setUp() throws Exception {
        standIns = DocsStandIns.start();
        main = standIns.login();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        standIns.stop();
    }

    @Test
    public void aPhotoPickedFromTheAlbumBecomesTheAvatar() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Files.write(photo.toPath(), PNG);
        albumPhoto = photo.getAbsolutePath();
        // Media queries under the MediaStore authority now go to MediaStandIn, which answers with
        // albumPhoto.
        Robolectric.setupContentProvider(MediaStandIn.class, MediaStore.AUTHORITY);

        // the me tab's avatar: change it, from the album
        AvatarImageView avatar = openMe().findViewById(R.id.ent_avatar);
        avatar.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The result has to come back under this request code for the me tab to handle it.
        assertEquals(123, pick.requestCode);
        MultiPictureSelectorActivity album = Robolectric.buildActivity(MultiPictureSelectorActivity.class, pick.intent).setup().get();
        // One item: the single image row from MediaStandIn, since video queries return none.
        assertEquals(1, album.getItems().size());
        RecyclerView grid = album.findViewById(R.id.rv_album);
        // Without an explicit measure and layout the grid creates no child views, and
        // getChildAt(0) would be null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_album_preview).getVisibility());
        ShowAlbumImageFragment preview = (ShowAlbumImageFragment) album.getSupportFragmentManager().findFragmentById(R.id.fl_album_preview);
        // For this photo the preview keeps show_album_vedio hidden.
        assertEquals(View.GONE, preview.getView().findViewById(R.id.show_album_vedio).getVisibility());
        album.findViewById(R.id.tv_album_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        // Robolectric doesn't pass a result from one activity to another by itself, so the album's
        // result intent is delivered to main here.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());

        // uploaded to the file server, and the tab shows the photo
        String uid = UserSession.getInstance().getUid();
        // Both conditions must hold: the upload is recorded for the user, and the avatar has
        // finished loading the picture.
        StandIns.waitFor(() -> standIns.files.avatarOf(uid) != null && showsPicture(avatar));
        // The stored bytes must equal the photo exactly.
        assertArrayEquals(PNG, standIns.files.file(standIns.files.avatarOf(uid)).data);
    }

    @Test
    public void aBuiltInAvatarThenTheDefaultOne() throws Exception {
        String uid = UserSession.getInstance().getUid();
        View me = openMe();
        AvatarImageView avatar = me.findViewById(R.id.ent_avatar);
        me.findViewById(R.id.ent_avatar_builtin).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView grid = picker.findViewById(R.id.avatar_recycler_view);
        // Height AT_MOST 800 lets the grid wrap its items; the layout step is what creates the
        // child views.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, 480, 800);
        // Eight built-in avatars; clicking the first one starts the upload.
        assertEquals(8, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        // uploaded, shown, and announced once the avatars were refreshed off the main thread
        StandIns.waitFor(() -> headChanged && showsPicture(avatar));
        assertNotNull(standIns.files.avatarOf(uid));

        // started again from the launcher: the me tab shows the avatar the file server holds
        main = standIns.login();
        AvatarImageView again = openMe().findViewById(R.id.ent_avatar);
        StandIns.waitFor(() -> showsPicture(again));

        // the default avatar (drawn from the name) removes the uploaded one
        again.performClick();
        ((ListDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Idling lets the confirmation dialog appear before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(com.belrebex.base.R.id.base_dialog_confirm).performClick();
        // The uploaded avatar is gone from the file server, and the view shows the name drawing
        // instead of a picture.
        StandIns.waitFor(() -> standIns.files.avatarOf(uid) == null && !(showsPicture(again)));

        // after a new login the file server's answer (none) is shown, not the picture held before
        main = standIns.login();
        AvatarImageView afterLogin = openMe().findViewById(R.id.ent_avatar);
        // The view's tag holds the Glide request. Its failure shows the load ran against the file
        // server, which has no avatar, so a picture held from before can't pass the check below.
        StandIns.waitFor(() -> afterLogin.getTag() instanceof Request && ((Request) afterLogin.getTag()).isFailed());
        assertFalse(showsPicture(afterLogin));
    }

    @Test
    public void anAccountWithAnAvatarAddressShowsItAndKeepsIt() throws Exception {
        // Uploads the PNG directly over HTTP, outside the app, to get an address for the account's
        // given avatar.
        HttpURLConnection upload = (HttpURLConnection) new URL(standIns.files.getUrl() + "sfs/upload/file?sessionId=s&uid=9").openConnection();
        upload.setDoOutput(true);
        upload.getOutputStream().write(PNG);
        String answer = new Scanner(upload.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        // The answer is JSON; the regular expression keeps only the value of fileUrl.
        String address = answer.replaceAll(".*\"fileUrl\":\"([^\"]+)\".*", "$1");
        ((LoginServiceStub) standIns.backend.service("LoginService")).setAvatarUrl(DocsStandIns.PHONE, address);

        main = standIns.login();
        AvatarImageView avatar = openMe().findViewById(R.id.ent_avatar);
        StandIns.waitFor(() -> showsPicture(avatar));
        // Keeps the newest dialog so the check below can show that the click opened none.
        Dialog before = ShadowDialog.getLatestDialog();
        avatar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click shows only a toast; the idle above runs the posted work that shows it.
        assertEquals(main.getString(com.belrebex.ysx.R.string.cant_change_avatar), ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Whether the avatar shows a loaded picture (faded in over the name), not the name. */
    private static boolean showsPicture(AvatarImageView avatar) {
        Drawable shown = avatar.getDrawable();
        // A fade-in leaves a TransitionDrawable whose layer 1 is the picture being faded in; the
        // name drawing is not a GlideDrawable.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return shown instanceof GlideDrawable;
    }

    /** EventBus: an avatar change is announced. */
    public void onEvent(EventHeadChange change) {
        // Never reset within a test, so the first announcement satisfies every later wait on it.
        headChanged = true;
    }

    private View openMe() {
        main.findViewById(R.id.tab_me).performClick();
        // Idling runs the posted tab switch so that page 3, the me page, has its view.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getPage(3).getView();
    }

    @Test
    public void aMissingPhotoIsNotUploaded() throws Exception {
        // Calls the helper directly, bypassing the UI, with a path that has no file.
        AvatarHelper.uploadAvatarFile(main, new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png").getAbsolutePath(), callback);
        // hidden starts false, so the wait ends only once hideLoading has been called.
        StandIns.waitFor(() -> callback.hidden);
        // onAvatarChanged was never called, and nothing reached the file server.
        assertNull(callback.changed);
        assertNull(standIns.files.avatarOf(UserSession.getInstance().getUid()));
    }

    /**
     * Records AvatarHelper's callbacks: showLoading clears hidden and hideLoading sets it, so
     * hidden is true once loading was last hidden.
     */
    static class Recorder implements AvatarHelper.AvatarCallback {
        Uri changed;
        boolean succeeded;
        boolean hidden;

        @Override
        public void onSuccess() {
            succeeded = true;
        }

        @Override
        public void onAvatarChanged(Uri uri) {
            changed = uri;
        }

        @Override
        public void showLoading(String message) {
            hidden = false;
        }

        @Override
        public void hideLoading() {
            hidden = true;
        }
    }

    /** The phone's media store: one photo (albumPhoto), no videos. */
    public static class MediaStandIn extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Builds a cursor with the requested columns. Any image URI gets one row holding
            // albumPhoto in the DATA column, and any other URI gets an empty cursor; selection,
            // arguments and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("images")) {
                cursor.newRow().add(MediaStore.MediaColumns.DATA, albumPhoto);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider only answers queries; type, insert, delete and update report that
            // nothing was done.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
