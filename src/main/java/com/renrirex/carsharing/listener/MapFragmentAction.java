/*
 * A single callback for the side-drawer action on a map screen.
 */
package com.renrirex.carsharing.listener;

public interface MapFragmentAction {

	//侧拉栏
	public void menuAction();
}
