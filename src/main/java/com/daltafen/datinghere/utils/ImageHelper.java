/*
 * Returns a same-size ARGB_8888 copy of a bitmap with its corners cut away, by drawing a rounded
 * rectangle as a mask and then painting the source through it.
 */
package com.daltafen.datinghere.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageHelper {

    // Возвращает копию картинки того же размера со скруглёнными углами.
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // Радиус скругления: четверть меньшей стороны.
        float roundPx = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;

        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // SRC_IN keeps source pixels only where the mask is already drawn, so the corners stay
        // transparent; a 120×80 image, for example, gets a 20 px radius.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
