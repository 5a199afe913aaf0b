/*
 * Contract for a card pager that exposes a base elevation, the card view at each position and the
 * card count.
 */
package com.telnerex.module_order.adapter;

import androidx.cardview.widget.CardView;

public interface CardAdapter {
 
    int MAX_ELEVATION_FACTOR = 3;
 
    float getBaseElevation();
 
    CardView getCardViewAt(int position);
 
    int getCount();
}
