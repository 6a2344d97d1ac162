/*
 * Draws a bar split into three colored rectangles whose widths are fractions of the view width,
 * with a curved, gradient-filled shape above them that narrows from the full width at the top to
 * one segment. setFractions stores the fractions and redraws, onSizeChanged sets the vertical
 * bounds and the shaders, and onDraw builds the curved paths and keeps reusing them until that
 * segment moves.
 */
package com.valdaza.linearcolorbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class LinearColorBar extends LinearLayout
{
	private float firstFraction;
	private float secondFraction;
	private float thirdFraction;

	private int leftColor = 0xFF0099CC;
	private int middleColor = 0xFF0099CC;
	private int rightColor = 0xFF292929;

	private boolean reversed;

	/**
	 * Instantiates a new linear color bar.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public LinearColorBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// LinearLayout skips onDraw by default, so drawing has to be turned on for the bar to
		// appear.
		setWillNotDraw(false);

		fillPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setStyle(Paint.Style.FILL);
		gradientPaint.setAntiAlias(true);

		edgePaint.setStyle(Paint.Style.STROKE);
		// Edges are 2 pixels wide on high-density screens and denser ones, and 1 pixel otherwise.
		strokeWidth = getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH ? 2 : 1;
		edgePaint.setStrokeWidth(strokeWidth);
		edgePaint.setAntiAlias(true);
	}

	/**
	 * Sets the fractions.
	 *
	 * @param firstFraction the first fraction
	 * @param secondFraction the second fraction
	 * @param thirdFraction the third fraction
	 */
	public final void setFractions(float firstFraction, float secondFraction, float thirdFraction)
	{
		this.firstFraction = firstFraction;
		this.secondFraction = secondFraction;
		this.thirdFraction = thirdFraction;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		int width = getWidth();
		// Example: width 200 and fractions 0.25, 0.5 and 0.25 give ends 50, 150 and 200, so the
		// curve spans 50 to 150.
		int firstEnd = (int)(width * firstFraction);
		int secondEnd = firstEnd + (int)(width * secondFraction);
		int thirdEnd = (int)(width * thirdFraction) + secondEnd;
		// the curved edge spans the middle segment, or the last one when reversed
		int start = firstEnd;
		int end = secondEnd;
		if (reversed)
		{
			start = secondEnd;
			end = thirdEnd;
		}

		if (lastStart != start || lastEnd != end)
		{
			fillPath.reset();
			edgePath.reset();
			// When the segment has no width, both paths stay empty and neither the curve nor the
			// gradient is drawn.
			if (start < end)
			{
				int top = bounds.top;
				fillPath.moveTo(start, bounds.top);
				// The shape runs from the segment's left edge up to just past the view's left
				// edge, across the top, and back down to the segment's right edge.
				fillPath.cubicTo(start, 0, -2, top, -2, 0);
				fillPath.lineTo(width + 2 - 1, 0);
				fillPath.cubicTo(width + 2 - 1, top, end, 0, end, bounds.top);
				fillPath.close();

				float inset = strokeWidth + 0.5f;
				edgePath.moveTo(-2 + inset, 0);
				edgePath.cubicTo(-2 + inset, top, start + inset, 0, start + inset, bounds.top);
				edgePath.moveTo(width + 2 - 1 - inset, 0);
				edgePath.cubicTo(width + 2 - 1 - inset, top, end - inset, 0, end - inset, bounds.top);
			}
			lastStart = start;
			lastEnd = end;
		}

		if (!edgePath.isEmpty())
		{
			canvas.drawPath(edgePath, edgePaint);
			canvas.drawPath(fillPath, gradientPaint);
		}
		if (firstEnd > 0)
		{
			bounds.left = 0;
			bounds.right = firstEnd;
			fillPaint.setColor(leftColor);
			canvas.drawRect(bounds, fillPaint);
			width -= firstEnd;
		}
		else
		{
			firstEnd = 0;
		}
		if (firstEnd < secondEnd)
		{
			bounds.left = firstEnd;
			bounds.right = secondEnd;
			fillPaint.setColor(middleColor);
			canvas.drawRect(bounds, fillPaint);
			width -= secondEnd - firstEnd;
		}
		else
		{
			secondEnd = firstEnd;
		}
		// the last segment fills the remaining width
		int lastRight = width + secondEnd;
		// In the example, width has dropped to 50 by here, so lastRight is 200 and the last
		// rectangle spans 150 to 200; thirdFraction never changes it.
		if (secondEnd < lastRight)
		{
			bounds.left = secondEnd;
			bounds.right = lastRight;
			fillPaint.setColor(rightColor);
			canvas.drawRect(bounds, fillPaint);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		int height = getPaddingTop() - getPaddingBottom();
		if (height < 0)
			height = 0;
		bounds.top = height;
		bounds.bottom = getHeight();
		// Masking with 0x00ffffff clears the alpha byte, so the fill fades from transparent at the
		// top to the segment's color.
		if (reversed)
			gradientPaint.setShader(new LinearGradient(0, 0, 0, height - 2, rightColor & 0x00ffffff, rightColor, Shader.TileMode.CLAMP));
		else
			gradientPaint.setShader(new LinearGradient(0, 0, 0, height - 2, middleColor & 0x00ffffff, middleColor, Shader.TileMode.CLAMP));
		edgePaint.setShader(new LinearGradient(0, 0, 0, height / 2, 0x00A0A0A0, 0xFFA0A0A0, Shader.TileMode.CLAMP));
	}

	/**
	 * Shared drawing rectangle: its top and bottom come from onSizeChanged, and its left and right
	 * are reset for each segment in onDraw.
	 */
	final Rect bounds = new Rect();
	final Paint fillPaint = new Paint();
	/**
	 * Segment ends the cached paths were built for; the paths are rebuilt only when start or end
	 * differs from these.
	 */
	int lastStart;
	int lastEnd;
	final Path fillPath = new Path();
	final Path edgePath = new Path();
	final Paint gradientPaint = new Paint();
	final Paint edgePaint = new Paint();
	int strokeWidth;
}
