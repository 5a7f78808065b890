/*
 * BaseAdapter that lists font samples, showing each Font_Model's name rendered in its own
 * typeface. getView inflates a row only when no recycled view is offered. It caches the TextView
 * in a ViewHolder stored as the view's tag, and it rebinds the text and typeface on every call.
 */
package com.ixvavan.instazz.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixvavan.instazz.R;
import com.ixvavan.instazz.model.Font_Model;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<Font_Model> fontDataList;

    public FontAdapter(Context context, ArrayList<Font_Model> arrayList) {
        this.mContext = context;
        this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fontDataList = arrayList;
    }

    @Override
    public int getCount() {
        return this.fontDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.fontDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder tag, so findViewById runs once per
        // inflated row instead of once per bind.
        if (view == null) {
            view = this.inflater.inflate(R.layout.listraw_textfont, null);
            viewHolder = new ViewHolder();
            viewHolder.textstring = view.findViewById(R.id.tvTextFont);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both text and typeface are set on every bind, because a recycled row still holds the
        // previous row's font.
        viewHolder.textstring.setText(this.fontDataList.get(position).getFontName());
        viewHolder.textstring.setTypeface(this.fontDataList.get(position).getFontFace());
        return view;
    }

    public class ViewHolder {
        TextView textstring;

        public ViewHolder() {
        }
    }
}
