/*
 * Shows a numbered list of HandTask records in item_handtask rows, each with a button that hands
 * the row's task id and status to one shared SelectstationDialog and opens it. The list arrives
 * through setData and stays null until then, in which case the count is zero and no rows are
 * built.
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
import com.pelvetec.transparentworkshop.technician.dialog.SelectstationDialog;

import java.util.List;

public class HandTaskAdapter extends BaseAdapter {

    private Context context;

    private List<HandTask> list;

    private SelectstationDialog dialog;

    public HandTaskAdapter(Context context, SelectstationDialog dialog) {
        this.context = context;
        this.dialog = dialog;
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
        // Inflates only when no recycled row is offered; a recycled one already holds the
        // item_handtask children looked up below.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_handtask, null);
        }
        final HandTask handTask = list.get(position);
        final TextView bt = (TextView) ViewHolder.get(convertView, R.id.tv_bt);
        TextView tvLicensePlateNumber = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
        tvLicensePlateNumber.getPaint().setFakeBoldText(true);//车牌号码加粗
        TextView tvSaName = (TextView) ViewHolder.get(convertView, R.id.tv_sa_name);
        TextView tvDateTime = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
        TextView tvRepairType = (TextView) ViewHolder.get(convertView, R.id.tv_repair_type);
        TextView tvSeriesName = (TextView) ViewHolder.get(convertView, R.id.tv_series_name);
        //设置显示数据
        tvRepairType.setText("维修类型:" + handTask.repairDesc);
        // Concatenation prints a null field as "null", so with brandName set and seriesName null
        // the line ends in " null".
        tvSeriesName.setText("车系车型:" + handTask.brandName + " " + handTask.seriesName);
        tvDateTime.setText("时间:" + handTask.updateTime);
        // Numbering is one-based from the adapter position: position 0 with carNumber X shows
        // "1.X".
        tvLicensePlateNumber.setText((position + 1) + "." + handTask.carNumber);
        tvSaName.setText("顾问：" + handTask.saName);
        // A new listener is set on every bind, so a recycled button always targets the task now in
        // this row, not the one it was first built for.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shared by all rows, so id and status must be set before show for
                // it to act on the tapped task.
                dialog.setId(handTask.id);
                dialog.setStatus(handTask.status);
                dialog.show();
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list object itself and redraws; passing null empties the list because
     * getCount then returns 0.
     */
    public void setData(List<HandTask> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
