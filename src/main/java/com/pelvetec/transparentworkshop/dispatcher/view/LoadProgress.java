/*
 * Draws a rotating loading ring: a stroked circle shaded by a sweep gradient that fades from
 * opaque to faint, plus a solid dot at its opaque end. A background thread calls postInvalidate in
 * a loop, and each onDraw advances currentAngle, so the spin speed follows how often frames are
 * actually drawn. The first thread starts in the constructor; onDetachedFromWindow interrupts it
 * and nulls the field, and onAttachedToWindow starts a new one only when the field is null.
 */
package com.pelvetec.transparentworkshop.dispatcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class LoadProgress extends View {
    private Paint paint = new Paint();
    private static final int DEFAULT_WIDTH = 300;
    private static final int RED = 230;
    private static final int GREEN = 85;
    private static final int BLUE = 35;
    private static final int MAX_ALPHA = 255;
    private static final int MIN_ALPHA = 30;
    private static final float doughnutWidthPercent = 0.12f;
    private static final float doughnutRadiusPercent = 0.65f;
    private int width, height;
    private int radius;
    /**
     * With no positions given, the three colours sit at 0, 180 and 360 degrees of the sweep, so
     * the ring fades from alpha 255 to 30 over its first half and stays at 30 for the second.
     */
    private static int[] doughnutColors = {Color.argb(MAX_ALPHA, RED, GREEN, BLUE), Color.argb(MIN_ALPHA, RED, GREEN, BLUE), Color.argb(MIN_ALPHA, RED, GREEN, BLUE)};
    private LoadHandler handler = new LoadHandler();
    private float currentAngle = 0;
    /**
     * postInvalidate is used because invalidate may only be called on the UI thread. This thread
     * asks for a frame about every 10 ms until it is interrupted when the view leaves its window;
     * the next attach starts a new one.
     */
    private Runnable frames = new Runnable() {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
                postInvalidate();
            }
        }
    };
    private Thread thread = new Thread(frames);
    private Context context;

    public LoadProgress(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        thread.start();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's thread is already running, so this check keeps a
        // second one from starting.
        if (thread == null) {
            thread = new Thread(frames);
            thread.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.interrupt();
        thread = null;
    }

    private void initPaint() {
        paint.reset();
        paint.setAntiAlias(true);
    }


    /**
     * Returns the spec size for EXACTLY, the smaller of 300 and the spec size for AT_MOST, and 300
     * otherwise; an AT_MOST of 200 gives 200 and one of 500 gives 300.
     */
    private int measure(int spec) {
        int result = DEFAULT_WIDTH;
        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(result, specSize);
                break;
        }
        return result;
    }

    private void resetParams() {
        width = getWidth();
        height = getHeight();
        // Half of the shorter side: a 300 by 200 view gives 100.
        radius = Math.min(width / 2, height / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        resetParams();
        canvas.translate(width / 2, height / 2);
        // Rotating by the negative angle turns the ring counter-clockwise as currentAngle grows.
        canvas.rotate(-currentAngle, 0, 0);
        // currentAngle steps 0, 2, up to 360, and the draw at 360 resets it to 0, so one cycle
        // takes 181 draws, with 0 and 360 giving the same picture.
        if (currentAngle >= 360) {
            currentAngle -= 360;
        } else {
            currentAngle += 2;
        }
        // The stroke is centred on this circle: with radius 100 the centre line is at 65 and the
        // 12-wide stroke spans 59 to 71.
        float outerRadius = radius * doughnutRadiusPercent;
        float strokeWidth = radius * doughnutWidthPercent;
        RectF oval = new RectF(-outerRadius, -outerRadius, outerRadius, outerRadius);
        initPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(new SweepGradient(0, 0, doughnutColors, null));
        canvas.drawArc(oval, 0, 360, false, paint);
        initPaint();
        int color = Color.argb(MAX_ALPHA, RED, GREEN, BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // The dot sits at angle 0, where the gradient is opaque, and its radius is half the stroke
        // width, so it matches the ring's thickness and caps the bright end.
        canvas.drawCircle(radius * doughnutRadiusPercent, 0, strokeWidth / 2, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size super records is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measure(widthMeasureSpec);
        int height = measure(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }


    class LoadHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            }
        }
    }
}
