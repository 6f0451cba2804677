/*
 * Builds a few shapes from a start point and a stop point: a square target around each point,
 * their midpoint, and a larger box around each point that is stretched toward the other point.
 * draw paints these shapes as overlays, with yellow boxes, squares that are red or green depending
 * on whether the hotspot is active, and a red midpoint marker.
 */
package com.belnoro.bg;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

public class HotSpot {
	public RectF startSpot, stopSpot, startBigRect, stopBigRect;
	public PointF centerPoint;
	public boolean firstEntered = false;
	
	/**
	 * Static, so each construction overwrites it for the whole class based on display width. For
	 * example, with DISP_WIDTH 300 it becomes 30, and a start point at (100,100) gets a startSpot
	 * from 70 to 130 on both axes.
	 */
	private static int POINT_SPOT_SIZE = 25;
	private static float SMALLER_DIST_MULTIPLIER = 0.4f;
	private Paint paintRed, paintYellow, paintGreen;
	
	public HotSpot(float x1, float y1, float x2, float y2){
		this.paintRed = new Paint();
		this.paintRed.setColor(Color.RED);
		this.paintYellow = new Paint();
		this.paintYellow.setColor(Color.YELLOW);
		this.paintGreen = new Paint();
		this.paintGreen.setColor(Color.GREEN);
		
	    if (BBActivity.DISP_WIDTH <= 240){
	    	POINT_SPOT_SIZE = 25;
	    }
	    else if (BBActivity.DISP_WIDTH > 240 && BBActivity.DISP_WIDTH <=360) {
	    	POINT_SPOT_SIZE = 30;
	    }
	    else {
	    	POINT_SPOT_SIZE = 45;
	    }
		
		this.startSpot = new RectF(x1 - POINT_SPOT_SIZE, y1 - POINT_SPOT_SIZE, x1 + POINT_SPOT_SIZE, y1 + POINT_SPOT_SIZE);
		this.stopSpot = new RectF(x2 - POINT_SPOT_SIZE, y2 - POINT_SPOT_SIZE, x2 + POINT_SPOT_SIZE, y2 + POINT_SPOT_SIZE);
		this.centerPoint = new PointF(Math.min(x1, x2) + (Math.abs(x2 - x1)/2), Math.min(y1, y2) + (Math.abs(y2 - y1)/2));
		
		// Worked example: with start (100,100) and stop (200,100), dxy_g is half the distance, 50,
		// and dxy_l is 0.4 of that, 20. startBigRect then spans x 80..150, y 80..150, and
		// stopBigRect spans x 150..220, y 80..150. Each box reaches dxy_g toward the other point
		// and only dxy_l away from it.
		float dxy_g = (float)Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2))/2;
		float dxy_l = dxy_g * HotSpot.SMALLER_DIST_MULTIPLIER;
		
		this.startBigRect = new RectF(
				(x1<=x2)?x1-dxy_l:x1-dxy_g,
				(y1<=y2)?y1-dxy_l:y1-dxy_g, 
				(x1<=x2)?x1+dxy_g:x1+dxy_l, 
				(y1<=y2)?y1+dxy_g:y1+dxy_l
				);
		
		this.stopBigRect = new RectF(
				(x2<=x1)?x2-dxy_l:x2-dxy_g,
				(y2<=y1)?y2-dxy_l:y2-dxy_g, 
				(x2<=x1)?x2+dxy_g:x2+dxy_l, 
				(y2<=y1)?y2+dxy_g:y2+dxy_l
				);
	}

	public void draw(Canvas canvas, boolean currentlyActive){
		// The big boxes are painted first so the smaller squares and the midpoint marker stay
		// visible on top of them.
		canvas.drawRect(this.startBigRect, this.paintYellow);
		canvas.drawRect(this.stopBigRect, this.paintYellow);
		canvas.drawRect(this.startSpot, currentlyActive?paintGreen:this.paintRed);
		canvas.drawPoint(this.centerPoint.x, this.centerPoint.y, this.paintRed);
		canvas.drawRect(this.centerPoint.x - 3, this.centerPoint.y - 3, this.centerPoint.x + 3, this.centerPoint.y + 3, this.paintRed);
		canvas.drawRect(this.stopSpot, currentlyActive?paintGreen:this.paintRed);
	}
}
