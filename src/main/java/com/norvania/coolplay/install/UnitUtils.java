/*
 * Converts dp to pixels and formats byte counts, large counts and Unix timestamps in seconds as
 * display text.
 */
package com.norvania.coolplay.install;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UnitUtils {

    public static float dpToPx(Context context, float dp) {
        return applyDimension(context, TypedValue.COMPLEX_UNIT_DIP, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        // Truncates rather than rounds: 1.7dp at density 1.5 is 2.55px, returned as 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static float applyDimension(Context context, int unit, float value) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        return TypedValue.applyDimension(unit, value, metrics);
    }
    
    public static String formatBytes(long bytes){
    	// 1572864 bytes gives 1.50M; below 1M the kilobytes are cut to a whole number, so 1536
    	// gives 1K.
    	if(bytes/(1024*1024) > 0){  
        	DecimalFormat df = new DecimalFormat("#.00");  
        	return df.format(bytes/(float)(1024*1024))+"M";  
        }  
        if(bytes/1024 > 0){  
        	return (bytes/1024)+"K";  
        }  
        return bytes+"B";  
    }
    
    public static String formatCount(long num){
    	if(num < 10000){  
		    return String.valueOf(num);
		}  
		// Exactly 100000000 is not over the limit and prints 10000万+; 250000000 prints 2亿+, and
		// 12345 prints 1万+.
		if(num > 100000000){  
		    return String.valueOf(num/100000000).concat("亿+");
		}  
    	return String.valueOf(num/10000).concat("万+");
    }
    
    public static String formatDate(long dateInSeconds){
    	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    	String result = "";
    	// Seconds are multiplied by 1000 in long arithmetic, and the date is formatted in the
    	// default time zone.
    	Date date = new Date(dateInSeconds*1000);
    	result = format.format(date);
    	return result;
    }
    
}
