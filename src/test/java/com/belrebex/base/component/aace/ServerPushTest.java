/*
 * Drives a server push end to end against a stub backend. A handler subclass is registered for one
 * interface and a session is started on the client. The stub then sends a packed call, which must
 * come out as a call to the overridden handler method. The stub's address goes into the static
 * AppUrlConfig setting before any client call. tearDown closes the client manager, ends the
 * session and stops the stub before clearing that address, so later tests don't reach a stopped
 * server.
 */
package com.belrebex.base.component.aace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.protocol.homepage.HRequestVo;
import com.belrebex.protocol.homepage.ShortCutVo;
import com.belrebex.protocol.appcenter.CardCenterServiceClient;
import com.belrebex.protocol.yunshixunstorage.ConferenceNotifyInfo;
import com.belrebex.protocol.yunshixunstorage.YunshixunStorageInterface;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.uban.AppUrlConfig;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class ServerPushTest {
    private AaceStubServer server;

    @After
    public void tearDown() {
        AaceManager.getInstance().close();
        LoginSessionManager.getInstance().endSession();
        server.stop();
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
    }

    @Test
    public void serverCallReachesTheRegisteredHandlerOfTheSession() throws Exception {
        server = StubBackend.start(0);
        AppUrlConfig.AACE_SERVER_ADDRESS = server.getAddress();
        // The push arrives on another thread; a one-slot queue hands the decoded argument back to
        // the test thread.
        final BlockingQueue<ConferenceNotifyInfo> received = new ArrayBlockingQueue<>(1);
        YunshixunStorageInterface handler = new YunshixunStorageInterface() {
            @Override
            protected void notifyConferenceInfo(ConferenceNotifyInfo notifyInfo) {
                received.offer(notifyInfo);
            }
        };
        // Registration happens before the session starts and before the push is sent.
        assertTrue(handler.register());
        LoginSessionManager.getInstance().startSession("session-1");
        // A client call in the new session, made before the push; its result is not checked.
        CardCenterServiceClient.get().getAllAppsEdit(new HRequestVo(), new ArrayList<ShortCutVo>());

        ConferenceNotifyInfo info = new ConferenceNotifyInfo();
        info.setNotifyType("memberJoined");
        info.setExternalId("conf-5");
        Packer out = new Packer();
        // The push payload: a count of one value, tag 6 for a record as in PackerTest, then the
        // record's fields.
        out.write((byte) 1);
        out.write((byte) 6);
        info.packData(out);
        server.push("session-1", "YunshixunStorage", "notifyConferenceInfo", out.toByteArray());

        // Waits up to five seconds; on a timeout poll returns null and the next line fails with a
        // NullPointerException.
        ConferenceNotifyInfo got = received.poll(5, TimeUnit.SECONDS);
        assertEquals("memberJoined", got.getNotifyType());
        assertEquals("conf-5", got.getExternalId());
    }
}
