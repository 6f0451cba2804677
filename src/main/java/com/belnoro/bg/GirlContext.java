/*
 * Holds one lock flag, a current stage index and a key, plus a list of HotSpot arrays with one
 * array per stage; a new instance starts locked at stage 0.
 */
package com.belnoro.bg;

import java.util.List;

public class GirlContext {
	public boolean locked;
	public int stageNum;
	public String key;
	/**
	 * The constructor does not set this array, so it stays null until assigned.
	 */
	public Long[] stageTimes;
	
	private List<HotSpot[]> stages;

	public GirlContext(String key, List<HotSpot[]> stages){
		this.locked = true;
		this.stageNum = 0;
		this.key = key;
		this.stages = stages;			
	}
	
	public List<HotSpot[]> getStages(){
		return this.stages;
	}
	
	public HotSpot[] getHotspots(int id){
		// Throws IndexOutOfBoundsException when id is outside 0 to stages.size()-1.
		return this.stages.get(id);
	}
}
