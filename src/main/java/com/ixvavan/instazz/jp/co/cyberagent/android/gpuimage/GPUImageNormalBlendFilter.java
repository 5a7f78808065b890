package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Normal blend with an intensity. */
public class GPUImageNormalBlendFilter extends IntensityBlendFilter {
    public GPUImageNormalBlendFilter() {
        super("overlay");
    }
}
