/*
 * Draws a time-series chart on a grid. Double points (a high and a low value plus a derived middle
 * value) are scaled against the left range minValue..maxValue, and single points against the right
 * range minRValue..maxRValue, both placed along minTime..maxTime. Callers set the ranges, fill the
 * two lists and then call reDraw, which only invalidates; onDraw then draws the grid, the axis
 * labels and the legend, followed by the data. The -1 values set by initValue mean unset, and
 * while the left range or the time range is still negative no data is drawn. Points in each list
 * are joined in list order.
 */
package com.lorrono.glubuddy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorrono.glubuddy.utils.DateUtils;
import com.lorrono.glubuddy.view.po.DoublePointItem;
import com.lorrono.glubuddy.view.po.SinglePointItem;

import java.util.ArrayList;
import java.util.List;

public class GraphsView extends View{
	private static final String TAG="BloodGlucose.GraphsView";
	private Paint textPaint;
	private Paint mainLinePaint;
	private Paint backLinePaint;
	private Paint hConnectLinePaint;
	private Paint lConnectLinePaint;
	private Paint sConnectLinePaint;
	private Paint mConnectLinePaint;
	private Paint hPointPaint;
	private Paint lPointPaint;
	private Paint sPointPaint;
	private Paint mPointPaint;
	/**
	 * The range and time fields start at -1; drawContent treats a negative left range or time
	 * range as no data yet.
	 */
	private double maxValue;
	private double maxRValue;
	private double minValue;
	private double minRValue;
	private long maxTime;
	private long minTime;
	private String rightUnitText;
	private String leftUnitText;
	private List<DoublePointItem> doublePointList;
	private List<SinglePointItem> singlePointList;
	
	public GraphsView(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		init();
	}
	
	public GraphsView(Context context, AttributeSet attrs){
		super(context,attrs);
		init();
	}
	
	public GraphsView(Context context){
		super(context);
		init();
	}
	
	/**
	 * Changes to the lists or ranges show only after this schedules a new onDraw.
	 */
	public void reDraw(){
		invalidate();
	}

	/**
	 * Connecting lines join items in insertion order, so items should be added in time order for
	 * the line to run left to right.
	 */
	public void addDoublePoint(DoublePointItem doublePointItem) {
		doublePointList.add(doublePointItem);
	}
	
	public void addSinglePoint(SinglePointItem singlePointItem) {
		singlePointList.add(singlePointItem);
	}
	
	public void clearDoublePoint(){
		doublePointList.clear();
	}
	
	public void clearSinglePoint(){
		singlePointList.clear();
	}
	
	public void setMaxValue(double maxValue){
		this.maxValue = maxValue;
	}

	public void setMinValue(double minValue){
		this.minValue = minValue;
	}
	
	public void setMaxRValue(double maxRValue){
		this.maxRValue = maxRValue;
	}

	public void setMinRValue(double minRValue){
		this.minRValue = minRValue;
	}

	public void setMaxTime(long maxTime){
		this.maxTime = maxTime;
	}
	
	public void setMinTime(long minTime){
		this.minTime = minTime;
	}
	
	public void setLeftUnitText(String leftUnitText){
		this.leftUnitText = leftUnitText;
	}
	
	public void setRightUnitText(String rightUnitText){
		this.rightUnitText = rightUnitText;
	}
	
	private void init(){
		initValue();
		initPaint();
	}

	private void initValue(){
		maxValue = -1.0;
		minValue = -1.0;
		maxRValue = -1.0;
		minRValue = -1.0;
		maxTime = -1;
		minTime = -1;
		doublePointList = new ArrayList<DoublePointItem>();
		singlePointList = new ArrayList<SinglePointItem>();
		leftUnitText = null;
		rightUnitText = null;
	}
	
