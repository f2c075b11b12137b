/*
 * Dialog for choosing interrupt reasons for a work order. The caller fills the tag layout with
 * setReason and sets the station code, id, status and listener. Each change in tag selection
 * rebuilds a comma-terminated code string. The confirm button passes that string and the trimmed
 * remark to the listener, then dismisses.
 */
package com.pelvetec.transparentworkshop.technician.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.adapter.CbAdapter;
import com.pelvetec.transparentworkshop.technician.bean.BreakReason;
import com.pelvetec.transparentworkshop.technician.views.FlowTagLayout;
import com.pelvetec.transparentworkshop.technician.views.OnTagSelectListener;

import java.util.List;

public class BreakDialog extends Dialog {
	private Button bt_sure;
	private View view;
	Context context;
	private FlowTagLayout cb_flow_layout;
	/**
	 * Codes of the selected tags, each followed by a comma, e.g. "A,B,"; null until the first
	 * selection callback.
	 */
	private StringBuilder sb;
	private OnSelectBreakReasonListener listener;
	private String stationCode;
	private String id;
	private EditText et_remark;
	private String status;
	private ScrollView sl;

	public BreakDialog(Context context) {
		super(context, R.style.SelectDialog);
		this.context = context;
		// The context must be an Activity, because its window manager supplies the display size.
		// The window is sized to 70% of the display width and 60% of its height, so a 1080x1920
		// display gives 756 wide by 1152 high.
		@SuppressWarnings("deprecation")
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = getWindow().getAttributes();  
		p.height = (int) (d.getHeight() * 0.6);
		p.width = (int) (d.getWidth() * 0.7);  
		// The state is set together with adjust-pan, which a second call alone would replace.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		view = View.inflate(context, R.layout.dialog_break, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		findViews();
		addListener();
	}

	private void addListener() {
		cb_flow_layout.setOnTagSelectListener(new OnTagSelectListener() {
			@Override
			public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {

				// Rebuilt from scratch on every change, so the string matches the current
				// selection; each selected index is looked up in the adapter and cast to
				// BreakReason.
				if (selectedList != null && selectedList.size() > 0) {
					sb = new StringBuilder();
					for (int i : selectedList) {
						sb.append(((BreakReason) parent.getAdapter().getItem(i)).interruptCode);
						sb.append(",");
					}
				} else {
					// When the selection empties, a non-empty builder is swapped for an empty one;
					// a null builder stays null.
					if (sb != null&&sb.length()>0) {
						sb = new StringBuilder();
					}
				}
				Log.i("sb",sb.toString());
			}
		});
		
		
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No tag has been selected since the dialog was built.
				if (sb==null) {
					return;
				}
				// 最多选择5个中断原因
				if (listener != null&&sb.toString().split(",").length<=5&&sb.length()>0) {
					
					// Reached only with 1 to 5 codes. Split drops the trailing empty entry, so
					// "A,B," counts as 2. In every other case the dialog stays open, and the code
					// string is passed with its trailing comma.
					listener.selectReason(sb.toString(), stationCode,id,status,et_remark.getText().toString().trim());
					dismiss();
				}
			}
		});
	}

	private void findViews() {
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		cb_flow_layout = (FlowTagLayout) view.findViewById(R.id.cb_flow_layout);
		et_remark = (EditText) view.findViewById(R.id.et_remark);
		sl = (ScrollView) view.findViewById(R.id.sl);
	}

	public interface OnSelectBreakReasonListener {
		void selectReason(String code, String stationCode, String id, String status, String remark);
	}

	/**
	 * Each call builds a new adapter, so the layout shows only the given reasons; sb is not reset
	 * here.
	 */
	public void setReason(List<BreakReason> data) {

		CbAdapter<BreakReason> cbAdapter = new CbAdapter<BreakReason>(context);
		// 多选模式
		cb_flow_layout.setTagCheckedMode(2);
		cb_flow_layout.setAdapter(cbAdapter);
		cbAdapter.onlyAddAll(data);

	}

	public void setSelectReason(OnSelectBreakReasonListener listener) {
		this.listener = listener;
	}

	/**
	 * These values are passed back unchanged through selectReason, so they must be set before the
	 * user confirms.
	 */
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setStatus(String status) {
		this.status = status;
	}

}
