/*
 * Collects a finger-drawn signature and returns it as an uploaded image address. onCreate builds
 * the screen in code around a SignPad; clear resets the pad, and done checks it, renders it to a
 * bitmap, uploads it off the main thread and, only on success, sets RESULT_OK with the address and
 * finishes.
 */
package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.SchedulerUtils;
import com.belrebex.hncy.R;
import com.belrebex.qoffice.app.AppHolder;

import java.util.HashMap;

/**
 * The e-signature pad: the user signs with a finger; "done" uploads the signature as a PNG and
 * returns its address on the file server under "url" in the map extra "autographResult". Without
 * strokes, or when the upload fails, nothing is returned.
 */
public class AutographActivity extends AppBaseActivity {

    /**
     * The result arrives in the caller's onActivityResult under this request code; on back or a
     * failed upload no result is set, which Android reports as RESULT_CANCELED.
     */
    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, AutographActivity.class), requestCode);
    }

    private SignPad pad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pad = new SignPad(this);
        pad.setId(R.id.autograph_pad);
        // Height 0 with weight 1 gives the pad all the height the button row leaves, so the row
        // stays visible at the bottom.
        root.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setId(R.id.autograph_clear);
        clear.setText(R.string.autograph_clear);
        clear.setOnClickListener(v -> pad.clear());
        Button done = new Button(this);
        done.setId(R.id.autograph_done);
        done.setText(R.string.autograph_done);
        done.setOnClickListener(v -> done());
        buttons.addView(clear, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(done, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    /** The signature goes up through the app's upload manager; its address on the server comes back. */
    private void done() {
        // A pad that was only tapped still counts as empty, because only a move clears the flag,
        // so a lone dot is never uploaded.
        if (pad.isEmpty()) {
            showToast(R.string.autograph_empty);
            return;
        }
        showLoading(false);
        // applySchedulers moves the upload off the main thread and brings the callbacks back to
        // it; the Disposable is kept in the activity's disposables.
        disposables.add(AppHolder.getInstance().getUploadManager().uploadBitmap(pad.toBitmap(), false)
                .compose(SchedulerUtils.applySchedulers())
                .subscribe(url -> {
                    hideLoading();
                    HashMap<String, Object> result = new HashMap<>();
                    result.put("url", url);
                    setResult(RESULT_OK, new Intent().putExtra("autographResult", result));
                    finish();
                }, e -> {
                    hideLoading();
                    showToast(R.string.upload_failed);
                }));
    }

    /** Draws the finger's strokes in black on white. */
    static class SignPad extends View {
        /**
         * One Path holds every stroke; each ACTION_DOWN starts a new subpath with moveTo, so
         * separate strokes are not joined.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private boolean empty = true;

        SignPad(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                path.moveTo(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                path.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true for ACTION_DOWN is what makes the view receive the later move events
            // of the gesture.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // createBitmap rejects a zero size, so a pad not yet laid out still gives a 1x1
            // bitmap; draw also paints the white background, so the image is not transparent.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
