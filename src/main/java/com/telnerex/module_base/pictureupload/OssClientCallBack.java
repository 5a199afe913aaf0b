package com.telnerex.module_base.pictureupload;

import com.alibaba.sdk.android.oss.OSSClient;
import com.telnerex.dalrebex.order.entity.OssBean;

/**
 * 取得 STS 凭证并建好 OSSClient 后的回调
 */
public interface OssClientCallBack {
    /** 凭证与客户端已就绪（在后台线程回调） */
    void initSuccess(OssBean ossBean, OSSClient oss);

    /** 获取凭证失败 */
    void initFail(String msg);
}
