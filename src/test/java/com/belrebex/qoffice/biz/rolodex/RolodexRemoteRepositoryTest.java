/*
 * Drives the business-card feature in two ways under Robolectric: through RolodexActivity's views
 * after a workbench login, and directly through RolodexRemoteRepository's Observables. Every test
 * starts a DocsStandIns server in setUp and stops it in tearDown. Results are checked in three
 * places: the server's recorded groups, cards and images (standIns.cards), the local store behind
 * AppCore's rolodex manager, and the rows written to ContactsStandIn. The await and awaitError
 * helpers subscribe and then poll with StandIns.waitFor, so the asynchronous repository work can
 * finish before any assertion runs.
 */
package com.belrebex.qoffice.biz.rolodex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.belrebex.base.core.db.entity.RolodexGroupEntity;
import com.belrebex.base.core.db.generator.BCradInfo;
import com.belrebex.base.core.db.generator.RolodexInfo;
import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.core.app.AppCore;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.WorkbenchApp;
import com.belrebex.qoffice.biz.main.MainActivity;
import com.belrebex.qoffice.biz.selector.MultiPictureSelectorActivity;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.qoffice.biz.rolodex.common.CardContent;
import com.belrebex.qoffice.biz.rolodex.common.UploadStatus;
import com.belrebex.qoffice.biz.rolodex.model.RolodexInfoVo;
import com.belrebex.qoffice.biz.rolodex.model.RolodexItemVo;
import com.belrebex.qoffice.biz.rolodex.remote.RolodexRemoteRepository;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Business cards: their screen, opened from the workbench (a group, a card saved, edited, given a
 * photo, exported and removed); through RolodexRemoteRepository against the card server: groups, a card saved,
 * read, moved and removed, a card photo resolved, a card exported to the phone's contacts, and a
 * photo that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class RolodexRemoteRepositoryTest {

    /**
     * Card JSON used by the repository tests. groupsAndCards expects the server to store this
     * exact string as the card's content, and expects getCard to read the phone back from it.
     */
    private static final String CARD = "{\"name\":\"李四\",\"personPhone\":\"13900000000\",\"org\":\"远航公司\",\"title\":\"经理\"}";

    /**
     * Replaced in every setUp, so each test gets a fresh server; tearDown must stop it.
     */
    private DocsStandIns standIns;
    /**
     * JUnit 4 creates a new test instance for each test method, so this repository is not shared
     * between tests.
     */
    private final RolodexRemoteRepository repository = new RolodexRemoteRepository();

    /**
     * Starts the server before any login or repository call, because all of them need it.
     */
    @Before
    public void setUp() throws Exception {
        standIns = DocsStandIns.start();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void aCardIsSavedEditedExportedAndRemovedOnItsScreen() throws Exception {
        // Logs in through the workbench and opens the card screen from MainActivity. The
        // standIns.cards lookups below key their records by the user id that is read next.
        MainActivity main = WorkbenchApp.login(standIns, "名片夹", "/app/rolodex", null);
        RolodexActivity screen = WorkbenchApp.open(main, RolodexActivity.class);
        String user = UserSession.getInstance().getUserId();
        ((EditText) screen.findViewById(R.id.rolodex_group_name)).setText("客户");
        screen.findViewById(R.id.rolodex_group_add).performClick();
        LinearLayout groups = screen.findViewById(R.id.rolodex_groups);
        // Adding a group is asynchronous, so the test waits for exactly one row before reading it.
        // The tap that follows selects the group, and the groupId check after saving confirms that
        // choice.
        StandIns.waitFor(() -> groups.getChildCount() == 1);
        assertEquals("客户", ((TextView) groups.getChildAt(0)).getText().toString());
        groups.getChildAt(0).performClick();

        // a card without a phone is refused; then one in the group chosen
        screen.findViewById(R.id.rolodex_save).performClick();
        // Saving with every field empty must be refused with a toast about the phone field.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        fill(screen, "李四", "13900000000", "远航公司", "经理");
        screen.findViewById(R.id.rolodex_save).performClick();
        LinearLayout cards = screen.findViewById(R.id.rolodex_cards);
        // Waits for both the list row and the local store, because cardId is read from the local
        // list next. Reading it before the save lands would fail on get(0).
        StandIns.waitFor(() -> cards.getChildCount() == 1 && !AppCore.getInstance().getRolodexManager().queryRolodexList().isEmpty());
        // The row text joins name, company and phone, in that order, with a separator.
        assertEquals("李四 · 远航公司 · 13900000000", ((TextView) cards.getChildAt(0)).getText().toString());
        String cardId = AppCore.getInstance().getRolodexManager().queryRolodexList().get(0).getCardId();
        // The server holds only the group created above, so its id must equal the groupId stored
        // with the card.
        assertEquals(standIns.cards.groups(user).keySet().iterator().next().longValue(),
                standIns.cards.card(user, cardId).get("groupId").getAsLong());

        // opened from the list and edited
        screen.findViewById(R.id.rolodex_new).performClick();
        cards.getChildAt(0).performClick();
        EditText job = screen.findViewById(R.id.rolodex_job);
        // Loading the tapped card is asynchronous. Editing before the job field holds the stored
        // value would race with that load.
        StandIns.waitFor(() -> "经理".equals(job.getText().toString()));
        job.setText("总监");
        screen.findViewById(R.id.rolodex_save).performClick();
        // Success is judged on the server: its stored content string must now contain the new job.
        StandIns.waitFor(() -> standIns.cards.card(user, cardId).get("content").getAsString().contains("总监"));

        // a photo of the card from the album becomes its picture
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lisi.jpg");
        // Three bytes starting with the JPEG start-of-image marker. The length check of 3 later
        // shows the image reaches the server at its original size.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 9});
        screen.findViewById(R.id.rolodex_photo).performClick();
        // Robolectric records the album intent instead of launching it. receiveResult then hands
        // back the chosen path, as the picker would.
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiPictureSelectorActivity.class.getName(), album.getComponent().getClassName());
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiPictureSelectorActivity.EXTRA_PATHS, new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));
        StandIns.waitFor(() -> standIns.cards.image(cardId) != null);
        assertEquals(3, standIns.cards.image(cardId).length);

        // Registers ContactsStandIn under the contacts authority so that the export's inserts land
        // in its rows list. The write-contacts permission is granted before exporting.
        ContactsStandIn contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        screen.findViewById(R.id.rolodex_export).performClick();
        StandIns.waitFor(() -> "已导出到通讯录".equals(ShadowToast.getTextOfLatestToast()));
        // Row 0 is the raw contact; rows 1 to 3 are the name, phone and organization data rows.
        // The title must be the edited one, not the one first saved.
        assertEquals("李四", contacts.rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("13900000000", contacts.rows.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals("总监", contacts.rows.get(3).getAsString(ContactsContract.CommonDataKinds.Organization.TITLE));

        screen.findViewById(R.id.rolodex_remove).performClick();
        // Removal must clear the card both on the server and in the list, and the form is reset,
        // as the empty name field shows.
        StandIns.waitFor(() -> standIns.cards.card(user, cardId) == null && cards.getChildCount() == 0);
        assertEquals("", ((EditText) screen.findViewById(R.id.rolodex_name)).getText().toString());
    }

    /**
     * Fills only the four fields that the save reads; it does not press save.
     */
    private static void fill(RolodexActivity screen, String name, String phone, String company, String job) {
        ((EditText) screen.findViewById(R.id.rolodex_name)).setText(name);
        ((EditText) screen.findViewById(R.id.rolodex_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.rolodex_company)).setText(company);
        ((EditText) screen.findViewById(R.id.rolodex_job)).setText(job);
    }

    @Test
    public void groupsAndCards() throws Exception {
        // Logs in without the UI, so that UserSession holds the user id the server's records are
        // looked up by.
        standIns.login();
        // createGroup emits the new group's id as a Long.
        long groupId = (Long) await(repository.createGroup(-1, "客户")).get(0);
        // getGroupList emits at least two lists, and index 1 must hold the created group. The same
        // group must also appear in the local store.
        List<List<RolodexGroupEntity>> groups = await(repository.getGroupList());
        assertEquals("客户", groups.get(1).get(0).getName());
        assertEquals(groupId, AppCore.getInstance().getRolodexManager().queryGroups().get(0).getGroupId());

        // An empty card id creates a new card, and the emitted RolodexInfo carries the name parsed
        // from the CARD JSON.
        RolodexInfo saved = (RolodexInfo) await(repository.saveCard("", 0, groupId, "", new CardContent(CARD), 1)).get(0);
        assertEquals("李四", saved.getName());
        assertEquals(CARD, standIns.cards.card(UserSession.getInstance().getUserId(), saved.getCardId()).get("content").getAsString());
        RolodexInfoVo read = (RolodexInfoVo) await(repository.getCard(saved.getCardId())).get(0);
        assertEquals("13900000000", read.getPhone());
        // As with groups, the second emitted list carries the saved card.
        List<List<RolodexInfo>> lists = await(repository.getRolodexList());
        assertEquals(saved.getCardId(), lists.get(1).get(0).getCardId());

        long other = (Long) await(repository.createGroup(-1, "同事")).get(0);
        await(repository.moveCardsToGroup(other, Collections.singletonList(saved.getCardId())));
        // Moving the card rewrites its groupId on the server to the second group.
        assertEquals(other, standIns.cards.card(UserSession.getInstance().getUserId(), saved.getCardId()).get("groupId").getAsLong());
        await(repository.deleteGroup(groupId));
        // Deleting the first group leaves one group on the server.
        assertEquals(1, standIns.cards.groups(UserSession.getInstance().getUserId()).size());

        await(repository.removeCardById(saved.getCardId()));
        assertNull(standIns.cards.card(UserSession.getInstance().getUserId(), saved.getCardId()));
        assertTrue(AppCore.getInstance().getRolodexManager().queryRolodexList().isEmpty());
        // The first group is already gone, so deleting it again fails with an AceException whose
        // code is 404.
        assertEquals(404, ((AceException) awaitError(repository.deleteGroup(groupId))).getCode());
    }

    @Test
    public void aRemovedCardLeavesTheLocalList() throws Exception {
        standIns.login();
        RolodexInfo saved = (RolodexInfo) await(repository.saveCard("", 0, 0, "", new CardContent(CARD), 1)).get(0);
        assertEquals(saved.getCardId(), await(repository.getRolodexList()).get(1).get(0).getCardId());
        await(repository.removeCardById(saved.getCardId()));
        // Once the card is removed, the first list emitted by loadRolodexList must be empty.
        assertTrue(await(repository.loadRolodexList()).get(0).isEmpty());
    }

    @Test
    public void aCardPhotoIsResolvedAndExported() throws Exception {
        standIns.login();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.jpg");
        // Five bytes, so the server's stored image must have length 5.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        // The photo path is the third constructor argument, and the server stores the image under
        // the id card-1.
        BCradInfo card = new BCradInfo(null, "card-1", photo.getAbsolutePath(), null, null, 0L);
        // uploadCard emits the server's answer string, which must mention the card id. The local
        // record is then marked upload_succeed.
        String answer = (String) await(repository.uploadCard(card, 0, 2, true)).get(0);
        assertTrue(answer.contains("card-1"));
        assertEquals(5, standIns.cards.image("card-1").length);
        assertEquals(UploadStatus.upload_succeed.toString(), AppCore.getInstance().getRolodexManager().queryCard("card-1").getStatus());

        ContactsStandIn contacts = Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
        // A one-slot array lets the callback store a result that the waitFor lambda can read; null
        // means the callback has not run yet.
        final Boolean[] exported = new Boolean[1];
        repository.exportToContacts(RuntimeEnvironment.getApplication(), "李四",
                new ArrayList<>(Arrays.asList(new RolodexItemVo("personPhone", "13900000000"))),
                new ArrayList<>(Arrays.asList(new RolodexItemVo("officeEmail", "li@example.com"))),
                new ArrayList<>(Arrays.asList(new RolodexItemVo("org", "远航公司"), new RolodexItemVo("title", "经理"))),
                null, null, null, "老客户", new DataCallback<Boolean>() {
                    @Override
                    public void onDataReceived(Boolean data) {
                        exported[0] = data;
                    }
                });
        StandIns.waitFor(() -> exported[0] != null);
        assertTrue(exported[0]);
        // Six inserts in all for this name, phone, email, organization and note; only the first
        // three are checked here.
        assertEquals(6, contacts.rows.size());
        assertEquals("李四", contacts.rows.get(1).getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
        // ContactsStandIn returns id 1 for the first insert. The data rows must therefore carry
        // raw contact id 1, taken from the Uri returned by the raw contact insert.
        assertEquals(Long.valueOf(1), contacts.rows.get(2).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        assertEquals("13900000000", contacts.rows.get(2).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
    }

    @Test
    public void aMissingCardPhotoFails() throws Exception {
        standIns.login();
        // The path names a file that is never written in the cache directory.
        BCradInfo card = new BCradInfo(null, "card-2", new File(RuntimeEnvironment.getApplication().getCacheDir(), "none.jpg").getAbsolutePath(), null, null, null);
        // The upload fails with FileNotFoundException, nothing reaches the server, and the local
        // record is marked upload_failed.
        assertTrue(awaitError(repository.uploadCard(card, 0, 2, false)) instanceof java.io.FileNotFoundException);
        assertNull(standIns.cards.image("card-2"));
        assertEquals(UploadStatus.upload_failed.toString(), AppCore.getInstance().getRolodexManager().queryCard("card-2").getStatus());
    }

    /** Every item, in order, once the observable completes (the main thread runs meanwhile). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> await(Observable<T> observable) throws Exception {
        final List<T> items = new ArrayList<>();
        final Throwable[] error = new Throwable[1];
        final boolean[] done = new boolean[1];
        // Both onError and onComplete set done, so the wait ends either way. An error is rethrown
        // as an AssertionError, so the test fails with its cause.
        observable.subscribe(items::add, e -> {
            error[0] = e;
            done[0] = true;
        }, () -> done[0] = true);
        StandIns.waitFor(() -> done[0]);
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return items;
    }

    /**
     * Ignores items and waits until onError fires, so it only suits observables that are expected
     * to fail.
     */
    private static Throwable awaitError(Observable<?> observable) throws Exception {
        final Throwable[] error = new Throwable[1];
        observable.subscribe(item -> {
        }, e -> error[0] = e);
        StandIns.waitFor(() -> error[0] != null);
        return error[0];
    }

    /** The phone's contacts provider: keeps the inserted rows; the raw contact gets id 1. */
    public static class ContactsStandIn extends ContentProvider {
        /**
         * Each inserted ContentValues, kept in arrival order.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The id is the row count after adding, so the first insert gets 1, the second 2, and
            // so on.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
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
