/*
 * An Activity subclass with no members of its own; all of its behaviour comes from Activity.
 */
package com.renrirex.carsharing.ui;

import android.app.Activity;

public class ScanResultActivity extends Activity {
}
