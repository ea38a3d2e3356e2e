/*
 * Draws a chart of daily forecasts across the view's width: each forecast gets a column with
 * circles for its maximum temperature, minimum temperature and pressure, and consecutive columns
 * are joined by lines. The top three quarters of the height map temperatures linearly between
 * minTemp and maxTemp, and the bottom quarter shows pressure as an offset around that band's
 * middle. onMeasure fixes these heights, onDraw reads them together with the list, and most
 * setters invalidate so the next draw picks up new values. invalidateWidth lets a caller force a
 * width that later measure passes keep.
 */
package com.garnovel.hefeng.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.view.View;

import com.garnovel.hefeng.datas.WeatherForecast;

import java.util.ArrayList;

public class AnalyticCurveView extends View {
	
	private static final int CIRCLE_RADIUS = 6;
	private static final double PRESSURE_SHOW_MULTIPLE = 0.5;
	/**
	 * The default range spans 130 degrees; a forecast outside minTemp..maxTemp is drawn above or
	 * below the temperature band.
	 */
	public static final int DEFAULT_MIN_TEMP = -60;
	public static final int DEFAULT_MAX_TEMP = 70;
	private static final int PRESSURE_SPLIT_VALUE = 1000;
	
	private Paint tempLinePaint;
	private Paint tempCirclePaint;
	private Paint pressureLinePaint;
	private Paint pressureCirclePaint;
	
	private ArrayList<WeatherForecast> forecastList;
	
	private int curveTextSize = 46;
	
	private int viewWidth;
	private int viewHeight;
	private int pressureHeight;
	private int tempHeight;
	
	private int minTemp = DEFAULT_MIN_TEMP;
	private int maxTemp = DEFAULT_MAX_TEMP;
	/**
	 * When true, onMeasure keeps the stored width and height instead of reading the measure specs;
	 * it stays true until setFromRefresh(false) is called.
	 */
	private boolean isFromRefresh = false;
	private boolean showValues = false;
	
	public AnalyticCurveView(Context context){
		super(context);
		init();
	}
	
	public AnalyticCurveView(Context context, ArrayList<WeatherForecast> forecastList){
		super(context);
		
		this.forecastList = forecastList;
		init();
	}

