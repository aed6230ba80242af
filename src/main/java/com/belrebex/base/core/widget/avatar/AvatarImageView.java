package com.belrebex.base.core.widget.avatar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.belrebex.component.utils.UiThreadUtils;
import com.belrebex.uban.AppUrlConfig;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Round avatar. Without a picture it shows the last two characters of the name on a colour
 * chosen by the id, so one person keeps one colour everywhere. {@link #setUser} loads a picture
 * over that; a user shown by uid gets the avatar the file server holds for the uid.
 */
public class AvatarImageView extends AppCompatImageView {

    private static final int[] COLORS = {0xFF4A90E2, 0xFF50C27E, 0xFFF5A623, 0xFFE8615A, 0xFF8E6CE8, 0xFF3CBAC8};

    private static final Set<AvatarImageView> SHOWN = Collections.newSetFromMap(new WeakHashMap<AvatarImageView, Boolean>());

    private String name;
    private String id;
    private String iconUrl;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setAvatar(String name, long uid) {
        setAvatar(name, String.valueOf(uid));
    }

    public void setAvatar(String name, String id) {
        this.name = name;
        this.id = id;
        this.iconUrl = null;
        bind();
    }

    /**
     * Name and picture address (url or file path) of a user; an empty address shows the name.
     */
    public void setUser(String name, String iconUrl) {
        this.name = name;
        this.id = null;
        this.iconUrl = iconUrl;
        bind();
    }

    /**
     * Called after a user's avatar changed: drops the pictures held in memory and redraws every
     * avatar on screen that shows this user. Glide clears its memory on the main thread only, and
     * a built-in avatar's upload calls this from a background thread, so the clearing is posted.
     */
    public static void refreshAvatar(Context context, String userId) {
        Context app = context.getApplicationContext();
        UiThreadUtils.runOnUiThread(() -> Glide.get(app).clearMemory());
        synchronized (SHOWN) {
            for (AvatarImageView view : SHOWN) {
                if (userId != null && userId.equals(view.id)) {
                    view.post(view::bind);
                }
            }
        }
    }

    private void bind() {
        synchronized (SHOWN) {
            SHOWN.add(this);
        }
        TextAvatar textAvatar = new TextAvatar(shortName(name), colorOf(id != null ? id : name));
        if (TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            // a user by uid: the avatar the file server holds for the uid, else the name; kept neither
            // on disk nor in memory, as it changes on the server
            Glide.with(getContext().getApplicationContext()).load(AppUrlConfig.FILE_SERVER_URL + "sfs/avatar/" + id)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).placeholder(textAvatar)
                    .error(textAvatar).into(this);
        } else if (TextUtils.isEmpty(iconUrl)) {
            Glide.clear(this);
            setImageDrawable(textAvatar);
        } else {
            Glide.with(getContext().getApplicationContext()).load(iconUrl).placeholder(textAvatar)
                    .error(textAvatar).into(this);
        }
    }

    static String shortName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        String trimmed = name.trim();
        return trimmed.length() <= 2 ? trimmed : trimmed.substring(trimmed.length() - 2);
    }

    private static int colorOf(String key) {
        int hash = key == null ? 0 : key.hashCode();
        return COLORS[(hash & 0x7fffffff) % COLORS.length];
    }

    private static final class TextAvatar extends Drawable {
        private final String text;
        private final Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);

        TextAvatar(String text, int color) {
            this.text = text;
            circle.setColor(color);
            label.setColor(0xFFFFFFFF);
            label.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            float radius = Math.min(b.width(), b.height()) / 2f;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, circle);
            label.setTextSize(radius * 0.7f);
            Paint.FontMetrics fm = label.getFontMetrics();
            canvas.drawText(text, b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, label);
        }

        @Override
        public void setAlpha(int alpha) {
            circle.setAlpha(alpha);
            label.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circle.setColorFilter(colorFilter);
            label.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
