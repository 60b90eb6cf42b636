/*
 * Dialog from the dialog_new_zhuanji layout with a row container, a close control and a second
 * text view. The constructor looks up the views, keeps a LayoutInflater for later, and makes
 * tv_sure dismiss the dialog. setList then appends one dialog_collection_item row to ll_contain
 * for each element of the given list.
 */
package com.lorriza.zdm.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorriza.zdm.R;

import java.util.ArrayList;

public class CollectionZhuanjiDialog extends Dialog{
   public  TextView tvCancle = null;
   public  TextView tvNew = null;
   public LinearLayout contain = null;
   public OnSureClickListener listener = null;
    public LayoutInflater inflater = null;
    public CollectionZhuanjiDialog(Context context) {
        super(context,R.style.MyProgressDialog);
        setContentView(R.layout.dialog_new_zhuanji);
        // The view with id tv_sure is held in the field tvCancle; its click handler below closes
        // the dialog.
        tvCancle = (TextView) findViewById(R.id.tv_sure);
        tvNew = (TextView) findViewById(R.id.iv_new);
        contain = (LinearLayout) findViewById(R.id.ll_contain);
        // The inflater is kept so setList can build item rows later with this dialog's context.
        inflater = LayoutInflater.from(context);
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(OnSureClickListener listener){
        this.listener = listener;
    }

  public void setList(ArrayList list){
      // A null or empty list adds nothing; otherwise rows are appended, so calling setList twice
      // stacks both batches, e.g. lists of 2 and 3 give 5 rows.
      if (list!=null&&list.size()>0){
          for (int i=0;i<list.size();i++){
              // With a null parent the row's root layout attributes are not applied; addView then
              // gives it the container's default layout params.
              View view = inflater.inflate(R.layout.dialog_collection_item,null);
              TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
              ImageView  ivDefault = (ImageView) view.findViewById(R.id.iv_default);
              ImageView ivSure = (ImageView) view.findViewById(R.id.iv_sure);
              contain.addView(view);
          }
      }
  }
    public interface OnSureClickListener{
        public void restult(String value);
    }
}
