/*
 * Draws a header: the view's tag text near the top-left, and a horizontal rule beneath it that
 * spans the measured width less a margin on each side. One paint serves both, so the size, color
 * and stroke setters change the text and the line together, and each setter triggers a redraw.
 */
package com.garnovel.hefeng.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class WeatherLinearLayout extends View
{
	/**
	 * Left inset in pixels for the title, and the inset at both ends of the rule.
	 */
	private static final int TITLE_MARHGIN = 32;
	
	private Paint titlePaint;
	
	private int layoutWidth;
	private int layoutHeight;
	
	
	public WeatherLinearLayout(Context context)
	{
		super(context);
		init();
	}
	
	public WeatherLinearLayout(Context context , AttributeSet attrs)
	{
		this(context , attrs , 0);
	}
	
	public WeatherLinearLayout(Context context , AttributeSet attrs , int defStyle)
	{
		super(context , attrs , defStyle);
		init();
	}
	
	private void init()
	{
		titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		titlePaint.setAntiAlias(true);
		titlePaint.setColor(Color.WHITE);
		titlePaint.setTypeface(Typeface.SANS_SERIF);
		titlePaint.setTextSize(60F);
		titlePaint.setStrokeWidth(2F);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// getDefaultSize returns the spec size for exact or at-most specs and 0 when unspecified;
		// the stored width later decides where the rule ends.
		layoutWidth = getDefaultSize(0, widthMeasureSpec);
		layoutHeight = getDefaultSize(0, heightMeasureSpec);
		
		setMeasuredDimension(layoutWidth, layoutHeight);
	}
	
	public int getLayoutWidth()
	{
		return layoutWidth;
	}

	public int getLayoutHeight()
	{
		return layoutHeight;
	}

	public void setTitleTextSize(float textSize)
	{
		if (titlePaint != null)
		{
			titlePaint.setTextSize(textSize);
			invalidate();
		}
	}
	
	public void setTitleTextColor(int color)
	{
		if (titlePaint != null)
		{
			titlePaint.setColor(color);
			invalidate();
		}
	}

	public void setLineStroke(float strokeWidth)
	{
		if (titlePaint != null)
		{
			titlePaint.setStrokeWidth(strokeWidth);
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		try
		{
			// The heading comes from the view tag, so callers set it with setTag; the text
			// baseline sits at y = 64.
			String title = getTag().toString();
			if (title != null)
				canvas.drawText(title, TITLE_MARHGIN, 64, titlePaint);
			
			float startX = TITLE_MARHGIN;
			// With a width of 1080 the rule runs from x = 32 to x = 1048 at y = 96, which is 32
			// pixels below the title baseline.
			float stopX = layoutWidth - TITLE_MARHGIN;
			float startY = 96;
			float stopY = startY;
			canvas.drawLine(startX , startY , stopX ,stopY , titlePaint);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDraw(canvas);
	}
}
