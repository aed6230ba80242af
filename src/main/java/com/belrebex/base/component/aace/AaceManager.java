package com.belrebex.base.component.aace;

import com.belrebex.base.component.aace.handler.AsyncCallback;
import com.belrebex.base.component.aace.model.ResponseNode;
import com.belrebex.uban.AppUrlConfig;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The one connection to the AACE server, whose address ("host:port") is
 * AppUrlConfig.AACE_SERVER_ADDRESS. It is opened by the first call and again after close() or a
 * lost link. Calls wait for their answer by sequence number; calls from the server (pushes) go to
 * the handlers registered with {@link #a(String, String, Object, String, int)}.
 */
public class AaceManager {
    public static final int RET_TIMEOUT = -90001;
    public static final int RET_DISCONN = -90002;
    public static final int RET_NOINTERFACE = -90003;
    public static final int RET_NOMETHOD = -90004;
    public static final int RET_NORESPONSE = -90005;
    public static final int RET_INVALID = -90006;
    public static final int RET_NOSERVER = -90007;
    public static final int RET_FAILURE = -90008;

    private static final AaceManager instance = new AaceManager();

    private final Object connectLock = new Object();

    private String connectedAddress;
    private volatile Connection connection;
    private final AtomicInteger seq = new AtomicInteger();
    private final Map<String, Object[]> handlers = new ConcurrentHashMap<>();
    private final ExecutorService worker = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "aace-worker");
        t.setDaemon(true);
        return t;
    });

    public static AaceManager getInstance() {
        return instance;
    }

    /**
     * Sends one call and waits up to timeoutMs for its answer. The node's code is 0 when the
     * server answered, -90007 when no server is set or reachable, -90002 when the link broke,
     * -90001 on timeout, -90003/-90004 when the server has no such service/method.
     */
    public ResponseNode invoke(String service, String method, byte[] req, int timeoutMs, boolean compress) {
        Connection c = connect(timeoutMs);
        if (c == null) {
            return new ResponseNode(RET_NOSERVER, null);
        }
        int id = seq.incrementAndGet();
        BlockingQueue<ResponseNode> answer = new ArrayBlockingQueue<>(1);
        c.pending.put(id, answer);
        try {
            AaceFrame.call(AaceFrame.CALL, id, service, method,
                    LoginSessionManager.getInstance().getSessionId(), compress, req).write(c.out);
            ResponseNode node = answer.poll(timeoutMs, TimeUnit.MILLISECONDS);
            return node != null ? node : new ResponseNode(RET_TIMEOUT, null);
        } catch (IOException e) {
            c.close();
            return new ResponseNode(RET_DISCONN, null);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new ResponseNode(RET_FAILURE, null);
        } finally {
            c.pending.remove(id);
        }
    }

    /**
     * Sends the call on a worker thread and hands the answer to the callback there. A call that
     * cannot reach the server waits in TaskManager until runPendingTask.
     */
    public void asyncInvoke(String service, String method, byte[] req, AsyncCallback callback, int timeoutMs, boolean compress) {
        worker.execute(() -> TaskManager.getInstance().run(
                new TaskManager.Task(service, method, req, callback, timeoutMs, compress)));
    }

    /**
     * Registers handler.handlerMethod(byte[]) for the server's calls of service.method. The
     * method returns an int, which goes back to the server unless it is -90005 (no answer).
     * Returns false when the handler has no such method.
     */
    public boolean a(String service, String method, Object handler, String handlerMethod, int flag) {
        try {
            Method m = handler.getClass().getMethod(handlerMethod, byte[].class);
            handlers.put(service + "." + method, new Object[]{handler, m});
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** True when the connection is open or can be opened within timeoutMs. */
    public boolean isReachable(int timeoutMs) {
        return connect(timeoutMs) != null;
    }

    /** Closes the connection; pending calls end with -90002 and the next call reconnects. */
    public void close() {
        synchronized (connectLock) {
            if (connection != null) {
                connection.close();
                connection = null;
            }
        }
    }

    private Connection connect(int timeoutMs) {
        synchronized (connectLock) {
            String address = AppUrlConfig.AACE_SERVER_ADDRESS;
            if (connection != null && !connection.closed && address != null && address.equals(connectedAddress)) {
                return connection;
            }
            if (connection != null) {
                // the setting now names another server
                connection.close();
                connection = null;
            }
            int colon = address == null ? -1 : address.lastIndexOf(':');
            if (colon <= 0) {
                return null;
            }
            try {
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(address.substring(0, colon),
                        Integer.parseInt(address.substring(colon + 1).trim())), Math.max(1, timeoutMs));
                connection = new Connection(socket);
                connectedAddress = address;
                Thread reader = new Thread(connection, "aace-reader");
                reader.setDaemon(true);
                reader.start();
                return connection;
            } catch (IOException | NumberFormatException e) {
                return null;
            }
        }
    }

    private void onPush(Connection c, AaceFrame frame) {
        Object[] h = handlers.get(frame.service + "." + frame.method);
        int result;
        if (h == null) {
            result = RET_NOMETHOD;
        } else {
            try {
                result = (Integer) ((Method) h[1]).invoke(h[0], (Object) frame.payload);
            } catch (Exception e) {
                result = RET_FAILURE;
            }
        }
        if (result != RET_NORESPONSE) {
            try {
                AaceFrame.answer(frame.seq, result, false, null).write(c.out);
            } catch (IOException e) {
                c.close();
            }
        }
    }

    private class Connection implements Runnable {
        final Socket socket;
        final DataInputStream in;
        final DataOutputStream out;
        final Map<Integer, BlockingQueue<ResponseNode>> pending = new ConcurrentHashMap<>();
        volatile boolean closed;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        }

        @Override
        public void run() {
            try {
                while (!closed) {
                    AaceFrame frame = AaceFrame.read(in);
                    if (frame.kind == AaceFrame.ANSWER) {
                        BlockingQueue<ResponseNode> q = pending.get(frame.seq);
                        if (q != null) {
                            q.offer(new ResponseNode(frame.retcode, frame.payload));
                        }
                    } else if (frame.kind == AaceFrame.PUSH) {
                        worker.execute(() -> onPush(this, frame));
                    }
                }
            } catch (IOException e) {
                // link lost or closed
            }
            close();
        }

        void close() {
            closed = true;
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            for (BlockingQueue<ResponseNode> q : pending.values()) {
                q.offer(new ResponseNode(RET_DISCONN, null));
            }
        }
    }
}