	public AnalyticCurveView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public AnalyticCurveView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init();
	}
	
	public int getMinTemp() {
		return minTemp;
	}

	public void setMinTemp(int minTemp) {
		this.minTemp = minTemp;
		invalidate();
	}

	public int getMaxTemp() {
		return maxTemp;
	}

	public void setMaxTemp(int maxTemp) {
		this.maxTemp = maxTemp;
		invalidate();
	}

	public ArrayList<WeatherForecast> getForecastList() {
		return forecastList;
	}

	/**
	 * Null or empty input is ignored; otherwise the previous list object is emptied before the
	 * swap and a redraw is requested.
	 */
	public void setForecastList(ArrayList<WeatherForecast> forecastList) {
		if(forecastList != null && forecastList.size() != 0){
			if(this.forecastList != null){
				this.forecastList.clear();
				this.forecastList = null;
			}
			
			this.forecastList = forecastList;
			invalidate();
		}
	}

	/**
	 * Only the label offsets in onDraw follow this value; tempCirclePaint keeps the text size it
	 * was given in init.
	 */
	public void setCurveTextSize(int size){
		this.curveTextSize = size;
		invalidate();
	}
	
	/**
	 * Stores the width and raises isFromRefresh so the next onMeasure keeps it; the height and
	 * both band heights stay as last measured.
	 */
	public void invalidateWidth(int viewWidth){
		this.viewWidth = viewWidth;
		isFromRefresh = true;
		setMeasuredDimension(viewWidth, viewHeight);
		invalidate();
	}

	public boolean isFromRefresh() {
		return isFromRefresh;
	}

	public void setFromRefresh(boolean isFromRefresh) {
		this.isFromRefresh = isFromRefresh;
	}

	
	public boolean isShowValues() {
		return showValues;
	}

	/**
	 * No invalidate here, so the change shows only on the next draw triggered elsewhere.
	 */
	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}
	


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(!isFromRefresh){
			this.viewWidth = getDefaultSize(0, widthMeasureSpec);
			this.viewHeight = getDefaultSize(0, heightMeasureSpec);
			// Example: a height of 400 gives a pressure band of 100 and a temperature band of 300;
			// integer division drops remainders, so 401 also gives 100 and 300.
			this.pressureHeight = viewHeight / 4;
			this.tempHeight = pressureHeight * 3;
		}

		setMeasuredDimension(viewWidth, viewHeight);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		try{
			if(forecastList != null){
				// With the default range this is 130, the number of degrees spread over
				// tempHeight.
				float totalTemp = Math.abs(maxTemp - minTemp);
				/**计算因为气压值计算时空出的高度*/
				int pressureBoundary = pressureHeight / 2;
				
				int size = forecastList.size();
				// An empty list draws nothing beyond the default View drawing.
				if(size == 0){
					super.onDraw(canvas);
					return;
				}
				
				/*得到每个坐标的分隔宽度*/
				int splitWidth = viewWidth / size;
				
				for(int i=0; i < size; i++){
					//---------第一个坐标-------------
					WeatherForecast forecast = forecastList.get(i);
					int min = forecast.getMinTemp();
					int max = forecast.getMaxTemp();
					double pressure = forecast.getPressure();//按值展示
					
					// Each point sits at its column's centre: with 700 pixels and 7 forecasts the
					// columns are 100 wide (integer division, any remainder left unused at the
					// right), so i = 0 gives x = 50 and i = 1 gives x = 150.
					float x = i * splitWidth + splitWidth / 2;
					// Y grows downward, so maxTemp maps to 0 and minTemp to tempHeight; with the
					// defaults and tempHeight 300, a minimum of 5 gives (70 - 5) / 130 * 300 =
					// 150.
					float minY = ((maxTemp - min) / totalTemp) * tempHeight;
					float maxY = ((maxTemp - max) / totalTemp) * tempHeight;
					// Starts at the vertical middle of the pressure band, which lies below the
					// temperature band.
					float presureeY = tempHeight + pressureBoundary;
					// Pressure 1010 gives +5 and moves the point 5 px above the middle of the
					// pressure band. Below 1000 the offset is negative, so the point moves
					// down instead.
					double pressurePoor = (pressure - PRESSURE_SPLIT_VALUE) * PRESSURE_SHOW_MULTIPLE;
					// The int cast truncates the offset position to a whole pixel.
					presureeY = (int) (presureeY - pressurePoor);

					//画当前同心圆
					canvas.drawCircle(x, maxY, CIRCLE_RADIUS, tempCirclePaint);
					canvas.drawCircle(x, minY, CIRCLE_RADIUS, tempCirclePaint);
					canvas.drawCircle(x, presureeY, CIRCLE_RADIUS, pressureCirclePaint);
					
					//画曲线值
					if(isShowValues()){
						// The max label is raised half a text size above its circle and the min
						// label lowered a full text size below its circle, so neither covers the
						// dot; all three labels use tempCirclePaint.
						int halfSize = curveTextSize/2;
						int valueX = (int)(x - halfSize);
					
						canvas.drawText(new StringBuilder(String.valueOf(String.valueOf(max)))
						.append("°").toString(), valueX, maxY -  halfSize, tempCirclePaint);
					
						canvas.drawText(new StringBuilder(String.valueOf(String.valueOf(min)))
						.append("°").toString(), valueX, curveTextSize + minY, tempCirclePaint);
					
						// The pressure label starts curveTextSize left of x and prints the raw
						// double, such as 1012.0.
						canvas.drawText(String.valueOf(pressure), x - curveTextSize, curveTextSize + presureeY, tempCirclePaint);
					}
					
					
					//画线
					if(i < size - 1){
						// Only forecasts with a successor draw lines, so n forecasts give n - 1
						// segments per curve; the next point uses the same formulas as the current
						// one.
						WeatherForecast nextForecast = forecastList.get(i +  1);
						int nextMinTemp = nextForecast.getMinTemp();
						int nextMaxTemp = nextForecast.getMaxTemp();
						double nextPressure = nextForecast.getPressure();//按值展示
						
						//第二个坐标点
						float nextX = x + splitWidth;
						float nextMinY = ((maxTemp - nextMinTemp) / totalTemp) * tempHeight;
						float nextMaxY = ((maxTemp - nextMaxTemp) / totalTemp) * tempHeight;
						float nextPresureeY;
						double nextPressurePoor = (nextPressure - PRESSURE_SPLIT_VALUE) * PRESSURE_SHOW_MULTIPLE;
						nextPresureeY = (int) (tempHeight + pressureBoundary - nextPressurePoor);
						
						/*画线条*/
						canvas.drawLine(x, maxY, nextX, nextMaxY, tempLinePaint);
						canvas.drawLine(x, minY, nextX, nextMinY, tempLinePaint);
						canvas.drawLine(x, presureeY, nextX, nextPresureeY, pressureLinePaint);
					}
				}
			}
		}catch (Exception e){
			// A failure while drawing is printed and the remaining points of that pass are
			// skipped.
			e.printStackTrace();
		}
		super.onDraw(canvas);
	}

	
	/**
	 * Builds the four paints; tempCirclePaint also draws the value labels, so it alone gets a text
	 * size. The view is made non-focusable and non-clickable so it takes no input.
	 */
	private void init(){
		tempLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tempLinePaint.setAntiAlias(true);
		tempLinePaint.setStrokeWidth(3f);
        tempLinePaint.setColor(Color.WHITE);
        
        pressureLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressureLinePaint.setAntiAlias(true);
        pressureLinePaint.setStrokeWidth(3f);
        pressureLinePaint.setColor(0xA0FF0000);
    
        tempCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tempCirclePaint.setStrokeWidth(3f);
        tempCirclePaint.setAntiAlias(true);
        tempCirclePaint.setColor(Color.WHITE);
        tempCirclePaint.setStyle(Style.FILL);
        tempCirclePaint.setTextSize(curveTextSize);
        
        pressureCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressureCirclePaint.setStrokeWidth(3f);
        pressureCirclePaint.setAntiAlias(true);
        pressureCirclePaint.setColor(0xA0FF0000);
        pressureCirclePaint.setStyle(Style.FILL);

        //set unenabled
		setFocusable(false);
		setFocusableInTouchMode(false);
		setClickable(false);
	}
}
