/*
 * Tests FileService, resolved from the router under key "file", against a local file server and
 * the back end's EmailShare service after DocsStandIns logs a user in. One test uploads a file and
 * checks the server's bytes and owner, downloads it back, checks it against an MD5 digest, and
 * shares it by e-mail. Further tests cover uploading and deleting the avatar and reporting files
 * that are not there. Callback-style calls are awaited through Result, which polls
 * StandIns.waitFor until one of its two callbacks has fired; the e-mail share returns an
 * observable and is awaited by blocking on it.
 */
package com.belrebex.qoffice.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.core.exception.AceException;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.core.util.CoreUtils;
import com.belrebex.protocol.emailshare.EmailInfo;
import com.belrebex.qoffice.DocsStandIns;
import com.belrebex.qoffice.StandIns;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.stub.file.FileServer;
import com.belrebex.stub.server.service.EmailShareServiceStub;
import com.sankuai.waimai.router.Router;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * Files through the app's FileService (FileUploader) against the file server and the back end's
 * EmailShare: upload, download with the digest check, the avatar, sharing by e-mail, and a file
 * that is not there.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUploaderTest {

    private DocsStandIns standIns;
    private FileService fileService;

    @Before
    public void setUp() throws Exception {
        // start brings up the back end and file server; login must come before any FileService
        // call, which uploads under the session's uid.
        standIns = DocsStandIns.start();
        standIns.login();
        fileService = Router.getService(FileService.class, "file");
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    @Test
    public void uploadDownloadCheckAndShare() throws Exception {
        byte[] content = "季度报告\n".getBytes("UTF-8");
        File report = file("report.txt", content);
        Result<String> uploaded = new Result<>();
        fileService.uploadFile(report.getAbsolutePath(), false, uploaded);
        String url = uploaded.await();
        // The server keys stored files by the last path segment of the returned URL, and records
        // the uploading user's uid with the bytes.
        FileServer.StoredFile stored = standIns.files.file(url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(content, stored.data);
        assertEquals(UserSession.getInstance().getUid(), stored.uid);

        File folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "downloads");
        // The downloads folder under the cache dir must exist before the download writes into it.
        folder.mkdirs();
        Result<String> downloaded = new Result<>();
        fileService.downloadFile(url, folder.getAbsolutePath(), downloaded);
        // await returns the local path of the downloaded file, whose bytes must match the upload.
        assertArrayEquals(content, Files.readAllBytes(new File(downloaded.await()).toPath()));

        Result<Boolean> same = new Result<>();
        // The digest check runs on the download form of the URL; the MD5 of the same bytes
        // matches.
        fileService.checkFileDigest(CoreUtils.getDownloadUrl(url), FileServer.md5(content), same);
        assertTrue(same.await());
        Result<Boolean> other = new Result<>();
        fileService.checkFileDigest(CoreUtils.getDownloadUrl(url), FileServer.md5(new byte[]{1}), other);
        // Compared with Boolean.FALSE rather than assertFalse, so a null answer fails with a
        // message instead of an unboxing error.
        assertEquals(Boolean.FALSE, other.await());

        EmailInfo mail = new EmailInfo();
        mail.setFileUrl(url);
        mail.setFileName("report.txt");
        mail.setReceivers(new ArrayList<>(Arrays.asList("boss@example.com")));
        mail.setSubject("季度报告");
        // The timeout turns a share that never answers into an error after 10 seconds; the server
        // numbers its first mail "mail-1".
        assertEquals("mail-1", fileService.shareByEmail(mail).timeout(10, TimeUnit.SECONDS).blockingSingle());
        EmailShareServiceStub outbox = standIns.backend.service("EmailShare");
        assertEquals(url, outbox.outbox().get(0).getFileUrl());
        mail.setReceivers(new ArrayList<String>());
        // A mail with no receivers is refused with code 400.
        assertEquals(400, shareError(mail));
    }

    @Test
    public void avatarIsUploadedAndDeleted() throws Exception {
        File picture = file("me.png", new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        Result<Void> uploaded = new Result<>();
        fileService.uploadAvatar(picture.getAbsolutePath(), uploaded);
        uploaded.await();
        String uid = UserSession.getInstance().getUid();
        // The server records the avatar file name per uid, and the stored bytes must equal the
        // picture.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), standIns.files.file(standIns.files.avatarOf(uid)).data);

        Result<Void> deleted = new Result<>();
        fileService.deleteAvatar(deleted);
        deleted.await();
        // After deletion the server holds no avatar for this uid.
        assertNull(standIns.files.avatarOf(uid));
        Result<Void> again = new Result<>();
        fileService.deleteAvatar(again);
        // A second delete, with no avatar left, reports this text.
        assertEquals("没有可删除的头像", again.awaitError());
    }

    @Test
    public void aMissingFileIsReported() throws Exception {
        Result<String> upload = new Result<>();
        // gone.txt is never written to the cache dir, so the upload fails with its error text.
        fileService.uploadFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.txt").getAbsolutePath(), false, upload);
        assertEquals("文件上传失败", upload.awaitError());
        Result<String> download = new Result<>();
        // No file with this id was uploaded, so the download reports its error text.
        fileService.downloadFile(standIns.files.getUrl() + "sfs/file/f99", RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath(), download);
        assertEquals("文件下载失败", download.awaitError());
    }

    /**
     * Returns the back end's error code, or 0 when the share succeeds.
     */
    private int shareError(EmailInfo mail) {
        try {
            fileService.shareByEmail(mail).blockingFirst();
            return 0;
        } catch (RuntimeException e) {
            // Relies on blockingFirst rethrowing the failure as a RuntimeException whose cause is
            // the AceException.
            return ((AceException) e.getCause()).getCode();
        }
    }

    /**
     * Writes the bytes into the app's cache dir, replacing any file of the same name.
     */
    private static File file(String name, byte[] content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), content);
        return file;
    }

    /** A callback whose outcome the test waits for, running the main thread meanwhile. */
    static class Result<T> extends DataCallback<T> {
        /**
         * Set last in both callbacks, after data or error, so waiting on it sees the outcome
         * stored.
         */
        private boolean done;
        private T data;
        private String error;

        @Override
        public void onDataReceived(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onException(int errorCode, String errorMessage) {
            error = errorMessage;
            done = true;
        }

        /**
         * Turns an error callback into an AssertionError carrying the message, so the test fails
         * with the server's text; for Result of Void it returns null.
         */
        T await() throws Exception {
            StandIns.waitFor(() -> done);
            if (error != null) {
                throw new AssertionError(error);
            }
            return data;
        }

        /**
         * Returns null if the call succeeded instead of failing.
         */
        String awaitError() throws Exception {
            StandIns.waitFor(() -> done);
            return error;
        }
    }
}
