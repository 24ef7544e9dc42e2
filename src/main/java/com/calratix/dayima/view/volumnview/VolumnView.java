/*
 * Draws a grouped bar chart: each added entry gets a green bar for data1 and a red bar for data2
 * side by side, each with its value above it and the entry's label below the x-axis. addData
 * appends to the shared list and schedules a redraw, and onDraw reads the whole list on every
 * pass. The bar heights and the y-axis ticks both scale against MAX_Y and measure up from the same
 * x-axis line, yPadding above the view's bottom edge, so a bar of value MAX_Y reaches the top
 * gridline. The legend, note and unit text are drawn after the bars, along the bottom and top
 * edges.
 */
package com.calratix.dayima.view.volumnview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calratix.dayima.R;
import com.calratix.dayima.adcommon.util.DisplayUtil;

import java.util.ArrayList;

public class VolumnView extends View {
    // 统计数据列表
    private ArrayList<VolumnModel> dataList = new ArrayList<VolumnModel>();
    // y轴最大值
    private int MAX_Y = 60;
    // x轴刻度数目
    private int MAX_X = 8;
    //默认padding值
    private int basePadding= DisplayUtil.dip2px(10);
    /**
     * Distance from the view's bottom edge to the x-axis (40dp), leaving room for the entry labels
     * and the legend below the axis.
     */
    private int yPadding=DisplayUtil.dip2px(30)+basePadding;
    // 颜色
    private int GREEN = 0xFF9FD245;
    private int RED = 0xFFFA7882;
    private int GRAY = 0xFF888888;

    // x,y轴的文字
    private Paint axisTextPaint = new Paint();

    /**
     * Width kept free on the left for the y-axis numbers. The y-axis line itself sits 5dp to the
     * right of this.
     */
    private float XTEXTPADDING;//x轴文字宽度


    // x,y轴
    private Paint axisBasePaint;

    // x,y虚线
    private Paint axisDashPaint;

    // 画柱图
    private Paint volumnPaint;

    // 画说明文字
    private Paint textPaint;

    public VolumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 文字
        axisTextPaint.setTextSize(DisplayUtil.dip2px(8));
        axisTextPaint.setColor(GRAY);
        axisTextPaint.setStrokeWidth(DisplayUtil.dip2px(0.5f));
        axisTextPaint.setAntiAlias(true);
       //x轴文字宽度
        XTEXTPADDING=axisTextPaint.measureText("200")+DisplayUtil.dip2px(2);

        // x,y轴
        axisBasePaint = new Paint();
        axisBasePaint.setStyle(Paint.Style.STROKE);
        axisBasePaint.setColor(GRAY);
        axisBasePaint.setStrokeWidth(DisplayUtil.dip2px(0.5f));
        axisBasePaint.setAntiAlias(true);

        // x,y虚线
        axisDashPaint = new Paint();
        axisDashPaint.setStyle(Paint.Style.STROKE);
        axisDashPaint.setColor(0xFFA0A0A0);
        axisDashPaint.setStrokeWidth(DisplayUtil.dip2px(0.5f));
        // Dashes 3dp long with 6dp gaps.
        axisDashPaint.setPathEffect(new DashPathEffect(new float[] {
                DisplayUtil.dip2px(3), DisplayUtil.dip2px(6) }, 0));

        // 柱图画笔
        volumnPaint = new Paint();
        volumnPaint.setStyle(Paint.Style.FILL);
        volumnPaint.setStrokeWidth(DisplayUtil.dip2px(5));
        volumnPaint.setAntiAlias(true);

