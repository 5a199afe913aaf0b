/*
 * Callbacks for flipping between two views by type and for a menu image.
 */
package com.renrirex.carsharing.listener;

import android.view.View;
import android.widget.ImageView;

public interface MapFragmentListener {

	void FlipView(View start, View end,int type);
	
	void menuListener(ImageView v);
}
