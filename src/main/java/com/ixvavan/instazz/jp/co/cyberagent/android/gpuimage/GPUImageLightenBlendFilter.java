package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Lighten blend with an intensity. */
public class GPUImageLightenBlendFilter extends IntensityBlendFilter {
    public GPUImageLightenBlendFilter() {
        super("max(base, overlay)");
    }
}
