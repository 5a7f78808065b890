package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Darken blend with an intensity. */
public class GPUImageDarkenBlendFilter extends IntensityBlendFilter {
    public GPUImageDarkenBlendFilter() {
        super("min(base, overlay)");
    }
}
