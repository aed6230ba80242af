/*
 * Part of the stand-in for the Hyphenate (Easemob) IM SDK 3.x, which no registry here serves. Not a
 * type of the real SDK: it stands in for the IM server, in this process. It keeps the accounts
 * (user name and password) and each user's messages until that user's client is logged in to take
 * them; a server-side sender (the video-meeting stand-in) sends with send().
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMCloud {
    private static final Map<String, String> accounts = new HashMap<>();
    private static final Map<String, List<EMMessage>> mailboxes = new HashMap<>();

    /** Adds the account; false when the user name is taken. */
    public static synchronized boolean createAccount(String user, String password) {
        if (accounts.containsKey(user)) {
            return false;
        }
        accounts.put(user, password);
        return true;
    }

    static synchronized boolean checkPassword(String user, String password) {
        return password != null && password.equals(accounts.get(user));
    }

    /** A text message from the server's sender to the user; delivered now if the user is online. */
    public static void send(String from, String to, String text) {
        EMMessage message = new EMMessage(from, to, new EMTextMessageBody(text));
        synchronized (EMCloud.class) {
            if (!accounts.containsKey(to)) {
                return;
            }
            List<EMMessage> box = mailboxes.get(to);
            if (box == null) {
                box = new ArrayList<>();
                mailboxes.put(to, box);
            }
            box.add(message);
        }
        EMClient.getInstance().deliverPending();
    }

    static synchronized List<EMMessage> take(String user) {
        List<EMMessage> box = mailboxes.remove(user);
        return box == null ? new ArrayList<>() : box;
    }

    /** The texts waiting for the user (not yet taken by a logged-in client). */
    public static synchronized List<String> pending(String user) {
        List<String> texts = new ArrayList<>();
        List<EMMessage> box = mailboxes.get(user);
        if (box != null) {
            for (EMMessage m : box) {
                texts.add(((EMTextMessageBody) m.getBody()).getMessage());
            }
        }
        return texts;
    }

    /** Forgets accounts and messages (between test cases). */
    public static synchronized void reset() {
        accounts.clear();
        mailboxes.clear();
    }
}
