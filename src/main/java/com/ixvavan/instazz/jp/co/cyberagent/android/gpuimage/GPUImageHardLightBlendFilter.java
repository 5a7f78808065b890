/*
 * The step tests overlay: an overlay below 0.5 multiplies, and anything else screens.
 */
package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Hard light blend with an intensity. */
public class GPUImageHardLightBlendFilter extends IntensityBlendFilter {
    public GPUImageHardLightBlendFilter() {
        super("mix(2.0 * base * overlay, 1.0 - 2.0 * (1.0 - base) * (1.0 - overlay), step(0.5, overlay))");
    }
}
