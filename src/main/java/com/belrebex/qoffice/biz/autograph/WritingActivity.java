package com.belrebex.qoffice.biz.autograph;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.belrebex.base.core.AppBaseActivity;
import com.belrebex.base.core.util.AppUtils;
import com.belrebex.base.core.widget.annotationview.writing.WritingLines;
import com.belrebex.base.core.widget.annotationview.writing.WritingView;
import com.belrebex.base.core.widget.annotationview.writing.WritingWordGroup;
import com.belrebex.core.widget.circleselectview.CircleSelectView;
import com.belrebex.hncy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The handwriting pad of the signing screen. Each character is written on the pad; a short pause
 * after the pen lifts turns it into a small picture added to the line above (WritingView). Confirm
 * hands the lines back: type 1 (request 1001) a new group in writingResult, type 2 (request 1002)
 * the edited lines in editLines, which the caller fills before starting it.
 */
public class WritingActivity extends AppBaseActivity {

    /** Milliseconds after the pen lifts before the character is taken. */
    static final long CHAR_DELAY = 800;

    /** Lines to edit (type 2), and the edited lines on return. */
    public static List<List<Bitmap>> editLines;
    /** The new handwriting (type 1); null when nothing was written. */
    public static WritingWordGroup writingResult;

    @BindView(R.id.rl_writing_container)
    RelativeLayout mRlWritingContainer;

    @BindView(R.id.writing_view)
    WritingView mWritingView;

    @BindView(R.id.csv_red)
    CircleSelectView mCsvRed;

    @BindView(R.id.csv_black)
    CircleSelectView mCsvBlack;

    @BindView(R.id.csv_thickness_1)
    CircleSelectView mCsvThickness1;

    @BindView(R.id.csv_thickness_2)
    CircleSelectView mCsvThickness2;

    @BindView(R.id.ll_delete)
    View mLlDelete;

    private int type;
    private WritingPad pad;

    public static void start(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, WritingActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_writing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 1);
        writingResult = null;
        if (type == 2 && editLines != null) {
            mWritingView.setWords(editLines);
        }
        pad = new WritingPad(this);
        pad.setColor(getResources().getColor(com.belrebex.ysx.R.color.c_mark_black));
        mRlWritingContainer.addView(pad, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        mCsvBlack.setThisSelected(true);
        mCsvThickness2.setThisSelected(true);
        // Backspace: wipes a character still on the pad, else the last one of the line.
        mLlDelete.setOnClickListener(v -> {
            if (!pad.discard()) {
                mWritingView.removeLastBitmap();
            }
        });
    }

    @OnClick({R.id.csv_red, R.id.csv_black})
    void selectColor(View view) {
        mCsvRed.setThisSelected(view.getId() == R.id.csv_red);
        mCsvBlack.setThisSelected(view.getId() == R.id.csv_black);
        pad.setColor(getResources().getColor(view.getId() == R.id.csv_red
                ? com.belrebex.ysx.R.color.c_mark_red : com.belrebex.ysx.R.color.c_mark_black));
    }

    @OnClick({R.id.csv_thickness_1, R.id.csv_thickness_2})
    void selectThickness(View view) {
        mCsvThickness1.setThisSelected(view.getId() == R.id.csv_thickness_1);
        mCsvThickness2.setThisSelected(view.getId() == R.id.csv_thickness_2);
        pad.setThick(view.getId() == R.id.csv_thickness_2);
    }

    @OnClick({com.belrebex.ysx.R.id.btn_cancel, R.id.btn_confirm, R.id.ll_change_line})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case com.belrebex.ysx.R.id.btn_cancel:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.btn_confirm:
                pad.takeChar();
                WritingWordGroup group = mWritingView.getWritingWords();
                if (type == 2) {
                    editLines = group == null ? new ArrayList<List<Bitmap>>() : group.getLines();
                } else {
                    writingResult = group;
                }
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.ll_change_line:
                pad.takeChar();
                mWritingView.addLine();
                break;
            default:
                break;
        }
    }

    /**
     * The square the user writes one character in. Strokes are kept until the pen has been up for
     * CHAR_DELAY, then drawn scaled into a CHAR_SIZE picture for the line.
     */
    private class WritingPad extends View {
        private final List<Path> strokes = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable commit = this::takeChar;
        private Path current;

        WritingPad(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            setThick(true);
        }

        void setColor(int color) {
            paint.setColor(color);
        }

        void setThick(boolean thick) {
            paint.setStrokeWidth(AppUtils.dp2px(thick ? 12 : 7));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeCallbacks(commit);
                    current = new Path();
                    current.moveTo(event.getX(), event.getY());
                    strokes.add(current);
                    break;
                case MotionEvent.ACTION_MOVE:
                    current.lineTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_UP:
                    current.lineTo(event.getX() + 0.1f, event.getY());
                    handler.postDelayed(commit, CHAR_DELAY);
                    break;
                default:
                    break;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (Path stroke : strokes) {
                canvas.drawPath(stroke, paint);
            }
        }

        /** Wipes the pad; false when it was empty. */
        boolean discard() {
            handler.removeCallbacks(commit);
            boolean had = !strokes.isEmpty();
            strokes.clear();
            invalidate();
            return had;
        }

        /** Turns what is on the pad into a character of the line and clears the pad. */
        void takeChar() {
            handler.removeCallbacks(commit);
            if (strokes.isEmpty()) {
                return;
            }
            int side = Math.min(getWidth(), getHeight());
            Bitmap bitmap = Bitmap.createBitmap(WritingLines.CHAR_SIZE, WritingLines.CHAR_SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Matrix matrix = new Matrix();
            float scale = (float) WritingLines.CHAR_SIZE / Math.max(side, 1);
            matrix.setScale(scale, scale);
            matrix.preTranslate(-(getWidth() - side) / 2f, -(getHeight() - side) / 2f);
            canvas.concat(matrix);
            for (Path stroke : strokes) {
                canvas.drawPath(stroke, paint);
            }
            strokes.clear();
            invalidate();
            mWritingView.addBitmap(bitmap);
        }
    }
}
