// Stand-in for me.piruin.quickaction.QuickAction (not served by any registry): a popup window
// anchored below a view that lists ActionItems (icon and title) in a row (orientation 0) or a
// column, and reports the tapped item.
package me.piruin.quickaction;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class QuickAction {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public interface OnActionItemClickListener {
        void onItemClick(ActionItem item);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    private static int defaultColor = 0xFFFFFFFF;
    private static int defaultTextColor = 0xFF000000;

    private final Context context;
    private final int orientation;
    private final List<ActionItem> items = new ArrayList<>();
    private final PopupWindow window;
    private int color = defaultColor;
    private int textColor = defaultTextColor;
    private OnActionItemClickListener itemClickListener;
    private OnDismissListener dismissListener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        window = new PopupWindow(context);
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setOnDismissListener(() -> {
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    public static void setDefaultColor(int color) {
        defaultColor = color;
    }

    public static void setDefaultTextColor(int color) {
        defaultTextColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorRes(int colorRes) {
        setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextColorRes(int colorRes) {
        setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void addActionItem(ActionItem item) {
        items.add(item);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show(View anchor) {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(orientation == HORIZONTAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (ActionItem item : items) {
            TextView view = new TextView(context);
            view.setText(item.getTitle());
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            if (item.getIconRes() != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
            }
            // Tapping an item reports it but leaves the popup open in this stub, unlike the
            // library, which dismisses the popup after a non-sticky item is tapped.
            view.setOnClickListener(v -> {
                if (itemClickListener != null) itemClickListener.onItemClick(item);
            });
            content.addView(view);
        }
        window.setBackgroundDrawable(new ColorDrawable(color));
        window.setContentView(content);
        // Always drops straight below the anchor with no arrow; the library draws an arrow
        // pointing at the anchor and can show the popup above it when there is no room below.
        window.showAsDropDown(anchor);
    }

    public void dismiss() {
        window.dismiss();
    }
}
