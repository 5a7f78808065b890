package com.ixvavan.instazz.jp.co.cyberagent.android.gpuimage;

import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;

/**
 * The app's blend filters: a GPUImage two-input blend whose result is mixed with the base image by
 * an intensity (0 to 1, 1 at first). Each subclass gives the blended colour as a GLSL expression of
 * the vec3s base and overlay.
 */
abstract class IntensityBlendFilter extends GPUImageMixBlendFilter {

    IntensityBlendFilter(String blendedRgb) {
        super("varying highp vec2 textureCoordinate;\n"
                + "varying highp vec2 textureCoordinate2;\n"
                + "uniform sampler2D inputImageTexture;\n"
                + "uniform sampler2D inputImageTexture2;\n"
                + "uniform lowp float mixturePercent;\n"
                + "void main() {\n"
                + "  mediump vec4 b = texture2D(inputImageTexture, textureCoordinate);\n"
                + "  mediump vec4 o = texture2D(inputImageTexture2, textureCoordinate2);\n"
                + "  mediump vec3 base = b.rgb;\n"
                + "  mediump vec3 overlay = o.rgb;\n"
                + "  mediump vec3 blended = clamp(" + blendedRgb + ", 0.0, 1.0);\n"
                + "  gl_FragColor = vec4(mix(base, blended, o.a * mixturePercent), b.a);\n"
                + "}", 1.0f);
    }

    public void setIntensity(float intensity) {
        setMix(intensity);
    }
}
