/*
 * Draws a round record button and turns a press into record events. Pressing down starts a
 * main-thread Handler that raises progress once every 100 ms. A long click sets recording, which
 * makes onDraw add a larger circle and a clockwise progress arc. Release or cancel stops the ticks
 * and resets all press state. The listener gets onRecordTap for a short click, onRecordStart on a
 * long click, and onFinish either when the ticks reach duration seconds or when a long press ends
 * before that.
 */
package com.milavia.yehou.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.milavia.yehou.R;

import com.blankj.utilcode.util.SizeUtils;

import app.util.ResourceUtil;

public class RecordView extends View implements View.OnLongClickListener, View.OnClickListener {

    /**
     * 宽度
     */
    public int viewWidth;
    /**
     * 高度
     */
    public int viewHeight;
    /**
     * 填充颜色
     */
    public int fillColor;

    /**
     * 进度画笔
     */
    public Paint strokePaint;
    /**
     * 进度条颜色
     */
    public int strokeColor;
    /**
     * 进度条宽度
     */
    public int strokeWidth;

    /**
     * 填充画笔
     */
    public Paint fillPaint;
    /**
     * 填充圆的半径
     */
    public int radius;
    /**
     * 拍摄时长
     */
    public int duration;
    public long pressStartTime;
    public int progress;
    public boolean recording;
    public RectF arcBounds;
    public OnRecordListener listener;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RecordView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attribute values are read by raw index into the RecordView styleable array, so the
        // indices must follow that array's attribute order. The defaults are a white fill, a 5 dp
        // stroke, 10 seconds and a 40 dp radius.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RecordView);
        fillColor = typedArray.getColor(0, Color.WHITE);
        strokeColor = typedArray.getColor(3, ResourceUtil.getColor(R.color.C00));
        strokeWidth = typedArray.getDimensionPixelOffset(4, SizeUtils.dp2px(5f));
        duration = typedArray.getInteger(1, 10);
        radius = typedArray.getDimensionPixelOffset(2, SizeUtils.dp2px(40f));
        typedArray.recycle();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        initTouchHandler();
    }

    public final void initTouchHandler() {
        final Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick is 100 ms, so duration * 10 ticks fill the arc. With duration 10, the
                // 100th tick stops the loop and reports finish.
                progress++;
                postInvalidate();
                if (progress < duration * 10) {
                    sendEmptyMessageDelayed(0, 100);
                } else {
                    notifyFinish();
                }
            }
        };
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pressStartTime = System.currentTimeMillis();
                    // Ticks start on every press, even one that ends as a short tap; the release
                    // removes them.
                    handler.sendEmptyMessage(0);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    long pressEnd = System.currentTimeMillis();


                    // A release after the long-press timeout but before the last tick also reports
                    // finish. Once progress has reached duration * 10 the handler has already
                    // reported it, so it is not sent twice.
                    if (pressEnd - pressStartTime > ViewConfiguration.getLongPressTimeout() && progress < duration * 10) {
                        notifyFinish();
                    }
                    //重置各种状态
                    handler.removeCallbacksAndMessages(null);
                    // This reset runs on every release, so the next press starts from zero
                    // progress and the plain circle.
                    recording = false;
                    pressStartTime = 0;
                    progress = 0;
                    postInvalidate();
                }

                // Returning false lets the view's own click and long-click detection still see
                // these events.
                return false;
            }
        });
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    public final void notifyFinish() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The height is taken from the width as well, so the drawing area is a square of side w.
        viewHeight = w;
        // The bounds are inset by half the stroke width so the whole stroke of the arc stays
        // inside the view.
        arcBounds = new RectF(strokeWidth/2f, strokeWidth/2f, viewWidth - strokeWidth/2f, viewHeight - strokeWidth/2f);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(viewWidth/2f, viewHeight/2f, radius, fillPaint);
        if (recording) {
            // While recording, a second circle 1.1 times the radius is drawn, for example 44 px
            // for a 40 px radius.
            canvas.drawCircle(viewWidth/2f, viewHeight/2f, radius/10f*11, fillPaint);
            // The sweep grows linearly with the ticks: progress 25 of 100 gives 90 degrees.
            float sweepAngle = progress * 360f / (duration * 10);
            Log.i("sweepAngle", sweepAngle+"");
            // A start angle of -90 begins the arc at the top, and it sweeps clockwise.
            canvas.drawArc(arcBounds, -90,sweepAngle, false, strokePaint);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        recording = true;
        if (listener != null) {
            listener.onRecordStart();
        }
        // Returning true consumes the long click, so onClick does not also fire for the same
        // press.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onRecordTap();
        }
    }

    public interface OnRecordListener {
        void onRecordStart();
        void onRecordTap();
        void onFinish();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }
}
