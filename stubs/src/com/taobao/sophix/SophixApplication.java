// Stand-in for Aliyun Sophix hot-fix (com.taobao.sophix, alicloud-android-hotfix), not served by the registry: the
// Application base class of the hot-fix stub application. There is never a patch here, so it is a plain Application.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
