package com.ixvavan.instazz.myselfy;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMixBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOpacityFilter;

/**
 * Tools for the GPUImage filters the editors apply.
 */
public class GPUImageFilterToolsForLutPager {

    /**
     * Turns a seek bar percentage (0 to 100) into the strength of the filter it was made for: the
     * mix of a blend filter or the opacity of an opacity filter. Other filters are left as they are.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void adjust(int percentage) {
            float value = Math.max(0, Math.min(100, percentage)) / 100f;
            if (filter instanceof GPUImageMixBlendFilter) {
                ((GPUImageMixBlendFilter) filter).setMix(value);
            } else if (filter instanceof GPUImageOpacityFilter) {
                ((GPUImageOpacityFilter) filter).setOpacity(value);
            }
        }
    }
}
