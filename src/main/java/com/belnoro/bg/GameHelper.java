/*
 * Builds the tap-target data for four characters: each uniform id maps to a named context holding
 * four stages of three hotspots. Coordinates are written for a 480 by 800 reference screen, and
 * getHotspot rescales them to the current display when each hotspot is made. Contexts must
 * therefore be built after BaseActivity.DISP_WIDTH and DISP_HEIGHT hold the real display size.
 */
package com.belnoro.bg;

import com.velletra.game.BaseActivity;

import java.util.LinkedList;
import java.util.List;

public class GameHelper {

	/**
	 * Ids 0 to 3 select a context, and any other id throws IllegalStateException rather than
	 * returning null; each call builds a fresh context.
	 */
	public static GirlContext getGirlContext( int uniformId ) {
		
		GirlContext context = null;
		
		if( uniformId == 0 ) {
			context = loadAnnabel();
		} else if( uniformId == 1 ) {
			context = loadClare();
		} else if( uniformId == 2 ) {
			context = loadCarmella();
		} else if( uniformId == 3 ) {
			context = loadSweet();
		} else {
			throw new IllegalStateException( "No context found for uniformId -> " + uniformId );
		}
		
		return context;
	}
	
	private static GirlContext loadAnnabel() {
		
		// NURSE
		
		String ladyName = "nurse";
		
		// Each stage lists three hotspots by their top-left corner in reference coordinates;
		// stages are added in order, so index 0 of the list is stage1.
		HotSpot [] stage1 = { 
				getHotspot( 180f, 465f ),
				getHotspot( 237f, 314f ),
				getHotspot( 217f, 203f )
		}; 
		HotSpot [] stage2 = { 
				getHotspot( 205f, 497f ),
				getHotspot( 186f, 202f ),
				getHotspot( 279f, 390f )
		};
		HotSpot [] stage3 = { 
				getHotspot( 214f, 350f ),
				getHotspot( 162f, 536f ),
				getHotspot( 175f, 235f )
		};
		HotSpot [] stage4 = { 
				getHotspot( 190f, 284f ),
				getHotspot( 245f, 190f ),
				getHotspot( 232f, 403f )
		};
		
		List<HotSpot[]> stages = new LinkedList<HotSpot[]>();
		stages.add( stage1 );
		stages.add( stage2 );
		stages.add( stage3 );
		stages.add( stage4 );
		
		GirlContext ladyContext = new GirlContext( ladyName, stages );
		
		return ladyContext;
		
	}
	
	private static GirlContext loadClare() {
		
		// MAID
		
		String ladyName = "maid";
		
		HotSpot [] stage1 = { 
				getHotspot( 155f, 570f ),
				getHotspot( 247f, 397f ),
				getHotspot( 235f, 232f )
		}; 
		HotSpot [] stage2 = { 
				getHotspot( 216f, 202f ),
				getHotspot( 270f, 296f ),
				getHotspot( 239f, 503f )
		};
		HotSpot [] stage3 = { 
				getHotspot( 240f, 390f ),
				getHotspot( 176f, 570f ),
				getHotspot( 190f, 250f )
		};
		HotSpot [] stage4 = { 
				getHotspot( 227f, 285f ),
				getHotspot( 202f, 436f ),
				getHotspot( 207f, 580f )
		};
		
		List<HotSpot[]> stages = new LinkedList<HotSpot[]>();
		stages.add( stage1 );
		stages.add( stage2 );
		stages.add( stage3 );
		stages.add( stage4 );
		
		GirlContext ladyContext = new GirlContext( ladyName, stages );
		
		return ladyContext;
	}
	
	private static GirlContext loadCarmella() {
		
		// ARMY
		
		String ladyName = "army";
		
		HotSpot [] stage1 = { 
				getHotspot( 221f, 346f ),
				getHotspot( 165f, 502f ),
				getHotspot( 222f, 229f )
		}; 
		HotSpot [] stage2 = { 
				getHotspot( 171f, 425f ),
				getHotspot( 255f, 339f ),
				getHotspot( 267f, 200f )
		};
		HotSpot [] stage3 = { 
				getHotspot( 149f, 176f ),
				getHotspot( 236f, 326f ),
				getHotspot( 281f, 210f )
		};
		HotSpot [] stage4 = { 
				getHotspot( 311f, 205f ),
				getHotspot( 263f, 427f ),
				getHotspot( 193f, 224f )
		};
		
		List<HotSpot[]> stages = new LinkedList<HotSpot[]>();
		stages.add( stage1 );
		stages.add( stage2 );
		stages.add( stage3 );
		stages.add( stage4 );
		
		GirlContext ladyContext = new GirlContext( ladyName, stages );
		
		return ladyContext;
	}
	
