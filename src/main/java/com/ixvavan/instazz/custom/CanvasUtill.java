/*
 * Keeps a Context and a RelativeLayout root view. The constructor accepts only a RelativeLayout.
 */
package com.ixvavan.instazz.custom;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CanvasUtill  {

    private Context mcontext;
    private RelativeLayout mainLayout;

    private LinearLayout btn169,btn916,btn45,btn54,btn23,btn32,btn34,btn43,btn3_5,btn5_3,btn7_5,btn5_7,btn16_10,btn10_16,btn21,btn12,btn11;
    private ImageView img169,img916,img45,img54,img12,img23,img11,img43,img21,img34,img32;
    private TextView txt169,txt916,txt45,txt54,txt12,txt23,txt11,txt43,txt21,txt34,text32;

    public CanvasUtill(Context context, View view){

            // Any other view type, including null (instanceof is false for null), makes the
            // constructor throw a RuntimeException.
            if (view instanceof RelativeLayout) {
                this.mainLayout = (RelativeLayout) view;
                this.mcontext = context;



            } else {
                throw new RuntimeException("Exception");
            }
        }




    }
