/*
 * Callback through which the menu adapter reports the position of a tapped row.
 */
package com.ixvavan.instazz.canvas;

public interface CanvasClickInterface {
    void onCanvasItemClick(int posistion);
}
