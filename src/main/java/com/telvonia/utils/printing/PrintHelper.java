package com.telvonia.utils.printing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.telvonia.R;
import com.telvonia.utils.GlobalController;

import java.io.File;

public class PrintHelper {
    /**
     * Order matches the four text columns that rowTexts builds for a product line: quantity, name,
     * price, total.
     */
    private static int[] headerColumnIds ={
                      R.string.label_header_quantity,
                      R.string.label_header_name,
                      R.string.label_header_price,
                      R.string.label_header_per_total};
    
    /**
     * Two entries, matching the two texts rowTexts returns for transaction items.
     */
    private static int[] reportColumnIds ={
                      R.string.label_print_date,
                      R.string.label_print_revenue};
    
    private static int[] getHeaderColumnIds(){
    	return headerColumnIds;
    }
    
    private static int[] getReportColumnIds(){
    	return reportColumnIds;
    }
    
    public static int[] columnIdsFor(BasePrintRenderer.PrintType type) {
    	// Every type other than REPORT gets the four product header columns.
    	return type == BasePrintRenderer.PrintType.REPORT ? getReportColumnIds() : getHeaderColumnIds();
    }
    
    public enum ScaleMode{CROP,FIT};
    
    public static  Bitmap loadHeaderBitmap() {
        File dir = GlobalController.getAppContext().getDir("textBitmaps", Context.MODE_PRIVATE);
        final File file = new File(dir, "headerDetailBitmap.png");
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        // The first full decode only supplies the target size; the result is decoded again from
        // the file through the sampled path and the first bitmap is recycled.
        Bitmap scaledBitmap = decodeScaled(file, bitmap.getWidth(), bitmap.getHeight(), ScaleMode.FIT) ;
        bitmap.recycle();
        return scaledBitmap ;
    }
    
    public static Bitmap decodeScaled(File bitmapFile, int measuredWidth, int measuredHeight, ScaleMode scaleMode) {
        Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        
        BitmapFactory.decodeFile(bitmapFile.getPath(), options);
        
        // Set the inSampleSize so the image isn't bigger than the size
        // we're displaying it at.
        options.inJustDecodeBounds = false;
        // Bounds come from the first pass with inJustDecodeBounds set, so no pixels are allocated
        // until the second decode.
        options.inSampleSize = computeSampleSize(options.outWidth, options.outHeight, measuredWidth, measuredHeight, scaleMode);        
        return BitmapFactory.decodeFile(bitmapFile.getPath(), options);
    }
	
    /**
     * @param origWidth
     *            the original image's decoded width
     * @param origHeight
     *            the original image's decoded height
     * @param maxWidth
     *            the target width
     * @param maxHeight
     *            the target height
     * @param scaleMode
     *            whether to fit inside the target or to crop to it
     * @return the sample size to use for decoding the original at roughly the target size while
     *         keeping the same aspect ratio as the original.
     */
    public static  int computeSampleSize(
            int origWidth, int origHeight, int maxWidth, int maxHeight, ScaleMode scaleMode) {
    	// Fitting: sample by the side that exceeds the target the most
    	if (scaleMode == ScaleMode.FIT) { 
    		// original is relatively wider than the target, scale based on width
    		if ((float)origWidth/(float)origHeight > (float)maxWidth/(float)maxHeight)   {
    			// Integer division floors, so the sample size errs toward a larger decode; a
    			// result below 1 makes BitmapFactory decode at full size.
    			return origWidth / maxWidth ;
    		}
    		// scale based on height
    		else
    			return origHeight / maxHeight ;
    	}
    	// Cropping: sample by the side that exceeds the target the least, so the result still covers it
        else {
    		// original is relatively wider than the target, scale based on height
    		if ((float)origWidth/(float)origHeight > (float)maxWidth/(float)maxHeight) 
    			return origHeight / maxHeight ;
    		// scale based on width
    		else
    			return origWidth / maxWidth ;		
    	}
    }
}
