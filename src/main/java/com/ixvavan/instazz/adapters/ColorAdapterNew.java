/*
 * Adapter that turns an int array of colours into plain rectangular swatches, one row per entry,
 * with no selection state. getItem returns the boxed colour at a position, and getItemId returns
 * the position itself.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.ixvavan.instazz.R;

public class ColorAdapterNew extends BaseAdapter {

    LayoutInflater inflater;
    GradientDrawable shape;
    Gallery.LayoutParams params;
    private Context context;
    private int[] res;

    public ColorAdapterNew(Context context, int[] res) {
        this.context = context;
        this.res = res;
        int h = (int) context.getResources().getDimension(R.dimen.img_bg_height_width_100);
        params = new Gallery.LayoutParams(h, h);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return res.length;
    }

    @Override
    public Object getItem(int position) {
        return res[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This view is returned as is when inflation or the lookup throws, so a failing row shows
        // as an empty view rather than ending the list.
        View vi = new View(context);
        try {
            vi = inflater.inflate(R.layout.listraw_col, null);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            // Each int is passed directly to setColor as an ARGB colour, so entries must be colour
            // values rather than resource ids.
            shape.setColor(res[position]);
            vi.findViewById(R.id.flColParent).setBackgroundDrawable(shape);
        } catch (IndexOutOfBoundsException e) {
            e.getMessage();
        } catch (Exception e) {
            Log.e(getClass().getName(), "getView Error==>" + e.getMessage());
        }
        return vi;
    }
}
