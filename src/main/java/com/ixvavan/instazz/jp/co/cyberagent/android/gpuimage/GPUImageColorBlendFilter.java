package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

/** Colour blend (the overlay's hue and saturation with the base's luminosity) with an intensity. */
public class GPUImageColorBlendFilter extends IntensityBlendFilter {
    public GPUImageColorBlendFilter() {
        super("overlay + vec3(dot(base - overlay, vec3(0.3, 0.59, 0.11)))");
    }
}
