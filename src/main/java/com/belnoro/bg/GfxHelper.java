/*
 * Decodes the bitmaps for a header, a set of level buttons or a six-frame animation, picking
 * drawable resources from fixed if-else chains keyed by indices 0 to 3, where index n selects the
 * resources named with n+1 (partId 2, levelId 1 gives btn_e3_l2 and anim_e3_l2_*). All three
 * methods decode through the single shared Options object, so a flag set on it applies to every
 * later decode. Each call decodes new bitmaps and keeps no reference to them. An index pair
 * outside the table yields null rather than an exception.
 */
package com.belnoro.bg;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class GfxHelper {
	/**
	 * Shared by every decode in this class; it is created once when the class loads, and the
	 * static block below sets its flag before any method can run.
	 */
	private static BitmapFactory.Options ops = new BitmapFactory.Options();
    
    static {
    	// Marks decoded bitmaps purgeable: on the Android versions that honour it, the system may
    	// drop a bitmap's pixel memory under pressure and decode it again from the resource when
    	// it is next used; from Lollipop on the flag is ignored.
    	ops.inPurgeable = true;
    }
	
	/**
	 * Zwraca obrazek naglowka, w zaleznosci od epizodu
	 */
    public static Bitmap getHeaderLevel(Resources res, int episodeId){
    	// Starts null so the chain below only has to assign on a match.
    	Bitmap image = null;
    	// episodeId is zero-based, with the same numbering as partId in the methods below: 0 gives
    	// header_e1 and 3 gives header_e4. BitmapFactory.decodeResource returns null when a
    	// resource can't be decoded, so even a matched id can return null.
    	if (episodeId==0) image = BitmapFactory.decodeResource(res,R.drawable.header_e1, ops);
    	else if (episodeId==1) image = BitmapFactory.decodeResource(res,R.drawable.header_e2, ops);
    	else if (episodeId==2) image = BitmapFactory.decodeResource(res,R.drawable.header_e3, ops);
    	else if (episodeId==3) image = BitmapFactory.decodeResource(res,R.drawable.header_e4, ops);
    	// Any episodeId outside 0..3 leaves image null, so the caller gets null rather than an
    	// exception.
    	return image;
    }
    
    /**
     * Zwraca tablice z bitmapami guzikow (w zaleznosci od epizodu i ID poziomu)
     */
    public static Bitmap[] getLevelButtons(Resources res, int partId, int levelId){
    	
    	// The returned slots are laid out as [plain, select, lock]: index 0 is the plain button
    	// resource, 1 its _select resource and, where present, 2 its _lock resource. Callers pick
    	// a state by index, so this order must be the same in every branch.
    	Bitmap[] buttonArray = null;
    	
    	// The first level of part 0 is the only pair given two slots, because it has no _lock
    	// resource. Reading index 2 for this pair throws ArrayIndexOutOfBoundsException, so code
    	// that wants the lock image must check the array length first.
    	if (partId==0 && levelId==0){

        	buttonArray = new Bitmap[2];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l1, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l1_select, ops);    		
    	}
    	else if (partId==0 && levelId==1){

        	// From here on, every pair allocates three slots. For example, partId 0 with levelId 1
        	// gives btn_e1_l2, btn_e1_l2_select and btn_e1_l2_lock, in that order.
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l2, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l2_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l2_lock, ops);    		
    	}
    	else if (partId==0 && levelId==2){

        	// levelId 2 maps to the _l3 resources; the level index is offset by one in the same
        	// way as the part index.
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l3, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l3_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l3_lock, ops);    		
    	}
    	else if (partId==0 && levelId==3){

        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l4, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l4_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e1_l4_lock, ops);    		
    	}    	
    	
    	else if (partId==1 && levelId==0){

        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l1, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l1_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l1_lock, ops);    		
    	}
    	else if (partId==1 && levelId==1){

        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l2, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l2_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l2_lock, ops);    		
    	}
    	else if (partId==1 && levelId==2){

        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l3, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l3_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l3_lock, ops);    		
    	}
    	else if (partId==1 && levelId==3){

        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l4, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l4_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e2_l4_lock, ops);    		
    	}    	
    	
    	else if (partId==2 && levelId==0){
    		buttonArray = new Bitmap[3];
    		buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l1, ops);
    		buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l1_select, ops);
    		buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l1_lock, ops);    		
    	}
    	else if (partId==2 && levelId==1){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l2, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l2_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l2_lock, ops);    		
    	}
    	else if (partId==2 && levelId==2){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l3, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l3_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l3_lock, ops);    		
    	}
    	else if (partId==2 && levelId==3){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l4, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l4_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e3_l4_lock, ops);    		
    	}    	
      	
    	else if (partId == 3 && levelId == 0){
    		buttonArray = new Bitmap[3];
    		buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l1, ops);
    		buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l1_select, ops);
    		buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l1_lock, ops);    		
    	}
    	else if (partId == 3 && levelId == 1){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l2, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l2_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l2_lock, ops);    		
    	}
    	else if (partId == 3 && levelId == 2){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l3, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l3_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l3_lock, ops);    		
    	}
    	else if (partId == 3 && levelId == 3){
        	buttonArray = new Bitmap[3];
        	buttonArray[0] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l4, ops);
        	buttonArray[1] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l4_select, ops);
        	buttonArray[2] =  BitmapFactory.decodeResource(res,R.drawable.btn_e4_l4_lock, ops);    		
    	}    	
    	
    	else{
    		// Reached for any partId or levelId outside 0..3, including negative values. Callers
    		// must null-check the result before indexing it.
    		buttonArray = null;
    	}
    	
    	// Because each call decodes fresh bitmaps, asking twice for the same pair yields two
    	// separate sets of bitmaps.
    	return buttonArray;
    }
   
    /**
     * Zwraca tablice z bitmapami animacji
     */
    public static Bitmap[] getGirlAnimation(Resources res, int partId, int levelId){
    	
    	// Every matching pair gets six frames. frames[0] to frames[5] are loaded from the
    	// resources suffixed _1 to _6 in that order, so stepping through the array by index plays
    	// them in resource order.
    	Bitmap[] frames = null;
    	
    	// Unlike getLevelButtons, all sixteen partId/levelId pairs, including 0/0, get the same
    	// six-slot shape, so a caller can rely on frames.length being 6 whenever the result is
    	// non-null.
    	if (partId==0 && levelId==0){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l1_6, ops);
    	}
    	
    	else if (partId==0 && levelId==1){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l2_6, ops);
    	}
        
    	else if (partId==0 && levelId==2){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l3_6, ops);
    	}
        
    	else if (partId==0 && levelId==3){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e1_l4_6, ops);
    	}
    	
    	else if (partId==1 && levelId==0){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l1_6, ops);
    	}
    	
    	else if (partId==1 && levelId==1){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l2_6, ops);
    	}
        
    	else if (partId==1 && levelId==2){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l3_6, ops);
    	}
        
    	else if (partId==1 && levelId==3){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e2_l4_6, ops);
    	}
    	
    	else if (partId==2 && levelId==0){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l1_6, ops);
    	}
    	
    	else if (partId==2 && levelId==1){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l2_6, ops);
    	}
        
    	else if (partId==2 && levelId==2){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l3_6, ops);
    	}
        
    	else if (partId==2 && levelId==3){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e3_l4_6, ops);
    	}    	
    	
    	else if (partId==3 && levelId==0){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l1_6, ops);
    	}
    	
    	else if (partId==3 && levelId==1){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l2_6, ops);
    	}
        
    	else if (partId==3 && levelId==2){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l3_6, ops);
    	}
        
    	else if (partId==3 && levelId==3){
			frames = new Bitmap[6];
			frames[0] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_1, ops);
			frames[1] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_2, ops);
			frames[2] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_3, ops);
			frames[3] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_4, ops);
			frames[4] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_5, ops);
			frames[5] =  BitmapFactory.decodeResource(res, R.drawable.anim_e4_l4_6, ops);
    	}    	
    	
    	else{
    		// Any other pair returns null, so a caller looping over frames.length must check for
    		// null first.
    		frames = null;
    	}
    	
    	// Each matching call decodes six bitmaps. Repeated calls for the same level therefore
    	// create new copies rather than sharing earlier ones.
    	return frames;
    }    
    
}
