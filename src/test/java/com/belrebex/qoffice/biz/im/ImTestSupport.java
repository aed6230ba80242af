/*
 * Starts a local back end with two accounts and a two-member group, then writes the server's
 * address into the app's settings file and reloads it so the app connects there. Tests call
 * start() in setUp and stop() in tearDown. login() drives the app's own login and conversation
 * sync, while the nested OtherDevice speaks the frame protocol over its own socket to send or pull
 * messages as the second user. The static helpers pump the Robolectric main looper: click and
 * waitFor both call idle, so work posted to the main thread runs before the next assertion.
 */
package com.belrebex.qoffice.biz.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrebex.base.component.aace.AaceFrame;
import com.belrebex.base.component.aace.AaceManager;
import com.belrebex.base.component.aace.LoginSessionManager;
import com.belrebex.base.component.aace.packer.Packer;
import com.belrebex.base.core.util.DataCallback;
import com.belrebex.component.ComponentContext;
import com.belrebex.component.util.PathUtils;
import com.belrebex.core.util.PropertiesLoader;
import com.belrebex.protocol.message.MessageServiceClient;
import com.belrebex.protocol.msgstruct.ChatMessage;
import com.belrebex.qoffice.YbApplication;
import com.belrebex.qoffice.app.AppHolder;
import com.belrebex.qoffice.biz.login.data.UserSession;
import com.belrebex.stub.server.AaceStubServer;
import com.belrebex.stub.server.StubBackend;
import com.belrebex.stub.server.service.LoginServiceStub;
import com.belrebex.stub.server.service.MessageServiceStub;
import com.belrebex.uban.AppUrlConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Two users of the IM and their group: 甲 (A) uses the app, 乙 (B) another device that talks to the
 * same stand-in back end (OtherDevice). The back end is started on 127.0.0.1 and the app is pointed
 * at it through its settings file.
 */
class ImTestSupport {
    static final String PHONE_A = "13800000011";
    static final String PHONE_B = "13800000022";
    /**
     * Both accounts share this password, and login() always sends it.
     */
    static final String PASSWORD = "secret1";

    AaceStubServer server;
    LoginServiceStub logins;
    MessageServiceStub im;
    /**
     * Ids returned by addAccount in start(); groupId comes from createGroup and, as a string, is
     * also the group's conversation id.
     */
    long userA;
    long userB;
    long groupId;

    ImTestSupport start() throws Exception {
        server = StubBackend.start(0);
        logins = server.service("LoginService");
        im = server.service("MessageService");
        userA = logins.addAccount(PHONE_A, PASSWORD, "甲");
        userB = logins.addAccount(PHONE_B, PASSWORD, "乙");
        // LinkedHashMap keeps insertion order, so createGroup receives the members A first, then
        // B.
        Map<Long, String> members = new LinkedHashMap<>();
        members.put(userA, "甲");
        members.put(userB, "乙");
        groupId = im.createGroup("项目组", members);
        // The settings file sits under the app's root path. The try-with-resources closes the
        // writer before loadProperties runs, so the written line is on disk when it is read.
        File settings = new File(PathUtils.getRootPath(ComponentContext.getContext()), YbApplication.PROPERTIES_FILE);
        try (FileWriter w = new FileWriter(settings)) {
            w.write("AACE_SERVER_ADDRESS=" + server.getAddress() + "\n");
        }
        PropertiesLoader.loadProperties(YbApplication.PROPERTIES_FILE);
        return this;
    }

    /**
     * Runs in order: close the app's connection, end the login and user sessions, stop the server,
     * then blank the static server address so the next test does not see this one.
     */
    void stop() {
        AaceManager.getInstance().close();
        LoginSessionManager.getInstance().endSession();
        UserSession.getInstance().logout();
        server.stop();
        AppUrlConfig.AACE_SERVER_ADDRESS = "";
    }

