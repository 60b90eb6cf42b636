/*
 * Lists point-log entries in a ListView, with one recycled row per SignListBean showing its stage
 * text, description, signed point change and formatted time. setList supplies the list, and
 * getCount reports zero until then. getTime turns a timestamp string in seconds into a date-time
 * string.
 */
package com.lorriza.zdm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorriza.zdm.R;
import com.lorriza.zdm.bean.SignListBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PointLogListViewAdapter extends BaseAdapter
{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SignListBean> list;
    public PointLogListViewAdapter(Context context)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {

        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {

        return position;
    }

    public void setList(ArrayList<SignListBean> list){this.list = list;}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.listview_point_log_item, parent, false);
            holder = new ViewHolder();
            holder.tvDesc = convertView.findViewById(R.id.tvDesc);
            holder.tvSn = convertView.findViewById(R.id.tvSn);
            holder.tvPoints = convertView.findViewById(R.id.tvPoints);
            holder.tvAddTimeText = convertView.findViewById(R.id.tvAddTimeText);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        SignListBean bean = list.get(position);
        holder.tvDesc.setText(bean.getStagetext());
        holder.tvSn.setText(bean.getPl_desc());
        // Positive amounts get an explicit plus sign, so 5 shows as +5, while zero and negative
        // values such as -3 are shown as stored. A non-numeric value throws NumberFormatException.
        if (Integer.valueOf(bean.getPl_points())>0){
            holder.tvPoints.setText("+" +bean.getPl_points());
        }else{
            holder.tvPoints.setText(bean.getPl_points());
        }

        holder.tvAddTimeText.setText(getTime(bean.getPl_addtime()));
        return convertView;
    }
    /**
     * Parses with Integer.parseInt, so the timestamp must be a whole number of seconds within int
     * range or NumberFormatException is thrown. Formatting uses the device's default time zone.
     */
    public static String getTime(String timeStamp){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");	//要转换的时间格式
        Long times = Long.valueOf(timeStamp);
        int t = Integer.parseInt(timeStamp);
        // 时间戳转换成时间
        String sd = sdf.format(new Date((long) t * 1000));
        return sd;
    }
    class ViewHolder
    {
        TextView tvDesc;
        TextView tvSn;
        TextView tvPoints;
        TextView tvAddTimeText;
    }
}
