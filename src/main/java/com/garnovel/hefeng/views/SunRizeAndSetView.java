/*
 * Animates the sun's progress along a semicircular arc between sunrise and sunset markers, with a
 * live clock in the corner. getCurrentAngle turns the forecast's sunrise, sunset and the current
 * time into a target angle of at most 180; a Refresher thread raises the shared currentAngle by
 * one every 40 ms up to that target and posts redraws, and onDraw places the sun bitmap and a
 * filled wedge at that angle. A handler message repeats every second to refresh the clock text
 * and, every 1800 ticks, to recompute the target. A forecast must be set before anything but the
 * clock is drawn, and detaching and attaching stop and restart both the message loop and the
 * thread.
 */
package com.garnovel.hefeng.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.garnovel.hefeng.datas.WeatherForecast;
import com.garnovel.hefeng.weather.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SunRizeAndSetView extends View {
	private static final int CIRCLE_END_ANGLE = -180;
	private static final int FILL_COLOR = 0xA0F9D732;
	private static final int YELLOW_CIRCLE_RADIUS = 12;
	private static final int TEXT_SIZE = 56;
	private static final int DEFAULT_RADIUS = 300;
	private static final int MARGIN_BOTTOM = 128;
	private static final int MARGIN_LEFT = 32;
	private static final int UPDATE_TIME = 100;
	/**
	 * Refresher sleeps this many milliseconds when there is nothing to advance.
	 */
	private static final int MAX_SLEEP_SECONDS = 1000;
	/**
	 * 1800 one-second handler ticks, so the target angle is recomputed every 30 minutes.
	 */
	private static final int UPDATE_COUNT_TIME = 60 * 30;
	
	private WeatherForecast forecast;
	private Paint linePaint;
	private Paint coverPaint;
	private Paint circlepaint;
	private Paint txtPaint;
	private int radius = DEFAULT_RADIUS;
	/**
	 * Kept in step with radius by setRadius and setDiameter; onDraw uses the diameter for centring
	 * and the radius for the arc.
	 */
	private int diameter = DEFAULT_RADIUS * 2;
	
	//for points
	private String startTime;
	private String nowTime;
	/**
	 * Written by Refresher on its own thread and by setForecast, read by onDraw; -1 means no sun
	 * is drawn.
	 */
	private int currentAngle;
	private int viewWidth;
	private int viewHeight;
	private Bitmap sun;
	private int timeCount = 0;
	private Refresher refresher;
	/**
	 * Set when detaching stops the thread, so onAttachedToWindow knows to start a new one.
	 */
	private boolean refresherStopped = false;
	
	public class Refresher extends Thread {
		/**
		 * Target angle the animation climbs to, taken from getCurrentAngle.
		 */
		private int maxAngle;
		
		public Refresher(int maxAngle){
			this.maxAngle = maxAngle;
		}
		
		
		public int getMaxAngle() {
			return maxAngle;
		}


		public void setMaxAngle(int maxAngle) {
			this.maxAngle = maxAngle;
		}


		@Override
		public void run() {
			super.run();
			
			try {
				while(true) {
					// A target of 0 or less, including the -1 error value, parks the angle at -1
					// and waits a second before the check below.
					if(maxAngle <= 0){
						currentAngle = -1;
						Thread.sleep(MAX_SLEEP_SECONDS);
					}
					
					// The check comes before the increment, so the angle ends at maxAngle + 1; a
					// target of 90 takes about 91 steps of 40 ms, roughly 3.6 s.
					if(currentAngle <= (maxAngle)){
						currentAngle++;
						postInvalidate();//场外调用，带有线程机制
						Thread.sleep(40);
					} else {
						Thread.sleep(MAX_SLEEP_SECONDS);
					}
				}
			} catch (Exception e){
				// interrupt() from onDetachedFromWindow makes sleep throw InterruptedException,
				// which lands here and ends the loop and the thread.
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Created without a looper argument, so it runs on the looper of the thread that builds the
	 * view; message 100 reposts itself each second, forming the clock loop.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			try{
				switch(msg.what){
					case 100:
						nowTime = getCurrentTimeValue();
						invalidate();
						handler.sendEmptyMessageDelayed(100, 1000);
						timeCount++;
						if(timeCount >= UPDATE_COUNT_TIME){
							timeCount = 0;
							// Every 30 minutes the thread's target moves to the sun's present
							// position, so the animation continues from where it stopped.
							refresher.setMaxAngle(getCurrentAngle());
						}
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	
	public SunRizeAndSetView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		init();
	}

	public SunRizeAndSetView(Context context, AttributeSet attrs, int def){
		super(context, attrs, def);
		
		init();
	}
	
	public SunRizeAndSetView(Context context){
		super(context);
		
		init();
	}

	public SunRizeAndSetView(Context context, WeatherForecast forecast){
		super(context);
		this.forecast = forecast;
		
		init();
	}
	
	public WeatherForecast getForecast() {
		return forecast;
	}


	public void setForecast(WeatherForecast forecast) {
		if(forecast != null){
			this.forecast = forecast;
			// Resetting to 0 replays the sweep from the sunrise end up to the new target.
			setCurrentAngle(0);
			//add for refresh
			startTime = getCurrentTimeValue();
			nowTime = startTime;
			timeCount = 0;
			// Reloads the day bitmap because onDraw swaps in another one when the angle reaches
			// 180.
			sun = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_day, null);
			// Only one Refresher is started here; later calls just retarget it.
			if(refresher == null){
				refresher = new Refresher(getCurrentAngle());
				refresher.start();
			} else {
				refresher.setMaxAngle(getCurrentAngle());
			}
		} 
	}


	public int getRadius() {
		return radius;
	}


	public void setRadius(int radius) {
		this.radius = radius;
		diameter = this.radius * 2;
		invalidate();
	}


	public void setCurrentAngle(int currentAngle) {
		this.currentAngle = currentAngle;
	}


	public void setDiameter(int diameter) {
		this.diameter = diameter;
		// Integer halving: a diameter of 601 gives a radius of 300.
		this.radius = this.diameter / 2;
		invalidate();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.viewWidth = getDefaultSize(0, widthMeasureSpec);
		this.viewHeight = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
	}


	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// init already queued message 100, so pending copies are removed first to keep a single
		// one-second chain.
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, 1000);
		// A new thread is started only after a detach stopped the previous one and a forecast
		// exists; otherwise setForecast starts it.
		if(refresherStopped && refresher == null && forecast != null){
			refresher = new Refresher(getCurrentAngle());
			refresher.start();
		}
		refresherStopped = false;
	}


	@Override
	protected void onDetachedFromWindow() {
		handler.removeMessages(100);
		if(refresher != null){
			// Interrupting ends Refresher's loop; clearing the reference lets setForecast or the
			// next attach create a fresh thread.
			refresher.interrupt();
			refresher = null;
			refresherStopped = true;
		}
		super.onDetachedFromWindow();
	}


	@Override
	protected void onDraw(Canvas canvas) {
		
		try{
			if(nowTime != null){
				// The clock is drawn even without a forecast, with its baseline MARGIN_BOTTOM
				// pixels from the top.
				canvas.drawText(nowTime, MARGIN_LEFT, MARGIN_BOTTOM, txtPaint);
			}
			if(forecast != null){
				int lineStartX = MARGIN_LEFT;
				int lineY = viewHeight - MARGIN_BOTTOM;
				int lineEndX = viewWidth - MARGIN_LEFT;
				//trace line
				canvas.drawLine(lineStartX, lineY, lineEndX, lineY, linePaint);
				
				//yellow points
				int leaveWidth = ((viewWidth - 2 * MARGIN_LEFT) - diameter) / 2;
				// The arc is centred horizontally: on a 1080-wide view with the default radius,
				// leaveWidth is (1080 - 64 - 600) / 2 = 208, so the markers sit at x = 240 and x =
				// 840, exactly one diameter apart.
				int leftYellowPointX = MARGIN_LEFT + leaveWidth;
				int rightYellowPointX = viewWidth - MARGIN_LEFT - leaveWidth;
				canvas.drawCircle(leftYellowPointX, lineY, YELLOW_CIRCLE_RADIUS, circlepaint);
				canvas.drawCircle(rightYellowPointX, lineY, YELLOW_CIRCLE_RADIUS, circlepaint);
				
				//segment
				RectF rect = new RectF(leftYellowPointX, lineY - radius, rightYellowPointX, lineY + radius);
				// The rectangle reaches one radius above and below the baseline; starting at 0
				// degrees (3 o'clock) and sweeping -180 goes counterclockwise through the top, so
				// only the upper half is stroked.
				canvas.drawArc(rect, 0, CIRCLE_END_ANGLE, false, linePaint);
				String sunRize = forecast.getSunRise();/*format hh:mm*/
				String sunSet = forecast.getSunSet();
				// Each time label starts TEXT_SIZE pixels left of its marker and TEXT_SIZE + 16
				// pixels below the baseline.
				canvas.drawText(sunRize, leftYellowPointX - TEXT_SIZE, lineY + TEXT_SIZE + 16, txtPaint);
				canvas.drawText(sunSet, rightYellowPointX - TEXT_SIZE, lineY + TEXT_SIZE + 16, txtPaint);
				
				if(currentAngle != -1){
					//draw add animation point
					int sunWidth = sun.getWidth();
					int sunHeight = sun.getHeight();
					//draw point
					double useAngle = Math.PI / 180;
					// The angle is measured from the left marker: 0 puts the sun at the left end,
					// 90 at (left + radius, lineY - radius) on top, and 180 at the right end.
					double angleHeight = radius * Math.sin(useAngle * currentAngle);
					double angleWidth = radius * Math.cos(useAngle * currentAngle);
					int sunX = (int) (leftYellowPointX + radius - angleWidth);
					int sunY = (int) (lineY - angleHeight);
					
					// Once the sweep reaches 180 the bitmap is replaced, and it stays replaced
					// until setForecast reloads the day image.
					if(currentAngle == 180){
						sun = BitmapFactory.decodeResource(getResources(), R.drawable.empity_sun);
					}
					// The bitmap is centred on the arc point; the wedge drawn next starts at 9
					// o'clock and sweeps clockwise through the top by currentAngle, with useCenter
					// true, so the elapsed part of the day is filled.
					canvas.drawBitmap(sun, sunX - sunWidth/2, sunY - sunHeight / 2, circlepaint);
					//draw  segemnet
					canvas.drawArc(rect, 180, currentAngle, true,  coverPaint);
				}
			}
			
			
			
		}catch (Exception e){
			e.printStackTrace();
		}
		
		super.onDraw(canvas);
	}
	
	private void init(){
		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Subtracting 0x55000000 from opaque white lowers only the alpha byte, from 0xFF to 0xAA,
		// giving a partly transparent white.
		linePaint.setColor(Color.WHITE - 0x55000000);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(2f);
		linePaint.setStyle(Style.STROKE);
		
		txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		txtPaint.setColor(Color.WHITE);
		txtPaint.setAntiAlias(true);
		txtPaint.setStrokeWidth(2f);
		txtPaint.setStyle(Style.FILL);
		txtPaint.setTextSize((float)TEXT_SIZE);
		
		coverPaint = new Paint(Paint.DITHER_FLAG);
		coverPaint.setAntiAlias(true);
		coverPaint.setStrokeWidth(3f);
		coverPaint.setStyle(Style.FILL);
		coverPaint.setColor(FILL_COLOR);
		// Every gradient stop is FILL_COLOR, so the shader paints a flat colour over the wedge.
		Shader mShader = new LinearGradient(0, 0, 100, 100,
                new int[] { FILL_COLOR, FILL_COLOR, FILL_COLOR, FILL_COLOR,
                		FILL_COLOR }, null, Shader.TileMode.REPEAT);
        coverPaint.setShader(mShader);
		
		circlepaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlepaint.setColor(0xFFF9D732);
		circlepaint.setAntiAlias(true);
        circlepaint.setStrokeWidth(3f);
        circlepaint.setStyle(Style.FILL);
        
        sun = BitmapFactory.decodeResource(getResources(), R.drawable.widget_clear_day, null);
        
        // Starts the one-second clock loop at construction, before the view is attached.
        handler.sendEmptyMessageDelayed(100, 1000);
	}
	
	public int getCurrentAngle(){
		// -1 is returned without a forecast or when parsing or rounding fails; onDraw then skips
		// the sun.
		int ret = -1;
		if(forecast != null){
			try{
				String date = forecast.getDate();//yyyy-MM-dd
				String sunRize = forecast.getSunRise();//hh:mm
				String sunSet = forecast.getSunSet();//hh:mm
				
				long sunrize = getTimeMillSeconds(new StringBuilder(String.valueOf(
						date)).append("|").append(sunRize).toString());
				
				long sunset = getTimeMillSeconds(new StringBuilder(String.valueOf(
						date)).append("|").append(sunSet).toString());
				
				long current = System.currentTimeMillis();
				
				double currentpoor = current - sunrize;
				double sunSetPoor = sunset - sunrize;
				// Fraction of daylight elapsed, rounded to two decimals: sunrise 06:00, sunset
				// 18:00 and a current time of 15:00 give 0.75, so the angle is 135. Before sunrise
				// the fraction is negative, giving a negative angle; if sunrise and sunset parse
				// to the same value, the ratio is infinite or NaN, BigDecimal throws, and -1 is
				// kept.
				double percent = getContrastValue((currentpoor / sunSetPoor), 2);
				if(percent <= 1){
					ret = (int) (Math.abs(CIRCLE_END_ANGLE) * percent);
				} else if(percent > 1){
					// After sunset the angle is capped at 180.
					ret = Math.abs(CIRCLE_END_ANGLE);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
		
		return ret;
    	
    }
	
	/**
     * 转换 yyyy-MM-dd|HH:mm 格式的时间为ms值，失败时返回-1
     */
    public long getTimeMillSeconds(String time){
    	long ret = -1;
  
    	try{
    		// Null or blank input returns -1 without parsing; the pattern uses 24-hour HH and the
    		// device's default time zone.
    		if(time != null && time.trim().length() != 0){
    			SimpleDateFormat format;
    			format = new SimpleDateFormat("yyyy-MM-dd|HH:mm");
    			
    			Date date = format.parse(time);
    			ret = date.getTime();
    		}
		}catch (Exception e){
			e.printStackTrace();
		}
		return ret;
    }
	
    /**
     * 得到 yyyy-MM-dd HH:mm:ss 格式的当前时间字符串
     * @return String
     */
    public String getCurrentTimeValue(){
    	String ret = null;
    	try{
    		long time = System.currentTimeMillis();
    		Date date = new Date(time);
    		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			ret = format.format(date);
		}catch (Exception e){
			e.printStackTrace();
		} 
		
		return ret;
    }

	/**
	 * Rounds half up on the exact binary value of the double: 0.125 becomes 0.13 and 0.344 becomes
	 * 0.34.
	 */
	public double getContrastValue(double value, int scale){
		BigDecimal bd = new BigDecimal(value);
		double ret = bd.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
		return ret;
	}
    
}
