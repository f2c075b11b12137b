/*
 * Shows mixed search results in one list, choosing for each HandTask one of three row layouts from
 * its status code. Hand-task rows get a station-selection button, in-repair rows get break and
 * finish actions, and repair-out rows are read-only. getItemViewType maps the status to a type,
 * and getView inflates the matching layout only for a fresh row, then fills the fields that layout
 * has. The three dialogs are injected by setters after construction and shared by every row; the
 * list comes from setData.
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
import com.pelvetec.transparentworkshop.technician.dialog.SelectstationDialog;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    /**
     * These values double as view-type ids and must stay within 0 to getViewTypeCount() - 1, hence
     * consecutive numbering from zero.
     */
    public final static int TYPE_HAND_TASK = 0;
    public final static int TYPE_REPAIR_IN = 1;
    public final static int TYPE_REPAIR_OUT = 2;

    private Context context;

    private List<HandTask> list;

    private SelectstationDialog selectStationDialog;

    private BreakDialog breakDialog;

    private RepairFinishDialog finishDialog;

    public SearchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public HandTask getItem(int position) {
        // Returns the task itself and requires setData to have been called, since a null list
        // throws here.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        HandTask handTask = list.get(position);
        String status = handTask.status;
        // status must be non-null, since equals is called on it.
        if (status.equals("10080003")) {
            return TYPE_HAND_TASK;
        }
        if (status.equals("10080006") || status.equals("10080008") || status.equals("10080010") || status.equals(Constant.BREAK_STATUS)) {
            return TYPE_REPAIR_IN;
        }
        if (status.equals("10080007") || status.equals("10080009") || status.equals("10080011")) {
            return TYPE_REPAIR_OUT;
        }
        // Any status outside the listed codes falls to BaseAdapter's default of 0, so such a row
        // is drawn with the hand-task layout and button.
        return super.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct types returned above; the list recycles a convertView
        // only into positions of the same type, which is why getView can assume a non-null
        // convertView already has the matching layout.
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        // No default branch is needed: every type is 0, 1 or 2, so one case always inflates.
        if (null == convertView) {
            switch (itemViewType) {
                case TYPE_HAND_TASK:
                    convertView = inflater.inflate(R.layout.item_handtask, null);
                    break;
                case TYPE_REPAIR_IN:
                    convertView = inflater.inflate(R.layout.item_repairin, null);
                    break;
                case TYPE_REPAIR_OUT:
                    convertView = inflater.inflate(R.layout.item_repairout, null);
                    break;
            }
        }
        final HandTask handTask = list.get(position);
        switch (itemViewType) {
            case TYPE_HAND_TASK:
                final TextView bt = (TextView) ViewHolder.get(convertView, R.id.tv_bt);
                TextView tvLicensePlateNumber = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
                TextView tvSaName = (TextView) ViewHolder.get(convertView, R.id.tv_sa_name);
                TextView tvDateTime = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
                tvDateTime.setText("时间:" + handTask.updateTime);
                // Search rows show the plate number without the position prefix used by the
                // single-type adapters.
                tvLicensePlateNumber.setText(handTask.carNumber);
                tvSaName.setText("顾问：" + handTask.saName);
                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping does nothing until setSelectstationDialog has supplied a dialog.
                        if (selectStationDialog == null) {
                            return;
                        }
                        selectStationDialog.setId(handTask.id);
                        selectStationDialog.setStatus(handTask.status);
                        selectStationDialog.show();
                    }
                });
                break;
            case TYPE_REPAIR_IN:
                final TextView breakState = (TextView) ViewHolder.get(convertView, R.id.tv_break);
                TextView tvLicensePlateNumberI = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
                TextView dataTime = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
                TextView tvStation = (TextView) ViewHolder.get(convertView, R.id.tv_station);
                TextView tvFinish = (TextView) ViewHolder.get(convertView, R.id.tv_finish);
                // Both branches set visibility and clickability so a recycled in-repair row drops
                // the state of its previous task; break-status rows hide both actions but keep
                // their space.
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
                dataTime.setText("时间:" + handTask.updateTime);
                tvLicensePlateNumberI.setText(handTask.carNumber);
                // With an empty or null saName only the station name is shown.
                if (!TextUtils.isEmpty(handTask.saName)) {
                    tvStation.setText("顾问：" + handTask.saName + "    工位：" + handTask.stationName);
                } else {
                    tvStation.setText(handTask.stationName);
                }
                breakState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener and the finish one below use their dialogs without a null
                        // check, so setBreakDialog and setFinishDialog must be called before such
                        // rows can be tapped.
                        breakDialog.setStatus(handTask.status);
                        breakDialog.setStationCode(handTask.stationCode);
                        breakDialog.setId(handTask.id);
                        breakDialog.show();
                    }
                });
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finishDialog.setId(handTask.id);
                        finishDialog.setStatus(handTask.status);
                        finishDialog.show();
                    }
                });
                break;
            case TYPE_REPAIR_OUT:
                TextView tvLicensePlateNumberO = (TextView) ViewHolder.get(convertView, R.id.tv_license_plate_number);
                TextView dataTimeO = (TextView) ViewHolder.get(convertView, R.id.tv_handtime);
                TextView tvSaNameO = (TextView) ViewHolder.get(convertView, R.id.tv_sa_name);
                dataTimeO.setText("时间:" + handTask.updateTime);
                tvLicensePlateNumberO.setText(handTask.carNumber);
                tvSaNameO.setText("顾问：" + handTask.saName);
                break;
        }
        return convertView;
    }

    public void setSelectstationDialog(SelectstationDialog selectstationDialog) {
        selectStationDialog = selectstationDialog;
    }

    public void setBreakDialog(BreakDialog breakDialog) {
        this.breakDialog = breakDialog;
    }

    public void setFinishDialog(RepairFinishDialog finishDialog) {
        this.finishDialog = finishDialog;
    }

    /**
     * Stores the caller's list and redraws; a null list yields zero rows.
     */
    public void setData(List<HandTask> list) {
        this.list = list;
        notifyDataSetChanged();
    }
}
