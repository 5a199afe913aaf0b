// Stand-in for Aliyun Sophix hot-fix (com.taobao.sophix), not served by the registry: told how loading a patch went.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
