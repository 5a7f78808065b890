package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Difference blend with an intensity. */
public class GPUImageDifferenceBlendFilter extends IntensityBlendFilter {
    public GPUImageDifferenceBlendFilter() {
        super("abs(base - overlay)");
    }
}
