/*
 * The original path is fixed at construction; the compressed path starts null and the flag false
 * until a compressor sets them. Being Serializable, a TImage can be put into an Intent or Bundle.
 */
package com.telnerex.takephoto.model;

import java.io.Serializable;

/**
 * One photo taken or picked: the file as it came and the compressed copy.
 */
public class TImage implements Serializable {

    private String originalPath;
    private String compressPath;
    private boolean compressed;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }
}
