/*
 * Draws a four-digit numeric captcha on a small bitmap and keeps the digits so they can be
 * checked. createCaptchaBitmap generates new text, draws each digit in a random color one fixed
 * step to the right of the last, and then adds three random noise lines. getText returns the text
 * of the most recent bitmap, so it is meaningful only after createCaptchaBitmap has run. Sizes are
 * converted from dp once, when the class loads.
 */
package com.belrebex.core.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.belrebex.base.core.util.AppUtils;

import java.util.Random;

public class CaptchaGenerator {
    private static CaptchaGenerator instance;
    private int cursorX;
    private int cursorY;
    /**
     * The image is 80 by 30 dp, converted to pixels for the current screen density.
     */
    private static int imageWidth = AppUtils.dp2px(80.0F);
    private static int imageHeight = AppUtils.dp2px(30.0F);
    private StringBuilder textBuilder;
    /**
     * With this 14 dp step the four digits start at 14, 28, 42 and 56 dp, leaving room before the
     * 80 dp right edge.
     */
    private static int charSpacing = AppUtils.dp2px(14.0F);
    private static int charBaseline = AppUtils.dp2px(22.0F);
    /**
     * 生成验证码图形的字符选择
     */
    private static final char[] DIGITS = {'0', '1', '2', '3', '4',
            '5', '6', '7', '8', '9'};
    private Random random;
    private String text;

    public static CaptchaGenerator getInstance() {
        if (instance == null) {
            instance = new CaptchaGenerator();
        }
        return instance;
    }

    public CaptchaGenerator() {
        textBuilder = new StringBuilder();
        random = new Random();
    }

    /**
     * The cursor is reset so each bitmap starts at the left edge. text is replaced here, so any
     * earlier getText value no longer matches.
     */
    public Bitmap createCaptchaBitmap() {
        cursorX = 0;
        cursorY = 0;

        Bitmap bitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        text = generateText();
        canvas.drawColor(Color.parseColor("#efefef"));
        Paint paint = new Paint();
        paint.setTextSize(AppUtils.dp2px(18.0F));
        for (int i = 0; i < text.length(); i++) {
            applyRandomColor(paint);
            advanceCursor();
            canvas.drawText("" + text.charAt(i), cursorX, cursorY, paint);
        }
        //绘制图像中的三条线
        for (int i = 0; i < 3; i++) {
            drawNoiseLine(canvas, paint);
        }
        canvas.save(Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.restore();
        return bitmap;
    }

    public String getText() {
        return text;
    }

    public String generateText() {
        // The builder is cleared because randomColor reuses it. toString copies the digits into a
        // separate String before that happens.
        textBuilder.delete(0, textBuilder.length());
        for (int i = 0; i < 4; i++) {
            textBuilder.append(DIGITS[random.nextInt(DIGITS.length)]);
        }
        return textBuilder.toString();
    }


    /**
     * 在图像上画一条随机颜色的干扰线
     */
    private void drawNoiseLine(Canvas canvas, Paint paint) {
        int color = randomColor();
        // Both endpoints are drawn uniformly inside the image bounds, so each line can run in any
        // direction.
        int startX = random.nextInt(imageWidth);
        int startY = random.nextInt(imageHeight);
        int stopX = random.nextInt(imageWidth);
        int stopY = random.nextInt(imageHeight);
        paint.setStrokeWidth(1);
        paint.setColor(color);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }

    /**
     * nextInt(0xFF) gives 0 to 254 per channel. Single-digit hex is padded, for example 10 becomes
     * a and then 0a. The three channels form #RRGGBB, which parses as an opaque color.
     */
    private int randomColor() {
        textBuilder.delete(0, textBuilder.length());
        String haxString;
        for (int i = 0; i < 3; i++) {
            haxString = Integer.toHexString(random.nextInt(0xFF));
            if (haxString.length() == 1) {
                haxString = '0' + haxString;
            }
            textBuilder.append(haxString);
        }
        return Color.parseColor("#" + textBuilder.toString());
    }

    private void applyRandomColor(Paint paint) {
        paint.setColor(randomColor());
    }

    /**
     * x moves before each digit is drawn, so the first digit sits at charSpacing rather than at 0;
     * y is always the fixed baseline.
     */
    private void advanceCursor() {
        cursorX = cursorX + charSpacing;
        cursorY = charBaseline;
    }
}
