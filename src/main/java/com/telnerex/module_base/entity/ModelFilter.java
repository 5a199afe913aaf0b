/*
 * Wraps a list of ModelInfo that this class never creates, so it is null until filled.
 */
package com.telnerex.module_base.entity;

import java.io.Serializable;
import java.util.List;

public class ModelFilter implements Serializable {
    private List<ModelInfo> modelInfo;

    public List<ModelInfo> getModelInfo() {
        return modelInfo;
    }
}
