package com.belrebex.qoffice;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Passes objects that are not Parcelable (lists of users, members ...) between screens: the object stays in
 * memory and the extra carries a ticket for it, redeemed once by the receiving screen.
 */
public class IntentWrapper {

    private static final Map<String, Object> OBJECTS = new HashMap<>();

    public static synchronized void putExtra(Bundle bundle, String key, Object value) {
        String ticket = UUID.randomUUID().toString();
        OBJECTS.put(ticket, value);
        bundle.putString(key, ticket);
    }

    /** The object put under the key, or null when there is none (or it was already taken). */
    public static synchronized Object getExtra(Intent intent, String key) {
        String ticket = intent == null ? null : intent.getStringExtra(key);
        return ticket == null ? null : OBJECTS.remove(ticket);
    }
}
