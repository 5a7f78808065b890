// Stand-in for the IndicatorSeekBar library (com.warkiz.widget), which no registry serves:
// the listener the app's seek bars report to.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
