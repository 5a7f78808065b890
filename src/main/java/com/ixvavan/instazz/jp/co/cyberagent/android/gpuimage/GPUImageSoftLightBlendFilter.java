package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Soft light blend with an intensity. */
public class GPUImageSoftLightBlendFilter extends IntensityBlendFilter {
    public GPUImageSoftLightBlendFilter() {
        super("(1.0 - 2.0 * overlay) * base * base + 2.0 * overlay * base");
    }
}
