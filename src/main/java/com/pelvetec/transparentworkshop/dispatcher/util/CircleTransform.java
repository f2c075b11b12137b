/*
 * Picasso transformation that crops a bitmap to its centered square and draws that square as a
 * circle with anti-aliasing. It returns a new bitmap and recycles the source. key() returns a
 * fixed string, so Picasso's cache treats every use of this transformation as the same one.
 */
package com.pelvetec.transparentworkshop.dispatcher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransform implements Transformation {

    private static final String KEY = "circleImageTransformation";

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that center the square. For example, a 200x100 source gives size 100, x 50 and y
        // 0.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Shader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifting the shader by -x, -y puts the square's top-left corner at the output's origin,
        // so the oval shows the middle of the source.
        matrix.setTranslate(-x, -y);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);

        Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
        Canvas canvas = new Canvas(output);
        canvas.drawOval(new RectF(0, 0, size, size), paint);
        // Picasso expects a transformation that returns a new bitmap to recycle the source it was
        // given.
        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return KEY;
    }
}
