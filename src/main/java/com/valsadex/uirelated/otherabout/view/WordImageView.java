/*
 * An ImageView that, after drawing its image, writes its content description centered over it. The
 * text colour is chosen from the brightness of the bitmap's center pixel, and black is used for
 * drawables that are not bitmaps.
 */
package com.valsadex.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button whose placeholder image carries a word: it writes its content description over
 * the image, dark on a light image and white on a dark one.
 */
public class WordImageView extends ImageView {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        // 10 scaled pixels, so the text follows the user's font-size setting.
        mPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        // With no content description, only the image is drawn.
        if (word == null) {
            return;
        }
        int color = Color.BLACK;
        if (getDrawable() instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) getDrawable()).getBitmap();
            // A single sample at the bitmap's center decides the colour for the whole word.
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Uses the BT.601 luma weights scaled by 1000, so the result runs from 0 to 255000,
            // and 128000 is brightness 128.
            int light = Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114;
            // Example: opaque red (255,0,0) gives 76245, below 128000, so the text is white. A
            // pixel with alpha of 128 or less always gives black text.
            color = Color.alpha(pixel) > 128 && light < 128000 ? Color.WHITE : Color.BLACK;
        }
        mPaint.setColor(color);
        // The ascent is negative, so this centers the glyphs. For example, height 40, ascent -10
        // and descent 3 give a baseline of (40+10-3)/2 = 23.5.
        canvas.drawText(word.toString(), getWidth() / 2f, (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
