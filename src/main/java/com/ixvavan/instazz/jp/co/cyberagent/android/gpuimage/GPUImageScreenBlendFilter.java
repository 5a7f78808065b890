package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Screen blend with an intensity. */
public class GPUImageScreenBlendFilter extends IntensityBlendFilter {
    public GPUImageScreenBlendFilter() {
        super("1.0 - (1.0 - base) * (1.0 - overlay)");
    }
}