	private static GirlContext loadSweet() {
		
		// SWEET
		
		String ladyName = "sweet";
		
		HotSpot [] stage1 = { 
				getHotspot( 140f, 257f ),
				getHotspot( 250f, 270f ),
				getHotspot( 230f, 450f )
		}; 
		HotSpot [] stage2 = { 
				getHotspot( 130f, 503f ),
				getHotspot( 245f, 292f ),
				getHotspot( 207f, 426f )
		};
		HotSpot [] stage3 = { 
				getHotspot( 254f, 427f ),
				getHotspot( 180f, 220f ),
				getHotspot( 290f, 250f )
		};
		HotSpot [] stage4 = { 
				getHotspot( 170f, 290f ),
				getHotspot( 300f, 270f ),
				getHotspot( 195f, 470f )
		};
		
		List<HotSpot[]> stages = new LinkedList<HotSpot[]>();
		stages.add( stage1 );
		stages.add( stage2 );
		stages.add( stage3 );
		stages.add( stage4 );
		
		GirlContext ladyContext = new GirlContext( ladyName, stages );
		
		return ladyContext;
	}
	
	/**
	 * Scales a box given by both corners, using the same rules as the two-argument form below but
	 * without adding a default size.
	 */
	private static HotSpot getHotspot( float x1, float y1, float x2, float y2 ) {
		HotSpot hotspot = null;
		
		// Scale by display: a width up to 240 maps 480x800 onto 210x320, a width over 240 up to
		// 360 maps it onto 300x480, exactly 480x854 stretches only y by 854/800, and any other
		// display keeps the reference values.
		if ( BaseActivity.DISP_WIDTH <= 240f ) {
			x1 = x1 * 210f / 480f;
			y1 = y1 * 320f / 800f;
			x2 = x2 * 210f / 480f;
			y2 = y2 * 320f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else if ( BaseActivity.DISP_WIDTH > 240f && BaseActivity.DISP_WIDTH <= 360f ) {
			x1 = x1 * 300f / 480f;
			y1 = y1 * 480f / 800f;
			x2 = x2 * 300f / 480f;
			y2 = y2 * 480f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else if (BaseActivity.DISP_WIDTH == 480f && BaseActivity.DISP_HEIGHT == 854f) {
			x1 = x1 * 480f / 480f;
			y1 = y1 * 854f / 800f;
			x2 = x2 * 480f / 480f;
			y2 = y2 * 854f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else {	
			hotspot = new HotSpot( x1, y1, x2, y2 );
		}
		
		return hotspot;
	}
	
	private static HotSpot getHotspot( float x1, float y1 ) {
		HotSpot hotspot = null;
		// Every two-argument hotspot is a 20 by 25 box in reference units, anchored at its
		// top-left corner.
		float x2 = x1 + 20;
		float y2 = y1 + 25;
		
		// Example: (180, 465) on a 240-wide display becomes the box from (78.75, 186) to (87.5,
		// 196), since x scales by 210/480 and y by 320/800.
		if ( BaseActivity.DISP_WIDTH <= 240f ) {
			x1 = x1 * 210f / 480f;
			y1 = y1 * 320f / 800f;
			x2 = x2 * 210f / 480f;
			y2 = y2 * 320f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else if ( BaseActivity.DISP_WIDTH > 240f && BaseActivity.DISP_WIDTH <= 360f ) {
			x1 = x1 * 300f / 480f;
			y1 = y1 * 480f / 800f;
			x2 = x2 * 300f / 480f;
			y2 = y2 * 480f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else if (BaseActivity.DISP_WIDTH == 480f && BaseActivity.DISP_HEIGHT == 854f) {
			x1 = x1 * 480f / 480f;
			y1 = y1 * 854f / 800f;
			x2 = x2 * 480f / 480f;
			y2 = y2 * 854f / 800f;
			hotspot = new HotSpot( x1, y1, x2, y2 );
		} else {	
			hotspot = new HotSpot( x1, y1, x2, y2 );
		}
		
		return hotspot;
	}
	
}
