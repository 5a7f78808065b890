// Stand-in for me.piruin.quickaction.ActionItem (not served by any registry): one entry of a
// QuickAction popup.
package me.piruin.quickaction;

import androidx.annotation.DrawableRes;

public class ActionItem {
    private final int actionId;
    private final String title;
    private final int iconRes;

    public ActionItem(int actionId, String title, @DrawableRes int iconRes) {
        this.actionId = actionId;
        this.title = title;
        this.iconRes = iconRes;
    }

    public int getActionId() {
        return actionId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }
}
