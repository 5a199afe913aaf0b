/*
 * Static helpers that pick the enter and exit animations for an activity's next transition through
 * overridePendingTransition, so each should be called right after startActivity or finish.
 */
package com.renrirex.carsharing.utils;

import android.app.Activity;

import com.renrirex.carsharing.R;

public class AnimationUtil {
	
	public static void backAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }
	
	public static void intoArea(Activity activity) {
		activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
	} 
	
	public static void backArea(Activity activity) {
		activity.overridePendingTransition(R.anim.push_bottom_out, R.anim.push_bottom_in);
	} 
}
