/*
 * Draws a seven-slot daily sign-in strip: each slot pairs a cover image with a QiandaoImageView
 * badge, and both are collected in display order so a day index can address them. After inflation,
 * setDatas works out from the signed-day count, the reward list and the current day which slots
 * show as claimed rewards, which as today's tappable sign-in badge and which as plain future days.
 */
package com.lorriza.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yindamen.ydm.R;
import com.lorriza.zdm.bean.DaySignBean;

import java.util.ArrayList;

public class QIandaoView extends LinearLayout {
    public ImageView ivCove1, ivCove2, ivCove3, ivCove4, ivCove5, ivCove6, ivCove7;
    public QiandaoImageView ivJifen1, ivJifen2, ivJifen3, ivJifen4, ivJifen5, ivJifen6, ivJifen7;
    /**
     * Cover images for days one to seven; index i is day i + 1.
     */
    private ArrayList<ImageView> coves;
    /**
     * Badges for days one to seven, in the same order as coves, so one index selects both views of
     * a day.
     */
    private ArrayList<QiandaoImageView> points;

    public QIandaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public QIandaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QIandaoView(Context context) {
        super(context);
        init(context);
    }

    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.qiandao_view_top, this);
        ivCove1 = view.findViewById(R.id.iv_cove1);
        ivCove2 = view.findViewById(R.id.iv_cove2);
        ivCove3 = view.findViewById(R.id.iv_cove3);
        ivCove4 = view.findViewById(R.id.iv_cove4);
        ivCove5 = view.findViewById(R.id.iv_cove5);
        ivCove6 = view.findViewById(R.id.iv_cove6);
        ivCove7 = view.findViewById(R.id.iv_cove7);
        ivJifen1 = view.findViewById(R.id.iv_jifen1);
        ivJifen2 = view.findViewById(R.id.iv_jifen2);
        ivJifen3 = view.findViewById(R.id.iv_jifen3);
        ivJifen4 = view.findViewById(R.id.iv_jifen4);
        ivJifen5 = view.findViewById(R.id.iv_jifen5);
        ivJifen6 = view.findViewById(R.id.iv_jifen6);
        ivJifen7 = view.findViewById(R.id.iv_jifen7);
        // Both lists are filled in day order; setDatas relies on that order and on there being
        // exactly seven entries.
        coves = new ArrayList<>();
        coves.add(ivCove1);
        coves.add(ivCove2);
        coves.add(ivCove3);
        coves.add(ivCove4);
        coves.add(ivCove5);
        coves.add(ivCove6);
        coves.add(ivCove7);
        points = new ArrayList<>();
        points.add(ivJifen1);
        points.add(ivJifen2);
        points.add(ivJifen3);
        points.add(ivJifen4);
        points.add(ivJifen5);
        points.add(ivJifen6);
        points.add(ivJifen7);
    }

    /**
     * list must hold at most seven entries, and at least signed_days when signed_days is positive,
     * or the get calls below go out of bounds.
     */
    public void setDatas(int signed_days, ArrayList<DaySignBean> list, int days) {
        // Nothing signed yet: day one becomes the tappable "type3" badge and the rest are
        // numbered; with seven entries the later labels read "2" to "7".
        if (signed_days <= 0) {
            coves.get(0).setVisibility(View.VISIBLE);
            points.get(0).setType("type3", "1");
            for (int i = 0; i < list.size() - 1; i++) {
                points.get(i + 1).setType("type1", "" + (i + 2));
            }
        } else {
            // Example: signed_days 3, seven entries, days 4. Cover 2 is hidden, cover 3 shown,
            // badges 0 to 2 show their reward, badge 3 becomes "type3" labelled "4", and badges 4
            // to 6 read "5" to "7".
            coves.get(signed_days - 1).setVisibility(View.GONE);
            for (int i = 0; i < signed_days; i++) {
                if (signed_days < list.size()) {
                    coves.get(signed_days).setVisibility(View.VISIBLE);
                }
                DaySignBean daySignBean = list.get(i);
                // A "voucher" day shows its voucher price on a "type4" badge; any other day shows
                // its points on a "type2" badge.
                if ("voucher".equals(daySignBean.getGet_type())) {
                    points.get(i).setType("type4", "" + daySignBean.getVoucher_t_price());
                } else {
                    points.get(i).setType("type2", "" + daySignBean.getPoints());
                }
            }
            // Only when days is exactly one past signed_days does the next slot get the tappable
            // badge; otherwise every unsigned slot is plain and numbered from signed_days + 1.
            if (signed_days < list.size() && days == signed_days + 1) {
                int position = signed_days + 1;
                points.get(signed_days).setType("type3", "" + position);
                for (int i = position; i < list.size(); i++) {
                    if (i < list.size()) {
                        points.get(i).setType("type1", "" + (i + 1));
                    }
                }
            } else {
                for (int i = signed_days; i < list.size(); i++) {
                    if (i < list.size()) {
                        points.get(i).setType("type1", "" + (i + 1));
                    }
                }
            }
        }
    }
}
