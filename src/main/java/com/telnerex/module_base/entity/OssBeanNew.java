package com.telnerex.module_base.entity;

import java.io.Serializable;

/**
 * Holds object-storage settings as seven read-only strings, covering key values, a token, a
 * bucket, an endpoint, a target path and an environment tag, filled only by deserialization since
 * nothing here sets them.
 */
public class OssBeanNew implements Serializable {
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;
    private String bucketName;
    private String endpoint;
    /**
     * A plain string; no joining with the bucket or endpoint and no separator handling happens in
     * this class.
     */
    private String targetPath;
    private String env;

    public String getAccsessKeyId() {
        return accsessKeyId;
    }

    public String getAccsessKeySecret() {
        return accsessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getEnv() {
        return env;
    }
}
