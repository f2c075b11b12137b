/*
 * Renders HandTask records into read-only item_repairout rows with no click actions. Each row
 * shows the repair type, brand and series, time, a numbered plate and the saName. Data arrives
 * through setData, and with no list set the adapter reports zero rows.
 */
package com.pelvetec.transparentworkshop.technician.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.corelibs.util.ViewHolder;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;

import java.util.List;

public class RepairOutAdapter extends BaseAdapter {

    private Context context;

    private List<HandTask> list;

    public RepairOutAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation only for fresh rows; recycled rows already carry the item_repairout views.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repairout, null);
        }
        HandTask handTask = list.get(position);
        TextView tvLicensePlateNumber = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
        tvLicensePlateNumber.getPaint().setFakeBoldText(true);//车牌号码加粗
        TextView tvDateTime = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
        TextView tvSaName = (TextView) ViewHolder.get(convertView, R.id.tv_sa_name);
        TextView tvRepairType = (TextView) ViewHolder.get(convertView, R.id.tv_repair_type);
        TextView tvSeriesName = (TextView) ViewHolder.get(convertView, R.id.tv_series_name);
        //设置显示数据
        tvRepairType.setText("维修类型:" + handTask.repairDesc);
        tvSeriesName.setText("车系车型:" + handTask.brandName + " " + handTask.seriesName);
        tvDateTime.setText("时间:" + handTask.updateTime);
        // Position 0 with carNumber X is shown as "1.X".
        tvLicensePlateNumber.setText((position + 1) + "." + handTask.carNumber);
        tvSaName.setText("顾问：" + handTask.saName);
        return convertView;
    }

    /**
     * Replaces the list wholesale with the caller's object and redraws; passing null empties the
     * view since getCount then returns 0.
     */
    public void setData(List<HandTask> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