        //文字画笔
        textPaint = new Paint();
        textPaint.setTextSize(DisplayUtil.dip2px(8));
        textPaint.setColor(getResources().getColor(R.color.text_black));
        textPaint.setAntiAlias(true);
    }


    // 清除数据
    public void clearData() {
        dataList.clear();
    }

    // 增加数据
    public void addData(int data1, int data2, String label) {
        VolumnModel volumnModel = new VolumnModel();
        volumnModel.data1 = data1;
        volumnModel.data2 = data2;
        // For example, a label "03-15" is stored and drawn as "03.15".
        volumnModel.label = label.replace("-", ".");
        dataList.add(volumnModel);

        // Each added entry triggers its own redraw request.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Bars go first, so the gridlines and axes are painted on top of them.
        drawVolumn(canvas);
        drawAXIS(canvas);
    }


    // 画坐标轴
    private void drawAXIS(Canvas canvas) {
        int displayWidth = this.getWidth();
        int displayHeight = this.getHeight();

        // 每个y轴坐标间隔
        int yItemCount;
        int yScale;
        // The tick step starts at 5 and moves to 10, then 20, while that step would still give six
        // or more intervals. With MAX_Y = 60: 60/5 = 12, then 60/10 = 6, then 60/20 = 3, so the
        // ticks are 0, 20, 40 and 60.
        yItemCount = MAX_Y / 5;
        yScale = 5;


        if (yItemCount >= 6) {
            yItemCount = MAX_Y / 10;
            yScale = 10;

            if (yItemCount >= 6) {
                yItemCount = MAX_Y / 20;
                yScale = 20;
            }
        }

        // The pixel gap between gridlines. Its integer division means the top gridline lands about
        // basePadding from the top, where the y-axis starts and where a MAX_Y bar ends.
        int itemSpace = (displayHeight-DisplayUtil.dip2px(40)-basePadding) / yItemCount;

        // 画y轴和虚线
        for (int i = 0; i < yItemCount + 1; i++) {
            // At i = 0 this, minus yPadding, is the x-axis itself, labelled 0.
            int y = getHeight() - itemSpace * i;

            //绘制左边的y轴数字
            float length=axisTextPaint.measureText("" + (i * yScale));
            // Right-aligns each number against the reserved text column.
            float xValue=XTEXTPADDING-length;
            canvas.drawText("" + (i * yScale), xValue, y-yPadding, axisTextPaint);

            //绘制虚线
            canvas.drawLine(XTEXTPADDING+DisplayUtil.dip2px(5),y-yPadding, displayWidth-basePadding, y-yPadding,
                    axisDashPaint);
        }
        //绘制y轴
        canvas.drawLine(XTEXTPADDING+DisplayUtil.dip2px(5),basePadding, XTEXTPADDING+DisplayUtil.dip2px(5),getHeight()-yPadding, axisBasePaint);

        //绘制x轴
        canvas.drawLine(XTEXTPADDING+DisplayUtil.dip2px(5),getHeight()-yPadding, displayWidth-basePadding,
                getHeight()-yPadding, axisBasePaint);

    }

    /**画矩形
     */
    private void drawVolumn(Canvas canvas) {
        int displayWidth = getWidth();
        // The x position of the y-axis, matching the line drawn in drawAXIS.
        int originX =(int) (XTEXTPADDING+DisplayUtil.dip2px(5));

        // The width of one entry's slot. The plot width is split into at least MAX_X (8) slots, so
        // up to 8 entries keep a fixed spacing and more entries shrink every slot.
        int xItemLength = (displayWidth
                - originX-basePadding)
                / Math.max(MAX_X, dataList.size());

        RectF rect = new RectF();
        // Corner radius of about 5dp. basePadding is an int, so the division truncates before
        // conversion.
        float round=basePadding /2;


        for (int i = 0; i < dataList.size(); i++) {
            // The clip cuts everything below the x-axis. The rounded bottoms that extend past the
            // axis are hidden, and the bars look square at their base.
            canvas.save();

            //限制矩形范围在y轴内
            canvas.clipRect(0,0,getWidth(),getHeight()-yPadding);

            /**************周期柱状图**********************************/
            volumnPaint.setColor(GREEN);

            // Each bar is basePadding*3/4 wide and starts basePadding into its slot past the text
            // column.
            rect.left =  xItemLength * i+basePadding+XTEXTPADDING;
            rect.right =rect.left+basePadding*3/4;
            // Pushed down by the radius so the rounded lower corners fall below the axis, inside
            // the clipped area.
            rect.bottom = getHeight()-yPadding+round;
            // The height is data1/MAX_Y of the plot height. For example, data1 = 30 with a 600px
            // plot gives a top 300px above the axis; subtracting round cancels the lowered bottom.
            rect.top = rect.bottom-(float)( dataList.get(i).data1 * (getHeight()-basePadding-yPadding))/MAX_Y-round;
            canvas.drawRoundRect(rect, round, round, volumnPaint);


            //绘制顶部文字
            float textX=rect.left+(rect.right-rect.left)/2-textPaint.measureText(""+dataList.get(i).data1)/2;
            // The value is centred on the bar, half a basePadding above its top.
            canvas.drawText(""+dataList.get(i).data1,textX,rect.top-basePadding/2,textPaint);


            /******************月经期柱状图***************************************/
            volumnPaint.setColor(RED);

            // The red bar follows the green one after a basePadding/4 gap.
            rect.left =rect.right +basePadding/4;
            rect.right =rect.left +basePadding*3/4;
            rect.bottom = getHeight()-yPadding+round;
            rect.top = rect.bottom-(float)( dataList.get(i).data2 *(getHeight()-basePadding-yPadding))/MAX_Y-round;

            canvas.drawRoundRect(rect, round, round, volumnPaint);

            String txt=""+dataList.get(i).data2;

            //绘制顶部文字
            textX=rect.left+(rect.right-rect.left)/2-textPaint.measureText(txt)/2;
            canvas.drawText(txt,textX,rect.top-basePadding/2,textPaint);

            // Restored before the label, which sits below the axis and would otherwise be clipped.
            canvas.restore();

            //绘制底部文字
            textX=xItemLength*i+basePadding+XTEXTPADDING+(rect.right-(xItemLength*i+basePadding+XTEXTPADDING))/2-textPaint.measureText(dataList.get(i).label)/2;
            // The label is centred between the green bar's left edge and the red bar's right edge.
            canvas.drawText(dataList.get(i).label, textX,
                    getHeight() -yPadding+basePadding*3/2, textPaint);

        }

        //绘制图例
        textPaint.setTextSize(DisplayUtil.dip2px(11));

        // The legend uses textPaint, now 11dp, for both the dots and the text. Its fill style
        // draws the dots as solid circles.
        textPaint.setColor(GREEN);
        canvas.drawCircle(basePadding+originX,getHeight()-basePadding/2,basePadding/4,textPaint);
        textPaint.setColor(GRAY);
        canvas.drawText("周期",basePadding*3/2+originX,getHeight()-basePadding/4,textPaint);

        textPaint.setColor(RED);
        canvas.drawCircle(basePadding*5+originX,getHeight()-basePadding/2,basePadding/4,textPaint);
        textPaint.setColor(GRAY);
        canvas.drawText("月经期",basePadding*11/2+originX,getHeight()-basePadding/4,textPaint);

        textPaint.setColor(RED);
        canvas.drawText("注：确保列表周期都正确，否则影响推算",originX+basePadding*10,getHeight()-basePadding/4,textPaint);

        textPaint.setColor(GRAY);
        textPaint.setTextSize(DisplayUtil.dip2px(10));

        // The unit caption is right-aligned at the top-right, basePadding from the edge.
        float length=textPaint.measureText("单位(天)");
        float x=getWidth()-length-basePadding;

        canvas.drawText("单位(天)", x,
                basePadding * 3, textPaint);

        // Puts back the 8dp size and the black the bar labels expect on the next draw.
        textPaint.setTextSize(DisplayUtil.dip2px(8));
        textPaint.setColor(getResources().getColor(R.color.text_black));
    }

}
