/*
 * Gallery adapter that draws one solid-colour swatch per ColMod and marks which swatch is
 * selected. setSelecetionPos sets the favs flag on at most one item and refreshes the list.
 * getView then reads each item's colour and flag to fill the swatch background and to show or hide
 * the selection overlay. The ColMod list is held by reference, so flag changes are visible to
 * whoever passed it in.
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
import com.ixvavan.instazz.model.ColMod;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {

    LayoutInflater inflater;
    GradientDrawable shape;
    Gallery.LayoutParams params;
    private Context context;
    private int[] res;
    private ArrayList<ColMod> colMods;

    public ColorAdapter(Context context, ArrayList<ColMod> colMods) {
        this.context = context;
        this.colMods = colMods;
        int h = (int) context.getResources().getDimension(R.dimen.img_bg_height_width_100);
        params = new Gallery.LayoutParams(h, h);
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return colMods.size();
    }

    public void setSelecetionPos(int pos) {
        // An empty list returns without notifying. For example, pos 2 in a list of five leaves
        // only item 2 true, while a pos outside the list clears every flag.
        if (colMods.size() > 0) {
            for (int i = 0; i < colMods.size(); i++) {
                if (i == pos) {
                    colMods.get(i).setFavs(true);
                } else {
                    colMods.get(i).setFavs(false);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return colMods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = new View(context);
        // A new row is inflated on each call and convertView is not reused. If inflation or a
        // lookup throws, the exception is swallowed or logged, and the blank or partly built view
        // is still returned.
        try {
            vi = inflater.inflate(R.layout.listraw_col, null);
            shape = new GradientDrawable();
            shape.setShape(GradientDrawable.RECTANGLE);
            shape.setColor(colMods.get(position).getKolor());
            vi.findViewById(R.id.flColParent).setBackgroundDrawable(shape);
            if (colMods.get(position).isFavs()) {
                vi.findViewById(R.id.relativelayoutSelectedColorView).setVisibility(View.VISIBLE);
            } else {
                vi.findViewById(R.id.relativelayoutSelectedColorView).setVisibility(View.GONE);
            }
        } catch (IndexOutOfBoundsException e) {
            e.getMessage();
        } catch (Exception e) {
            Log.e(getClass().getName(), "getView Error==>" + e.getMessage());
        }
        return vi;
    }
}
