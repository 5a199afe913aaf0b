/*
 * Holds the values returned for object storage access: a key id, key secret, STS token, bucket
 * name, endpoint, target path and environment name, each a plain string with its own getter and
 * setter. It extends BaseBean with no annotation, and nothing here checks, combines or expires
 * these values; a caller reads the ones it needs.
 */
package com.renrirex.isv.app.domain;

public class OssBean extends BaseBean {
    /**
     * The field names and their accessors share the spelling accsess, so property names derived
     * from the getters carry that spelling too.
     */
    private String accsessKeyId;
    private String accsessKeySecret;
    private String stsToken;

    private String bucketName;
    private String endpoint;
    private String targetPath;
    private String env;

    public String getAccsessKeyId() {
        return accsessKeyId;
    }

    public void setAccsessKeyId(String accsessKeyId) {
        this.accsessKeyId = accsessKeyId;
    }

    public String getAccsessKeySecret() {
        return accsessKeySecret;
    }

    public void setAccsessKeySecret(String accsessKeySecret) {
        this.accsessKeySecret = accsessKeySecret;
    }

    public String getStsToken() {
        return stsToken;
    }

    public void setStsToken(String stsToken) {
        this.stsToken = stsToken;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }
}