    /** Logs in through the app's login manager, then lets the IM fetch what is waiting for the user. */
    void login(String phone) throws Exception {
        // done[0] marks that a callback arrived and done[1] that it was a success. onException
        // sets only the first, so waitFor ends either way and the assert tells the two cases
        // apart.
        final boolean[] done = new boolean[2];
        AppHolder.getInstance().getLoginManager().login(phone, PASSWORD, new DataCallback<Boolean>() {
            @Override
            protected void onDataSuccess(Boolean isNewUser) {
                done[0] = true;
                done[1] = true;
            }

            @Override
            public void onException(int errorCode, String errorMessage) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        assertTrue("login refused", done[1]);
        AppHolder.getInstance().getConversationManager().sync();
    }

    String groupCid() {
        // The cid is the numeric id written out, for example group 7 gives "7".
        return String.valueOf(groupId);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper, so handlers posted by clicks or callbacks
        // finish before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The entries of the chat's long-press menu (the dialog shown last), by name. */
    static java.util.Map<String, View> messageMenu() {
        android.support.v7.widget.RecyclerView menu = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                .findViewById(com.belrebex.hncy.R.id.popup_menu_list);
        // Measure and layout make the RecyclerView create its rows; getChildCount counts only rows
        // that were laid out.
        menu.measure(0, 0);
        menu.layout(0, 0, 1080, 1920);
        Map<String, View> entries = new LinkedHashMap<>();
        // Keys are each row's title text, so two rows with the same title would leave only the
        // later row in the map.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            entries.put(((android.widget.TextView) row.findViewById(com.belrebex.cmcc.R.id.title_tv)).getText().toString(), row);
        }
        return entries;
    }

    /** Runs the main thread until the condition holds (up to 10 s). */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition, then alternates idling the looper with 10 ms sleeps, so background
        // threads get time to post results that the next idle delivers.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        // One last check after the deadline, so a condition that turned true during the final
        // sleep still passes.
        assertTrue("timed out", condition.call());
    }

    /** The other user's phone: its own connection and session, sending MessageService calls. */
    class OtherDevice implements AutoCloseable {
        private final Socket socket;
        private final DataOutputStream out;
        private final DataInputStream in;
        private final String session;
        /**
         * Incremented before each request, so the first call carries 1.
         */
        private int seq;

        OtherDevice(long userId, String phone) throws Exception {
            // The session is opened on the server directly rather than by logging in, and its id
            // goes into every frame this device writes.
            session = server.newSession(userId, phone).id;
            socket = new Socket("127.0.0.1", server.getPort());
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        }

        /** Sends a message as this user; returns the server's copy. */
        ChatMessage send(ChatMessage message) throws Exception {
            // Writes a CALL frame with the next sequence number and the packed message, then reads
            // and drops frames until one of kind ANSWER arrives.
            AaceFrame.call(AaceFrame.CALL, ++seq, "MessageService", "sendMessage", session, false,
                    MessageServiceClient.__pack(message)).write(out);
            AaceFrame answer;
            do {
                answer = AaceFrame.read(in);
            } while (answer.kind != AaceFrame.ANSWER);
            // The answer starts with an int result code, which must be 0, then a byte and a type
            // marker that are read only to skip them before the message is unpacked.
            Packer is = new Packer();
            is.readFrom(answer.payload);
            assertEquals(0, is.readInt());
            is.readByte();
            is.readType();
            ChatMessage sent = new ChatMessage();
            sent.unpackData(is);
            return sent;
        }

        /** The messages the server keeps for this user. */
        java.util.List<ChatMessage> pull() throws Exception {
            // Sends 0L as the argument; the answer has the same header as in send(), followed by
            // an int count and that many messages.
            AaceFrame.call(AaceFrame.CALL, ++seq, "MessageService", "pullMessages", session, false,
                    MessageServiceClient.__pack(0L)).write(out);
            AaceFrame answer;
            do {
                answer = AaceFrame.read(in);
            } while (answer.kind != AaceFrame.ANSWER);
            Packer is = new Packer();
            is.readFrom(answer.payload);
            assertEquals(0, is.readInt());
            is.readByte();
            is.readType();
            java.util.List<ChatMessage> list = new java.util.ArrayList<>();
            // A count of zero or less gives an empty list.
            for (int i = is.readInt(); i > 0; i--) {
                ChatMessage m = new ChatMessage();
                m.unpackData(is);
                list.add(m);
            }
            return list;
        }

        @Override
        public void close() throws Exception {
            // Closing the socket also closes both of its streams.
            socket.close();
        }
    }

    /**
     * Every message built here has type 1; callers pass chatType 1 with a user id as cid and 2
     * with the group's cid.
     */
    static ChatMessage text(String cid, int chatType, String name, String content) {
        ChatMessage m = new ChatMessage();
        m.setCid(cid);
        m.setChatType(chatType);
        m.setName(name);
        m.setContent(content);
        m.setType(1);
        return m;
    }
}
