/*
 * A daemon thread accepts loopback connections and gives each its own daemon thread running a
 * Client, which reads frames until reading fails and then closes and unlists itself. Only CALL
 * frames are answered. Each non-empty session id a call carries is first remembered on that
 * Client, and push() matches against those ids. A handler that throws, including while its Call
 * reads the payload, yields RET_INVALID, and a null reply yields RET_NOMETHOD. Otherwise the reply
 * goes back with code 0 under the call's seq and compressed flag. A push write that fails closes
 * that connection.
 */
package com.belrebex.stub.server;

import com.belrebex.base.component.aace.AaceFrame;
import com.belrebex.base.component.aace.AaceManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the app's AACE back end (the server side of com.belrebex.base.component.aace).
 * It listens on 127.0.0.1, reads the frames of AaceFrame, passes each call to the StubService
 * registered under the call's service name, and answers with what the service packed. Unknown
 * services and methods are answered with -90003 and -90004. It keeps the sessions that the
 * services hand out; a call carries its session id, and push() sends a server call to every
 * connection that used a session.
 */
public class AaceStubServer {
    private final ServerSocket serverSocket;
    private final Map<String, StubService> services = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    private final AtomicInteger pushSeq = new AtomicInteger();
    private volatile boolean running = true;

    /** A logged-in user. */
    public static class Session {
        public final String id;
        public final long userId;
        public final String phone;

        Session(String id, long userId, String phone) {
            this.id = id;
            this.userId = userId;
            this.phone = phone;
        }
    }

    /** Listens on 127.0.0.1:port (0 picks a free port, see getPort()). */
    public AaceStubServer(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "aace-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** "127.0.0.1:port", the value for AppUrlConfig.AACE_SERVER_ADDRESS. */
    public String getAddress() {
        return "127.0.0.1:" + getPort();
    }

    public AaceStubServer register(StubService service) {
        service.server = this;
        services.put(service.name(), service);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends StubService> T service(String name) {
        return (T) services.get(name);
    }

    public Session newSession(long userId, String phone) {
        Session s = new Session(UUID.randomUUID().toString(), userId, phone);
        sessions.put(s.id, s);
        return s;
    }

    public Session session(String id) {
        return id == null ? null : sessions.get(id);
    }

    public void endSession(String id) {
        sessions.remove(id);
    }

    /** Calls service.method on the app at every connection that sent calls of this session. */
    public void push(String sessionId, String service, String method, byte[] payload) {
        for (Client c : clients) {
            if (c.sessionIds.contains(sessionId)) {
                try {
                    AaceFrame.call(AaceFrame.PUSH, pushSeq.incrementAndGet(), service, method, "", false, payload)
                            .write(c.out);
                } catch (IOException e) {
                    c.close();
                }
            }
        }
    }

    public void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        for (Client c : clients) {
            c.close();
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Client c = new Client(serverSocket.accept());
                clients.add(c);
                Thread t = new Thread(c, "aace-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private class Client implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final List<String> sessionIds = new CopyOnWriteArrayList<>();

        Client(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        @Override
        public void run() {
            try {
                while (running) {
                    AaceFrame frame = AaceFrame.read(in);
                    if (frame.kind != AaceFrame.CALL) {
                        continue; // answers to pushes need nothing more
                    }
                    if (!frame.session.isEmpty() && !sessionIds.contains(frame.session)) {
                        sessionIds.add(frame.session);
                    }
                    answer(frame).write(out);
                }
            } catch (IOException e) {
                // connection closed
            }
            close();
        }

        private AaceFrame answer(AaceFrame call) {
            StubService service = services.get(call.service);
            if (service == null) {
                return AaceFrame.answer(call.seq, AaceManager.RET_NOINTERFACE, false, null);
            }
            byte[] rsp;
            try {
                rsp = service.handle(call.method, new StubService.Call(call.payload, session(call.session)));
            } catch (Exception e) {
                return AaceFrame.answer(call.seq, AaceManager.RET_INVALID, false, null);
            }
            if (rsp == null) {
                return AaceFrame.answer(call.seq, AaceManager.RET_NOMETHOD, false, null);
            }
            return AaceFrame.answer(call.seq, 0, call.compressed, rsp);
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
