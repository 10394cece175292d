/*
 * Draws a circular progress ring by painting four shapes over each other with one anti-aliased
 * paint. First comes a rim-colored disc, then a background disc inset by the rim width, then a
 * filled sector in the progress color that starts at 12 o'clock and sweeps clockwise. Last, a
 * background disc inset by the progress width hollows the sector into a ring. Progress is a
 * percentage. Only setProgress redraws; the color setters just store values and need a separate
 * invalidate to show.
 */
package com.norvania.coolplay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norvania.coolplay.install.UnitUtils;

public class RoundProgressView extends View {

    /** 画笔对象 */
    private Paint mPaint;
    /** 进度 */
    private float mProgress;
    /** 外围画笔宽度 */
    private float mRimWidth;
    /** 环形画笔宽度 */
    private float mProgressWidth;
    /** 外围颜色 */
    private int mRimColor = Color.parseColor("#41C5EB");
    /** 进度条颜色 */
    private int mProgressColor = Color.parseColor("#41C5EB");
    /** 背景颜色*/
    private int mBackgroundColor = Color.parseColor("#ffffff");

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Widths are given in dp and stored in pixels: a 3 dp ring and a 1 dp rim by default.
        this.setPragressWidth(3);
        this.setRimWidth(1);
    }

    private float progressToAngle(float progress) {
        // Percent to degrees: 25 gives 90, and 100 gives a full circle.
        return 360f * (progress / 100);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        /** 绘制外围圈 */
        mPaint.setColor(mRimColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, mPaint);
        /** 绘制环内背景 */
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (int) (getWidth() / 2 - mRimWidth), mPaint);
        /** 绘制进度弧度 */
        mPaint.setColor(mProgressColor);
        // The sector's oval is the full view bounds while the discs use half the width as radius,
        // so the shapes line up only when width and height match.
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawArc(oval, -90f, progressToAngle(this.mProgress), true, mPaint);
        /** 绘制中心圆底 */
        mPaint.setColor(mBackgroundColor);
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (int) (getWidth() / 2 - mProgressWidth), mPaint);
    }

    public void setPragressWidth(float width) {
        this.mProgressWidth = UnitUtils.dpToPx(getContext(), width);
    }

    public void setProgress(float mProgress) {
        this.mProgress = mProgress;
        invalidate();
    }


    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
    }

    public void setRimColor(int rimcolor) {
        this.mRimColor = rimcolor;
    }

    public void setRimWidth(float width) {
        this.mRimWidth = UnitUtils.dpToPx(getContext(), width);
    }

    public void setmPaint(Paint mPaint) {
        this.mPaint = mPaint;
    }

}
