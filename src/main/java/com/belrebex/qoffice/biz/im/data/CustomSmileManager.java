package com.belrebex.qoffice.biz.im.data;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.belrebex.base.core.db.entity.CustomSmileEntity;

import java.util.List;

/**
 * The user's custom stickers (CustomSmileStore on the device). Adding refuses once the limit of the
 * store is reached.
 */
public class CustomSmileManager {
    private final CustomSmileStore store;

    public CustomSmileManager() {
        HandlerThread thread = new HandlerThread("custom-smile");
        thread.start();
        store = new CustomSmileStore(new Handler(thread.getLooper()));
    }

    /** The stickers in panel order; null when no user is logged in. */
    public List<CustomSmileEntity> getAll() {
        return store.loadCustomSmiles();
    }

    /** Adds the sticker unless the limit is reached (then tells the user); returns whether it was added. */
    public boolean add(Context context, CustomSmileEntity smile) {
        List<CustomSmileEntity> all = getAll();
        if (!store.checkCustomSmileLimit(context, all == null ? 0 : all.size())) {
            return false;
        }
        store.saveCustomSmile(smile);
        return true;
    }
}
