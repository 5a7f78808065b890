/*
 * The step tests base: a base of 0.4 gives 2·base·overlay, and 0.6 gives screen.
 */
package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Overlay blend with an intensity. */
public class GPUImageOverlayBlendFilter extends IntensityBlendFilter {
    public GPUImageOverlayBlendFilter() {
        super("mix(2.0 * base * overlay, 1.0 - 2.0 * (1.0 - base) * (1.0 - overlay), step(0.5, base))");
    }
}
