package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Colour burn blend with an intensity. */
public class GPUImageColorBurnBlendFilter extends IntensityBlendFilter {
    public GPUImageColorBurnBlendFilter() {
        super("1.0 - (1.0 - base) / max(overlay, vec3(0.0001))");
    }
}