	private void initPaint(){
    	textPaint = new Paint();
    	textPaint.setColor(Color.BLACK);
    	textPaint.setTextSize(16);
    	textPaint.setTextAlign(Paint.Align.CENTER);
    	
    	mainLinePaint = new Paint();
    	mainLinePaint.setColor(Color.BLACK);
    	mainLinePaint.setStyle(Paint.Style.FILL);
    	mainLinePaint.setStrokeWidth(2);

    	backLinePaint = new Paint();
    	backLinePaint.setColor(Color.DKGRAY);
    	backLinePaint.setStyle(Paint.Style.FILL);

    	hConnectLinePaint = new Paint();
    	hConnectLinePaint.setColor(Color.RED);
    	hConnectLinePaint.setStyle(Paint.Style.FILL);
    	hConnectLinePaint.setStrokeWidth(2);

    	lConnectLinePaint = new Paint();
    	lConnectLinePaint.setColor(Color.GREEN);
    	lConnectLinePaint.setStyle(Paint.Style.FILL);
    	lConnectLinePaint.setStrokeWidth(2);

    	sConnectLinePaint = new Paint();
    	sConnectLinePaint.setColor(Color.CYAN);
    	sConnectLinePaint.setStyle(Paint.Style.FILL);
    	sConnectLinePaint.setStrokeWidth(2);
    	
    	mConnectLinePaint = new Paint();
    	mConnectLinePaint.setColor(Color.BLUE);
    	mConnectLinePaint.setStyle(Paint.Style.FILL);
    	mConnectLinePaint.setStrokeWidth(2);

    	hPointPaint = new Paint();
    	hPointPaint.setColor(Color.RED);
    	hPointPaint.setStyle(Paint.Style.FILL);
    	
    	lPointPaint = new Paint();
    	lPointPaint.setColor(Color.GREEN);
    	lPointPaint.setStyle(Paint.Style.FILL);
    	
    	sPointPaint = new Paint();
    	sPointPaint.setColor(Color.CYAN);
    	sPointPaint.setStyle(Paint.Style.FILL);
    	
    	mPointPaint = new Paint();
    	mPointPaint.setColor(Color.BLUE);
    	mPointPaint.setStyle(Paint.Style.FILL);
	}
	
    @Override
    protected void onDraw(Canvas canvas){
    	super.onDraw(canvas);
    	drawBackground(canvas);
    	drawContent(canvas);
    }
    
    private void drawBackground(Canvas canvas) {
    	
    	//draw the Horizontal and Vertical line
    	int width = this.getWidth();
    	int height = this.getHeight();
    	// The plot box spans x from width/10 to width - width/10 and y from 0 to 5/6 of the
    	// height; for example, at 500x600 these are x 50..450 and y 0..500.
    	float aXf = (width / 10f);
    	float aYf = 0f;
    	float bXf = aXf;
    	float bYf = height - (height / 6f);
    	float cXf = width - aXf;
    	float cYf = bYf;
    	float dXf = width - (width / 10f);
    	float dYf = 0f;
    	canvas.drawLine(aXf, aYf, bXf, bYf, mainLinePaint);
    	canvas.drawLine(bXf, bYf, cXf, cYf, mainLinePaint);
    	canvas.drawLine(dXf, dYf, cXf, cYf, mainLinePaint);
    	// Draws seven vertical grid lines at 2/10 through 8/10 of the width (x = 100..400 at width
    	// 500).
    	for(int i=0;i<7;i++){
        	canvas.drawLine(aXf * (2+i), 0, aXf * (2+i), bYf, backLinePaint);
    	}
    	// Draws nine horizontal grid lines, one every tenth of the plot height above the baseline
    	// (every 50px at height 600).
    	for(int i=0;i<9;i++){
        	canvas.drawLine(bXf, bYf - (bYf/10f) * (i+1), cXf, cYf - (cYf/10f) * (i+1), backLinePaint);
    	}
    	
    	//draw the text
    	drawBackgroundText(canvas);
    }
    
    private void drawBackgroundText(Canvas canvas) {

    	//draw the value and time unit
    	long timeSlice = (maxTime-minTime)/8;
    	int widthSlice = this.getWidth() /10;
    	int heightSlice = this.getHeight()/12;
    	// y0 = 10/12 of the height, which equals the baseline bYf = 5/6 of the height, so the
    	// labels line up with the grid.
    	int x0 = widthSlice, y0 = heightSlice*10;
    	for(int i=0;i<4;i++){
    		String date = DateUtils.getStringWithStyle("MM-dd", minTime+(i*2+1)*timeSlice);
    		// A label at fraction (2i+1)/8 of the time range lands at x = (2i+2) * width/10,
    		// matching drawContent's mapping x = width/10 + fraction * 4/5 * width; for example, i
    		// = 0 puts the 1/8 label on the 2/10 grid line.
    		canvas.drawText(date, x0+(i*2+1)*widthSlice, y0+heightSlice/2, textPaint);
    	}
    	double valueSlice = (maxValue-minValue)/10;
    	double rValueSlice = (maxRValue-minRValue)/10;
    	// Labels rows 0 to 9 with min + i * range / 10, rounded to whole numbers; heightSlice =
    	// height/12 equals the grid spacing, so the top grid line is labeled with 9/10 of the
    	// range and maxValue itself is never printed.
    	for(int i=0;i<10;i++){
    		canvas.drawText(String.format("%.0f", (minValue+i*valueSlice)), widthSlice/2, y0-i*heightSlice, textPaint);
    		canvas.drawText(String.format("%.0f", (minRValue+i*rValueSlice)), this.getWidth()-widthSlice/2, y0-i*heightSlice, textPaint);
    	}
    	
    	//draw the unit text
    	if (leftUnitText != null){
    		canvas.drawText(leftUnitText, widthSlice/2, heightSlice/4, textPaint);
    	}
    	if (rightUnitText != null){
    		canvas.drawText(rightUnitText, widthSlice*9+widthSlice/2, heightSlice/4, textPaint);
    	}
    	
    	//draw the legend
    	int widthS = getWidth() / 5;
    	canvas.drawRect(new Rect(widthS-4, getHeight()-heightSlice-4, widthS+4, getHeight()-heightSlice+4), hPointPaint);
    	canvas.drawText("SBP", widthS, getHeight()-heightSlice+20, textPaint);
    	canvas.drawRect(new Rect(widthS*2-4, getHeight()-heightSlice-4, widthS*2+4, getHeight()-heightSlice+4), lPointPaint);
    	canvas.drawText("DBP", widthS*2, getHeight()-heightSlice+20, textPaint);
    	canvas.drawRect(new Rect(widthS*3-4, getHeight()-heightSlice-4, widthS*3+4, getHeight()-heightSlice+4), mPointPaint);
    	canvas.drawText("MAP", widthS*3, getHeight()-heightSlice+20, textPaint);
    	canvas.drawRect(new Rect(widthS*4-4, getHeight()-heightSlice-4, widthS*4+4, getHeight()-heightSlice+4), sPointPaint);
    	canvas.drawText("PUL", widthS*4, getHeight()-heightSlice+20, textPaint);
	}
    
