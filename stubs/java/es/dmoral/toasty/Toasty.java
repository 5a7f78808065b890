// Stand-in for es.dmoral.toasty.Toasty (not served by any registry): a toast drawn as a warning
// (amber background, dark text, with a warning sign when withIcon is set).
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {
    private Toasty() {
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(withIcon ? "\u26A0 " + message : message);
        text.setTextColor(Color.BLACK);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad / 2, pad, pad / 2);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.rgb(255, 193, 7));
        bg.setCornerRadius(pad);
        text.setBackground(bg);
        toast.setView(text);
        return toast;
    }
}
