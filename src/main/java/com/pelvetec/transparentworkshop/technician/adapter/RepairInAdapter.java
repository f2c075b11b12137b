/*
 * Renders HandTask records into item_repairin rows with two actions. One opens a shared
 * BreakDialog with the task's status, station code and id. The other opens a shared
 * RepairFinishDialog with its id and status. Rows whose status equals Constant.BREAK_STATUS hide
 * both actions. Both dialogs come in through the constructor and the task list through setData;
 * until setData is called the count is zero.
 */
package com.pelvetec.transparentworkshop.technician.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bm.corelibs.util.ViewHolder;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.dialog.BreakDialog;
import com.pelvetec.transparentworkshop.technician.dialog.RepairFinishDialog;

import java.util.List;

public class RepairInAdapter extends BaseAdapter {

    private Context context;

    private List<HandTask> list;

    private final BreakDialog breakDialog;

    private RepairFinishDialog repairFinishDialog;

    public RepairInAdapter(Context context, BreakDialog breakDialog, RepairFinishDialog repairFinishDialog) {
        this.breakDialog = breakDialog;
        this.repairFinishDialog = repairFinishDialog;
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
        if (null == convertView) {
            // Inflation happens only for a fresh row; recycled rows keep their item_repairin
            // children.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_repairin, null);
        }
        final HandTask handTask = list.get(position);
        final TextView breakState = (TextView) ViewHolder.get(convertView, R.id.tv_break);
        TextView tvLicensePlateNumber = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
        tvLicensePlateNumber.getPaint().setFakeBoldText(true);//车牌号码加粗
        TextView tvDateTime = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
        TextView tvRepairType = (TextView) ViewHolder.get(convertView, R.id.tv_repair_type);
        TextView tvSeriesName = (TextView) ViewHolder.get(convertView, R.id.tv_series_name);
        //设置显示数据
        tvRepairType.setText("维修类型:" + handTask.repairDesc);
        tvSeriesName.setText("车系车型:" + handTask.brandName + " " + handTask.seriesName);
        TextView tvStation = (TextView) ViewHolder.get(convertView, R.id.tv_station);
        TextView tvFinish = (TextView) ViewHolder.get(convertView, R.id.tv_finish);
        //根据订单状态设置中断操作和维修完成操作的可见性
        if (handTask.status.equals(Constant.BREAK_STATUS)) {
            breakState.setVisibility(View.INVISIBLE);
            breakState.setClickable(false);
            tvFinish.setVisibility(View.INVISIBLE);
            tvFinish.setClickable(false);
        } else {
            breakState.setVisibility(View.VISIBLE);
            breakState.setClickable(true);
            tvFinish.setVisibility(View.VISIBLE);
            tvFinish.setClickable(true);
        }
        tvDateTime.setText("时间:" + handTask.updateTime);
        // One-based numbering: position 2 shows "3." before the plate number.
        tvLicensePlateNumber.setText((position + 1) + "." + handTask.carNumber);
        //设置工位
        if (!TextUtils.isEmpty(handTask.saName)) {
            tvStation.setText("顾问：" + handTask.saName + "    工位：" + handTask.stationName);
        } else {
            tvStation.setText(handTask.stationName);
        }
        // Listeners are reattached on each bind and capture this row's task, so a recycled row
        // never opens a dialog for its previous task.
        breakState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values must be set before show because the same dialog instance serves
                // every row.
                breakDialog.setStatus(handTask.status);
                breakDialog.setStationCode(handTask.stationCode);
                breakDialog.setId(handTask.id);
                breakDialog.show();
            }
        });
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repairFinishDialog.setId(handTask.id);
                repairFinishDialog.setStatus(handTask.status);
                repairFinishDialog.show();
            }
        });
        return convertView;
    }

    /**
     * Stores the given list reference and triggers a redraw; null yields zero rows.
     */
    public void setData(List<HandTask> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
