/*
 * Draws a speedometer-style gauge for network speed: a 240-degree arc with seven labelled ticks
 * from 0K to 10M, a needle, and the current speed as a number with a K or M per second unit.
 * Callers push values through setSpeed and setProgress, which only set targets and request a
 * redraw. Each onDraw pass renders the current state and then calls bufferChange, which steps the
 * current values toward their targets and posts another invalidate until they match. All sizes are
 * computed in onDraw as fractions of a 302-unit grid scaled to the shorter side of the view, so
 * the gauge keeps its proportions at any size.
 */
package com.valsadex.uirelated.otherabout.view;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.valsadex.newqfingerprint.R;
import com.valsadex.uirelated.otherabout.Language.Strings;

public class NetVelocityView extends View {
    /**
     * Shorter of width and height, recomputed on every draw; coordinates below are view_width * n
     * / 302.
     */
    private int view_width = 0;
    private int mProgressArcWidth = 4;
    private int mScaleWidth2 = 1;
    private int mScaleWidth3 = 2;
    /**
     * Thirty steps of 8 degrees span the 240-degree arc, so every fifth step lands on one of the
     * seven speed labels.
     */
    float scaleProAngle = 8;//每个刻度间角度
    int progressStartAngle = 150;//圆弧起始点
    int progressSweepAngle = 240;//圆弧当前角度
    int progressMaxAngle = 240;//圆弧最大角度范围
    /**
     * Canvas rotations start from the needle's upright position, so -120 lines it up with
     * drawArc's 150-degree start (270 - 120), the arc's left end.
     */
    int pointerStartAngle = -120;//仪表指针转向-120
    int pointerSweepAngle = 0;//指针角度
    int toPointerSweepAngle = 0;//指针需要转到的角度

    private int mPointerLength1 = 300;
    private int mPointerLength2 = 10;
    private int mPointerWidth = 12;

    private static final int COLOR = 0xFFFFFF;
    private static final int BG_COLOR = 0xFFEEEEEE;
    private static final int POINTER_COLOR1 = 0xFFE46868;
    private static final int POINTER_COLOR2 = 0xFFE46868;
    private static final int ARC_COLOR = 0xFF4CCA9D;
    private static final int SCALE_COLOR = 0xFFEEEEEE;
    private static final int CIRCLE_COLOR = 0xFFE46868;
    private static final int FIXED_TEXT_COLOR = 0xFFCCCCCC;
    private static final int TEXT_COLOR = 0xFF000000;
    private static final int ROUND_COLOR = 0xFFFFFF;
    private static final int PROGRESS_INC = 1;
    private static final int SWEEPANGLE_INC = 1;

    private static final String[] FIXED_SPEED_LEVEL = {
            "0K", "250K", "512K", "1M", "3M", "5M", "10M"};
    /**
     * Paired by index with FIXED_SPEED_LEVEL; calcpointerSweepAngle gives each gap between
     * neighbouring values 40 degrees, so the six gaps fill 240 degrees.
     */
    private static final int[] FIXED_SPEED_VALUE = {
            0, 256 * 1000, 512 * 1024, 1024 * 1024, 3 * 1024 * 1024, 5 * 1024 * 1024, 10 * 1024 * 1024};

    private String labelSecondStr;
    private String speedLevel;
    private int speed;
    private int progress;//圆弧百分比当前值
    private int toProgress;//圆弧百分比需要达到的值
    private Paint mRoundPaint, mCirclePaint, mPointerPaint, mArcPaint, mScalePaint, mTextPaint, mTextPaint1, mFixedTextPaint, mBgPaint, mColorPaint;
    private String speedNumber = "0";

    public NetVelocityView(Context context) {
        super(context);
        init(context);
    }

    public NetVelocityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public NetVelocityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Builds the paints once; stroke widths and text sizes are set in onDraw because they depend
     * on the view's size.
     */
    private void init(Context context) {
        labelSecondStr = Strings.getString(R.string.Setting_Time_Second, context);
        this.speedLevel = "K/" + labelSecondStr;

        BlurMaskFilter blurMaskFilterInner = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        BlurMaskFilter blurMaskFilterSolid = new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID);

        mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mColorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mColorPaint.setColor(COLOR);
        mColorPaint.setMaskFilter(blurMaskFilterInner);

        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setColor(BG_COLOR);

        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(ARC_COLOR);
        mArcPaint.setMaskFilter(blurMaskFilterInner);

        mScalePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mScalePaint.setStyle(Paint.Style.STROKE);
        mScalePaint.setColor(SCALE_COLOR);

        mFixedTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFixedTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mFixedTextPaint.setColor(FIXED_TEXT_COLOR);

        mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPointerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPointerPaint.setMaskFilter(blurMaskFilterSolid);

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setColor(CIRCLE_COLOR);

        mRoundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRoundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mRoundPaint.setStrokeCap(Paint.Cap.ROUND);
        mRoundPaint.setColor(ROUND_COLOR);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setColor(TEXT_COLOR);

        mTextPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint1.setColor(TEXT_COLOR);
    }

    /**
     * Order matters: grey track and ticks first, then labels, the coloured arc over the track, the
     * needle, and the hub circle over the needle's base; bufferChange runs last so the next
     * animation step follows this frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 画布大小
        view_width = this.getWidth();
        if (getHeight() < getWidth()) {
            view_width = getHeight();
        }
        // Origin moves to the view centre, nudged up by 4/302 of the size; for a 604-pixel view
        // the shift is 8 pixels.
        canvas.translate(getWidth() / 2, getHeight() / 2 - view_width * 4 / 302);// 将位置移动画布中心

        // Both ovals have radius 129/302 of view_width, e.g. 258 pixels for a 604-pixel view.
        RectF oval1 = new RectF(view_width * -129 / 302, view_width * -129 / 302, view_width * 129 / 302, view_width * 129 / 302);
        RectF oval2 = new RectF(view_width * -129 / 302, view_width * -129 / 302, view_width * 129 / 302, view_width * 129 / 302);

        mProgressArcWidth = 4 * view_width / 302;
        mScaleWidth2 = 1 * view_width / 302;
        mScaleWidth3 = 3 * view_width / 302;
        mScalePaint.setStrokeWidth(mProgressArcWidth);
        mArcPaint.setStrokeWidth(mProgressArcWidth);
        mPointerLength1 = 80 * view_width / 302;
        mPointerLength2 = 5 * view_width / 302;
        mPointerWidth = 5 * view_width / 302;

        progressSweepAngle = 240 * (progress) / 100;
        // The coloured arc follows the needle angle, which runs 0..240, so the arc always ends
        // under the needle.
        progressSweepAngle = pointerSweepAngle;

        canvas.drawArc(oval2, progressStartAngle, progressMaxAngle, false, mColorPaint);//画底下的色块

        // BlurMaskFilter is not drawn under hardware acceleration, so the view is put on a
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mBgPaint.setStrokeWidth(12 * view_width / 302);
        // Starting one degree early and sweeping two extra degrees lets the stroke slightly
        // overrun both ends of the range.
        canvas.drawArc(oval1, progressStartAngle - 1, progressMaxAngle + 2, false, mBgPaint);//画灰色弧形
        canvas.drawArc(oval2, progressStartAngle - 1, progressMaxAngle + 2, false, mScalePaint);//画灰色刻度

        //刻度
        scaleDraw(canvas);
        //固定速度档文字
        fixedTextDraw(canvas);
        //画测速圆弧
        canvas.drawArc(oval2, progressStartAngle - 1, progressSweepAngle + 2, false, mArcPaint);//画测速圆弧
        //指针
        pointerDraw(canvas);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //画圆心
        canvas.drawCircle(0, 0, 10 * view_width / 302, mCirclePaint);

        // Number and unit are refreshed from speed on every frame, not in setSpeed.
        calcSpeedNumber();
        //实时速度
        mRoundPaint.setStrokeWidth(30 * view_width / 302);
        speedNumberDraw(canvas);
        //速度变化
        bufferChange();
    }

    /**
     * 画刻度
     *
     * @param canvas
     */
    private void scaleDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(pointerStartAngle);
        // Only j = 0, 5, ..., 30 draw a tick, giving seven ticks 40 degrees apart, one per label.
        for (int j = 0; j < 31; j++) {
            if (j % 5 == 0) {
                mScalePaint.setStrokeWidth(mScaleWidth3);
                // Tick runs from the outer edge of the arc stroke (radius 129/302 plus half the
                // stroke width) inward to radius 114/302.
                canvas.drawLine(0, view_width * -129 / 302 - mProgressArcWidth / 2, 0, view_width * -114 / 302, mScalePaint);//刻度
            }
            canvas.rotate(scaleProAngle);
        }
        // Width is restored because mScalePaint also draws the grey arc, and the canvas is
        // restored so later drawing is not rotated.
        mScalePaint.setStrokeWidth(mProgressArcWidth);
        canvas.restore();
    }

    /**
     * 画固定文字
     *
     * @param canvas
     */
    private void fixedTextDraw(Canvas canvas) {
        // Positions are placed by hand on the 302 grid, mirrored about the vertical axis: indexes
        // 0 and 6 lowest, then 1 and 5, 2 and 4, and 3 at the top.
        mFixedTextPaint.setTextSize(12 * view_width / 302);
        canvas.drawText(FIXED_SPEED_LEVEL[0], view_width * -90 / 302, view_width * 65 / 302, mFixedTextPaint);
        canvas.drawText(FIXED_SPEED_LEVEL[6], view_width * 60 / 302, view_width * 65 / 302, mFixedTextPaint);

        canvas.drawText(FIXED_SPEED_LEVEL[1], view_width * -105 / 302, view_width * -10 / 302, mFixedTextPaint);
        canvas.drawText(FIXED_SPEED_LEVEL[5], view_width * 85 / 302, view_width * -10 / 302, mFixedTextPaint);

        canvas.drawText(FIXED_SPEED_LEVEL[2], view_width * -70 / 302, view_width * -70 / 302, mFixedTextPaint);
        canvas.drawText(FIXED_SPEED_LEVEL[4], view_width * 50 / 302, view_width * -70 / 302, mFixedTextPaint);

        canvas.drawText(FIXED_SPEED_LEVEL[3], view_width * -10 / 302, view_width * -95 / 302, mFixedTextPaint);
    }

    /**
     * 画指针
     *
     * @param canvas
     */
    private void pointerDraw(Canvas canvas) {
        Path path1 = new Path();
        // The needle is two mirrored shapes pointing straight up: tip at -mPointerLength1, widest
        // at the centre line, ending in a short tail of mPointerLength2.
        path1.moveTo(0, -mPointerLength1);// 此点为多边形的起点
        path1.lineTo(mPointerWidth, 0);
        path1.lineTo(1, mPointerLength2);
        path1.lineTo(0, mPointerLength2);
        path1.close(); // 使这些点构成封闭的多边形

        Path path2 = new Path();
        path2.moveTo(0, -mPointerLength1);// 此点为多边形的起点
        path2.lineTo(-mPointerWidth, 0);
        path2.lineTo(-1, mPointerLength2);
        path2.lineTo(0, mPointerLength2);
        path2.close(); // 使这些点构成封闭的多边形
        canvas.save();
        canvas.rotate(pointerStartAngle);//仪表指针转向-120
        // Total rotation is -120 plus the sweep, so 0 points at 0K and 240 at 10M.
        canvas.rotate(pointerSweepAngle);
        mPointerPaint.setColor(POINTER_COLOR1);
        canvas.drawPath(path1, mPointerPaint);
        mPointerPaint.setColor(POINTER_COLOR2);
        canvas.drawPath(path2, mPointerPaint);
        canvas.restore();
    }

    /**
     * 计算速度单位的数字
     */
    private void calcSpeedNumber() {
        // Above 1 MiB the value is shown in M with four characters, otherwise in K with five; the
        // padding zeros fill short results before cutting. Example: 1,572,864 gives 1.5, then
        // "1.50000", then "1.50"; 2048 gives "2.00000", then "2.000".
        if (speed > 1024 * 1024) {
            speedNumber = "" + speed / (1024.0 * 1024);
            speedNumber += "0000";
            if (speedNumber.length() >= 5) {
                speedNumber = speedNumber.substring(0, 4);
            }
            this.speedLevel = "M/" + labelSecondStr;
        } else {
            speedNumber = "" + speed / (1024.0);
            speedNumber += "0000";
            if (speedNumber.length() >= 5) {
                speedNumber = speedNumber.substring(0, 5);
            }
            this.speedLevel = "K/" + labelSecondStr;
        }
    }

    /**
     * 画网速
     *
     * @param canvas
     */
    private void speedNumberDraw(Canvas canvas) {
        Path path0 = new Path();
        // A round-capped stroke 30/302 wide along a short horizontal line makes a pill shape above
        // the number and unit drawn below it.
        path0.moveTo(view_width * -30 / 302, view_width * 45 / 302);// 此点为多边形的起点
        path0.lineTo(view_width * 35 / 302, view_width * 45 / 302);
        canvas.drawPath(path0, mRoundPaint);

        mTextPaint.setTextSize(30 * view_width / 302);
        canvas.drawText(speedNumber, view_width * -35 / 302, view_width * 80 / 302, mTextPaint);
        mTextPaint1.setTextSize(14 * view_width / 302);
        canvas.drawText(speedLevel, view_width * -15 / 302, view_width * 100 / 302, mTextPaint1);
    }

    /**
     * 计算仪表指针刻度条
     */
    private void bufferChange() {
        //圆弧百分比
        if (progress != toProgress) {
            // Progress rises by one per frame but drops to its target at once; each change posts
            // another invalidate so onDraw calls this again.
            if (progress < toProgress) {
                progress += PROGRESS_INC;
                if (progress > toProgress) {
                    progress = toProgress;
                }
            } else {
                progress = toProgress;
            }
            postInvalidate();
        }
        //仪表指针角度
        if (pointerSweepAngle != toPointerSweepAngle) {
            // The needle covers a quarter of the remaining gap while that exceeds 8 degrees, then
            // one degree per frame, clamped so it never overshoots. From 0 to 180 the steps are
            // 45, 33, 25 and so on.
            if (pointerSweepAngle < toPointerSweepAngle) {
                int nSpace = toPointerSweepAngle - pointerSweepAngle;
                if (nSpace > 8) {
                    pointerSweepAngle += nSpace / 4;
                } else {
                    pointerSweepAngle += SWEEPANGLE_INC;
                }
                if (pointerSweepAngle > toPointerSweepAngle) {
                    pointerSweepAngle = toPointerSweepAngle;
                }
            }
            // Mirror of the rising case; the first branch clamps at the target, so only one branch
            // moves the needle per frame.
            if (pointerSweepAngle > toPointerSweepAngle) {
                int nSpace = pointerSweepAngle - toPointerSweepAngle;
                if (nSpace > 8) {
                    pointerSweepAngle -= nSpace / 4;
                } else {
                    pointerSweepAngle -= SWEEPANGLE_INC;
                }
                if (pointerSweepAngle < toPointerSweepAngle) {
                    pointerSweepAngle = toPointerSweepAngle;
                }
            }
            // Redraws continue until the needle reaches its target, then the animation stops.
            postInvalidate();
        }
    }

    /**
     * 计算仪表指针刻度条的角度
     */
    private void calcpointerSweepAngle() {
        // Picks the band the speed lies in and interpolates within that band's 40 degrees.
        // Example: 4,194,304 lies between 3M and 5M, giving 160 + 1,048,576 * 40 / 2,097,152 =
        // 180. setSpeed caps speed at 10M, so the product stays within int range; a negative speed
        // matches no branch and leaves the target unchanged.
        if (speed > FIXED_SPEED_VALUE[5]) {
            toPointerSweepAngle = 200 + (speed - FIXED_SPEED_VALUE[5]) * 40 / (FIXED_SPEED_VALUE[6] - FIXED_SPEED_VALUE[5]);
        } else if (speed > FIXED_SPEED_VALUE[4]) {
            toPointerSweepAngle = 160 + (speed - FIXED_SPEED_VALUE[4]) * 40 / (FIXED_SPEED_VALUE[5] - FIXED_SPEED_VALUE[4]);
        } else if (speed > FIXED_SPEED_VALUE[3]) {
            toPointerSweepAngle = 120 + (speed - FIXED_SPEED_VALUE[3]) * 40 / (FIXED_SPEED_VALUE[4] - FIXED_SPEED_VALUE[3]);
        } else if (speed > FIXED_SPEED_VALUE[2]) {
            toPointerSweepAngle = 80 + (speed - FIXED_SPEED_VALUE[2]) * 40 / (FIXED_SPEED_VALUE[3] - FIXED_SPEED_VALUE[2]);
        } else if (speed > FIXED_SPEED_VALUE[1]) {
            toPointerSweepAngle = 40 + (speed - FIXED_SPEED_VALUE[1]) * 40 / (FIXED_SPEED_VALUE[2] - FIXED_SPEED_VALUE[1]);
        } else if (speed > FIXED_SPEED_VALUE[0]) {
            toPointerSweepAngle = 0 + (speed - FIXED_SPEED_VALUE[0]) * 40 / (FIXED_SPEED_VALUE[1] - FIXED_SPEED_VALUE[0]);
        } else if (speed == FIXED_SPEED_VALUE[0]) {
            toPointerSweepAngle = 0;
        }
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Below 0 targets 0 and 0..99 are animated to; 100 or more sets both current and target to 100
     * at once.
     */
    public void setProgress(int progressValue) {
        if (progressValue < 0) {
            toProgress = 0;
        } else if (progressValue < 100) {
            toProgress = progressValue;
        } else {
            toProgress = 100;
            progress = 100;
        }
        postInvalidate();
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speedValue) {
        // Speeds of 10M or more are capped, pinning the needle at 240 degrees.
        if (speedValue < FIXED_SPEED_VALUE[6]) {
            this.speed = speedValue;
        } else {
            this.speed = FIXED_SPEED_VALUE[6];
        }
        calcpointerSweepAngle();
        postInvalidate();
    }

    /**
     * Resets the needle instantly with no easing; progress and toProgress are left unchanged.
     */
    public void clear() {
        speed = 0;
        pointerSweepAngle = 0;
        toPointerSweepAngle = 0;
        postInvalidate();
    }

}
