package com.midanix;

/**
 * Base of the list models. A model whose id is AdsSDK.NATIVE_ADS_MODEL_ID stands for an ad row;
 * 0, the default, is an ordinary row.
 */
public class BaseAdModelClass {

    private int modelId;

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }
}
