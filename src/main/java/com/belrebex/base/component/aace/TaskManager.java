package com.belrebex.base.component.aace;

import com.belrebex.base.component.aace.handler.AsyncCallback;
import com.belrebex.base.component.aace.model.ResponseNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the asynchronous calls that could not reach the server (no server, link lost) and sends
 * them again, in their order, when runPendingTask is called (the login screen does so when it
 * opens).
 */
public class TaskManager {
    private static final TaskManager instance = new TaskManager();

    private final List<Task> pending = new ArrayList<>();

    static class Task {
        final String service;
        final String method;
        final byte[] req;
        final AsyncCallback callback;
        final int timeoutMs;
        final boolean compress;

        Task(String service, String method, byte[] req, AsyncCallback callback, int timeoutMs, boolean compress) {
            this.service = service;
            this.method = method;
            this.req = req;
            this.callback = callback;
            this.timeoutMs = timeoutMs;
            this.compress = compress;
        }
    }

    public static TaskManager getInstance() {
        return instance;
    }

    public synchronized boolean hasPendingTask() {
        return !pending.isEmpty();
    }

    public void runPendingTask() {
        List<Task> tasks;
        synchronized (this) {
            tasks = new ArrayList<>(pending);
            pending.clear();
        }
        for (Task task : tasks) {
            run(task);
        }
    }

    /** Sends the call; an unreachable server keeps it, any answer goes to its callback. */
    void run(Task task) {
        ResponseNode node = AaceManager.getInstance().invoke(task.service, task.method, task.req,
                task.timeoutMs, task.compress);
        int code = node.getRetcode();
        if (code == AaceManager.RET_NOSERVER || code == AaceManager.RET_DISCONN) {
            synchronized (this) {
                pending.add(task);
            }
        } else if (task.callback != null) {
            task.callback.__process(node);
        }
    }
}
