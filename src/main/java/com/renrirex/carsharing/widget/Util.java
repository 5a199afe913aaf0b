package com.renrirex.carsharing.widget;

import android.os.Build;

public class Util {

  /**
   * Each flag matches exactly one API level, not that level and later.
   */
  static final boolean IS_JBMR2 = Build.VERSION.SDK_INT == 18;
  static final boolean IS_ISC = Build.VERSION.SDK_INT == 14;
  static final boolean IS_GINGERBREAD_MR1 = Build.VERSION.SDK_INT == 10;


}
