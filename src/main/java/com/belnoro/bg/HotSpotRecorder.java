/*
 * Stores the points passed to addPoint in a circular buffer. On each checkHotSpot call, it scans
 * those points for hits on a hotspot's start and stop squares, and reports to GameState once both
 * squares have been hit.
 */
package com.belnoro.bg;

import android.graphics.PointF;

public class HotSpotRecorder {
	private final static int BUFFER_SIZE = 100;
	private GameState gameState;
	/**
	 * Both flags survive between calls, so start and stop may be hit in separate calls and in
	 * either order. A single point lying inside both squares sets both flags.
	 */
	private boolean startReached = false;
	private boolean stopReached = false;
	
	public PointFCircularBuffer buffer = new PointFCircularBuffer(HotSpotRecorder.BUFFER_SIZE);
	
	public HotSpotRecorder(GameState gameState){
		this.gameState = gameState;
	}
	
	public void addPoint(float x, float y){
		buffer.store(new PointF(x,y));
	}
	
	public boolean checkHotSpot(HotSpot hotSpot){
		boolean result = false;
		
		for (PointF point : buffer.data){
			if (point!=null){
				if (startReached==false){
					startReached = hotSpot.startSpot.contains(point.x, point.y);
					if (startReached) buffer.clear();
				}
				if (stopReached==false){
					stopReached = hotSpot.stopSpot.contains(point.x, point.y);
					if (stopReached) buffer.clear();
				}				
			}
		}

		if (startReached==true && stopReached==true){
			gameState.hotSpotReached();
			// The flags are not tied to a particular HotSpot and are reset only here. If a
			// different hotspot is passed before both are hit, any earlier hit carries over to it.
			startReached = false;
			stopReached = false;
			result = true;
		}
		
		return result;		
	}
}
