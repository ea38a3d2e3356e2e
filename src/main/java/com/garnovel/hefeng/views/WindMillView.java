/*
 * Shows two windmills, a small one centered and a larger one shifted left, each drawn as a pole
 * bitmap with a blade bitmap centered on the pole's top. A background thread advances a shared
 * angle, rebuilds both blades from stored bytes rotated to that angle, and requests a redraw.
 * onDraw on the UI thread draws whatever blade bitmaps those fields hold at that moment. Callers
 * start the spin with initRotateThread and end it with killThread.
 */
package com.garnovel.hefeng.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.garnovel.hefeng.weather.HeFengProperties;
import com.garnovel.hefeng.weather.R;

/**
 * 风车旋转视图
 */
public class WindMillView extends View
{
	private static final int WINDMILL_SAPCE = 120;

	private Bitmap pillar;
	private Bitmap spiral;
	
	private Bitmap bigPillar;
	private Bitmap bigSpiral;
	
	/**
	 * Encoded copies of the images; on every tick the rotate thread decodes fresh blades from the
	 * two blade arrays.
	 */
	private byte[] pillarByte;
	private byte[] spiralByte;
	
	private byte[] bigPillarByte;
	private byte[] bigSpiralByte;
	
	private int windMillWidth;
	private int windMillHeight;
	
	private Paint paint;
	
	private RotateThread rotateThread;
	
	/**
	 * Blade angle in degrees, always a multiple of 12 from 0 to 348, advanced only by the rotate
	 * thread.
	 */
	private int currentRotate = 0;
	
	public WindMillView(Context context)
	{
		super(context);
		initAttrs();
	}
	
	public WindMillView(Context context , AttributeSet attrs)
	{
		super(context , attrs);
		initAttrs();
	}

	public WindMillView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initAttrs();
	}
	
	private void initAttrs()
	{
		pillarByte = HeFengProperties.Bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.drawable.bigpole));
		spiralByte = HeFengProperties.Bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.drawable.blade_s));
		
		bigPillarByte = HeFengProperties.Bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.drawable.bigpole2));
		bigSpiralByte = HeFengProperties.Bitmap2Bytes(BitmapFactory.decodeResource(getResources(), R.drawable.blade_big));
		
		pillar = HeFengProperties.Bytes2Bimap(pillarByte);
		spiral = HeFengProperties.Bytes2Bimap(spiralByte);
		
		bigPillar = HeFengProperties.Bytes2Bimap(bigPillarByte);
		bigSpiral = HeFengProperties.Bytes2Bimap(bigSpiralByte);
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);
	}
	
	public void initRotateThread()
	{
		try
		{
			// The null check stops repeated calls from starting a second thread; once killThread
			// clears the field, a new thread can be started.
			if (rotateThread == null)
			{
				rotateThread = new RotateThread();
				rotateThread.start();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void killThread()
	{
		try
		{
			if (rotateThread != null)
			{
				rotateThread.interrupt();
				rotateThread = null;// 让线程为空 等待垃圾回收器回收
				System.gc();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		windMillWidth = getDefaultSize(0, widthMeasureSpec);
		windMillHeight = getDefaultSize(0, heightMeasureSpec);
		
		setMeasuredDimension(windMillWidth, windMillHeight);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			if (pillar != null && spiral != null)
			{
				int pillarWidth = pillar.getWidth();
				int pillarHeight = pillar.getHeight();
				
				int pillarLeft = (windMillWidth - pillarWidth) / 2;
				int pillarTop = windMillHeight - pillarHeight;
				canvas.drawBitmap(pillar, pillarLeft, pillarTop , paint);
				
				int spiralWidth = spiral.getWidth();
				int spiralHeight = spiral.getHeight();
				
				int spiralLeft = (windMillWidth - spiralWidth) / 2;
				// The blade's top sits half its height above the pole top, so its center lands on
				// the pole top. With a view height of 800, a 300-high pole tops out at 500 and a
				// 200-high blade spans 400 to 600. A rotated bitmap's size changes with the angle,
				// so centering on each frame's own width and height keeps the hub in place.
				int spiralTop = pillarTop - spiralHeight / 2;
				canvas.drawBitmap(spiral, spiralLeft, spiralTop , paint);
			}
			
			if (bigPillar != null && bigSpiral != null)
			{
				int pillarWidth = bigPillar.getWidth();
				int pillarHeight = bigPillar.getHeight();
				
				// Same placement as the small windmill, moved 120 pixels left.
				int pillarLeft = ((windMillWidth - pillarWidth) / 2) - WINDMILL_SAPCE;
				int pillarTop = windMillHeight - pillarHeight;
				canvas.drawBitmap(bigPillar, pillarLeft, pillarTop , paint);
				
				int spiralWidth = bigSpiral.getWidth();
				int spiralHeight = bigSpiral.getHeight();
				
				int spiralLeft = ((windMillWidth - spiralWidth) / 2) - WINDMILL_SAPCE;
				int spiralTop = pillarTop - spiralHeight / 2;
				canvas.drawBitmap(bigSpiral, spiralLeft, spiralTop , paint);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDraw(canvas);
	}
	
	public class RotateThread extends Thread
	{

		@Override
		public void run()
		{
			super.run();
			
			try
			{
				while (true)
				{
					// Interrupting the thread wakes this sleep with an InterruptedException, which
					// the outer catch takes, and the loop ends.
					Thread.sleep(100);
					currentRotate += 12;
					// Twelve degrees per 100 ms tick gives 30 ticks, about three seconds, per
					// turn; 348 + 12 wraps to 0.
					if (currentRotate >= 360)
						currentRotate = 0;
					
					// 小风车旋转
					Bitmap small = HeFengProperties.Bytes2Bimap(spiralByte);
					spiral = rotate(small, currentRotate);
					
					// 大风车旋转
					Bitmap big = HeFengProperties.Bytes2Bimap(bigSpiralByte);
					bigSpiral = rotate(big, currentRotate);
					
					// Of the angles 0 to 348 in steps of 12, only 0, 120 and 240 pass, so this
					// runs three times per turn.
					if (currentRotate % 120 == 0)
						System.gc();
					
					postInvalidate();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		public void interrupt()
		{
			try
			{
				super.interrupt();
				// Thread.stop is also called, and any exception from either call is ignored.
				super.stop();
			}
			catch (Exception e)
			{
			}
		}
	}
	
	/**
	* @param b 需要旋转的图片
	* @param degrees 输入旋转度数
	* 
	* @return 返回旋转后的图片
	*/
	public Bitmap rotate(Bitmap b, int degrees)
	{
		// At 0 degrees, or with a null bitmap, the input comes back as is. When createBitmap makes
		// a new bitmap the input is recycled, so callers must not reuse the bitmap they passed in.
		// If memory runs out, the unrotated input is returned.
		if (degrees != 0 && b != null)
		{
			Matrix m = new Matrix();
			m.setRotate(degrees);
			try
			{
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
				if (b != b2)
				{
					b.recycle();
					b = b2;
				}
			}
			catch (OutOfMemoryError e)
			{
				System.gc();
			}
		}
		
		return b;
	}

}