    private void drawContent(Canvas canvas){
    	// The right range is not checked here, so single points are scaled with whatever minRValue
    	// and maxRValue hold.
    	if (maxValue<0 || minValue<0 || maxTime<0 || minTime<0){
    		return;
    	}

    	//draw the double point content
    	int axL = -1, ayH = -1, ayL = -1, ayM = -1;
    	int width = this.getWidth();
    	int height = this.getHeight();
    	int heightDistance = height - (height / 6);
    	int widthDistance = width - (width / 5);
    	double valueDistance = maxValue - minValue;
    	long timeDistance = maxTime - minTime;
    	for (DoublePointItem doublePointItem : doublePointList){
    		// Newer times sit further right; for example, width 500, times 0..100 and t = 75 give
    		// (100 - 75) / 100 * 400 = 100, so x = 450 - 100 = 350.
    		int x = width - (width / 10) - new Double(((double)(maxTime - doublePointItem.getTime()) / timeDistance * widthDistance)).intValue();
    		// y is measured down from the top, so maxValue maps to y 0 and minValue maps to the
    		// baseline; for example, range 0..200 at height 600 (distance 500) with a high value
    		// of 150 gives y = 50 / 200 * 500 = 125.
    		int yH = new Double(((maxValue - doublePointItem.getHValue()) / valueDistance * heightDistance)).intValue();
    		int yL = new Double(((maxValue - doublePointItem.getLValue()) / valueDistance * heightDistance)).intValue();
    		// The middle point lies a third of the way from the low point toward the high point,
    		// using integer division; yH = 125 and yL = 250 give 250 + (-125 / 3) = 250 - 41 =
    		// 209.
    		int yM = yL + ((yH-yL)/3);
    		if (!(axL < 0 && ayH < 0 && ayL < 0)){
            	// Lines are drawn before the dots so each dot is painted over the line ends.
            	canvas.drawLine(axL, ayH, x, yH, hConnectLinePaint);
            	canvas.drawLine(axL, ayL, x, yL, lConnectLinePaint);
            	canvas.drawLine(axL, ayM, x, yM, mConnectLinePaint);
        	}
        	this.drawRound(canvas, x, yH, 4, hPointPaint);
        	this.drawRound(canvas, x, yL, 4, lPointPaint);
        	this.drawRound(canvas, x, yM, 4, mPointPaint);
    		axL = x;
    		ayH = yH;
    		ayL = yL;
    		ayM = yM;
		}
    	
    	//draw the single point content
    	axL = -1;
    	ayM = -1;
		double rValueDistance = maxRValue - minRValue;
		for (SinglePointItem singlePointItem : singlePointList){
			int x = width - (width / 10) - new Double(((double)(maxTime - singlePointItem.getTime()) / timeDistance * widthDistance)).intValue();
			// Same vertical mapping as above, but against the right-hand range.
			int yM = new Double(((maxRValue - singlePointItem.getValue()) / rValueDistance * heightDistance)).intValue();
    		if (!(axL < 0 && ayM < 0)){
            	canvas.drawLine(axL, ayM, x, yM, sConnectLinePaint);
        	}
        	this.drawRound(canvas, x, yM, 4, sPointPaint);
			axL = x;
    		ayM = yM;
		}
	}
    
    /**
     * Draws a filled circle of radius r as an oval inside the 2r square centered on the point.
     */
    private void drawRound(Canvas canvas, int centerX, int centerY, int r, Paint paint){
    	canvas.drawOval(new RectF(new Rect(centerX-r,centerY-r,centerX+r,centerY+r)), paint); 
    }
}
