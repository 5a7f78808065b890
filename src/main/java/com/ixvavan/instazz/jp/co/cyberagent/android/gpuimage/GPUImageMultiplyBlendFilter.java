package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Multiply blend with an intensity. */
public class GPUImageMultiplyBlendFilter extends IntensityBlendFilter {
    public GPUImageMultiplyBlendFilter() {
        super("base * overlay");
    }
}
