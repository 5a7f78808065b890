/*
 * Callback that receives the adapter position of a tapped edit-effect menu entry.
 */
package com.ixvavan.instazz.activities.editeffect;

public interface EditEffectClickInterface {
    void  onEditEffectItemClick(int position);
}
