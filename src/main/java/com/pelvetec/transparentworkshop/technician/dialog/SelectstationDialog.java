/*
 * Dialog for picking one station from up to three groups. Each setData method appends, to a single
 * FlowRadioGroup, a non-clickable group heading followed by one radio button per station, tagged
 * with its code. Checking a button copies its tag into stationCode. Confirming hands that code,
 * with the caller's id and status, to the listener and dismisses.
 */
package com.pelvetec.transparentworkshop.technician.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.bean.Station;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.pelvetec.transparentworkshop.technician.views.FlowRadioGroup;

import java.util.List;

public class SelectstationDialog extends Dialog {
	private Button bt_sure;
	private View view;
	 Context context;

	private OnSelectStationtListener listener;
	private ScrollView sl;
	private FlowRadioGroup flowRadioGroup;
	/**
	 * Code of the last checked station, read from the button's tag; null until a station is
	 * checked.
	 */
	private String stationCode;
	private String id;
	private String status;

	public SelectstationDialog(Context context) {
		super(context, R.style.SelectDialog);
		this.context = context;
		// The context must be an Activity, because its window manager supplies the display size.
		// The window takes 75% of the display width and 60% of its height, so a 1080x1920 display
		// gives 810 wide by 1152 high.
		@SuppressWarnings("deprecation")
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.height = (int) (d.getHeight() * 0.6);
		p.width = (int) (d.getWidth() * 0.75);
		// The state is set together with adjust-pan, which a second call alone would replace.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		view = View.inflate(context, R.layout.dialog_selectionstation, null);
		setContentView(view);
		setCanceledOnTouchOutside(true);
		findViews();
		addListener();
	}

	private void addListener() {
		flowRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Headings are set non-clickable and carry no tag, so a checked id is expected to
				// be a station button whose tag is its station code string.
				RadioButton	radio=(RadioButton)view.findViewById(checkedId);
				stationCode =(String)radio.getTag();
			}
		});
		
		
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Confirm is ignored until a station has been checked and a listener is set.
				if (!TextUtils.isEmpty(stationCode)&&listener != null) {
					
					listener.selectStation(stationCode,id,status);
					dismiss();
				}
			}
		});
	}

	private void findViews() {
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		sl = (ScrollView) view.findViewById(R.id.sl);
		flowRadioGroup = (FlowRadioGroup)view.findViewById(R.id.flowRadioGroup);
	}

	public interface OnSelectStationtListener {
		void selectStation(String code, String id, String status);
	}
	/**
	 * A null or empty list adds nothing, not even the heading. Calling the method again appends
	 * the group a second time, since nothing is removed first.
	 */
	public void setDataweixiu(List<Station> datas) {
	if (datas == null || datas.size() <= 0)
			return;
		
		RadioButton parent=new RadioButton(context);
		parent.setText("机修组");
		// A transparent drawable hides the radio circle, so the heading reads as a label.
		parent.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
		parent.setClickable(false);
		parent.setTextSize(18);
		flowRadioGroup.addView(parent);
		// Util.setlayoutParams is applied only to the heading, after it has been added; station
		// buttons keep the group's default layout.
		Util.setlayoutParams(parent,context);
		for (int i = 0; i < datas.size(); i++) {
			RadioButton radioButton=new RadioButton(context);
			radioButton.setText(datas.get(i).stationName);
			radioButton.setTag(datas.get(i).stationCode);
			// The selector drawable replaces the standard radio circle on station buttons.
			radioButton.setButtonDrawable(R.drawable.radio_group_selector);
			radioButton.setPadding(20, 20, 20, 20);

			radioButton.setTextSize(16);
			flowRadioGroup.addView(radioButton);
		}
	}
	
	/**
	 * Same steps as setDataweixiu with a different heading; groups appear in the order these
	 * methods are called.
	 */
	public void setDatapenqi(List<Station> datas) {
		if (datas == null || datas.size() <= 0)
			return;
		
		RadioButton parent=new RadioButton(context);
		parent.setText("喷漆组");
		parent.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
		parent.setClickable(false);
		parent.setTextSize(18);
		flowRadioGroup.addView(parent);
		Util.setlayoutParams(parent,context);
		for (int i = 0; i < datas.size(); i++) {
			RadioButton radioButton=new RadioButton(context);
			radioButton.setText(datas.get(i).stationName);
			radioButton.setTag(datas.get(i).stationCode);
			radioButton.setButtonDrawable(R.drawable.radio_group_selector);
			radioButton.setPadding(20, 20, 20, 20);

			radioButton.setTextSize(16);
			flowRadioGroup.addView(radioButton);
		}
	}
	
	/**
	 * Same steps as setDataweixiu with a different heading, appended after any groups already
	 * added.
	 */
	public void setDatabanjin(List<Station> datas) {
		if (datas == null || datas.size() <= 0)
			return;
		
		RadioButton parent=new RadioButton(context);
		parent.setText("钣金组");
		parent.setButtonDrawable(context.getResources().getDrawable(android.R.color.transparent));
		parent.setClickable(false);
		parent.setTextSize(18);
		flowRadioGroup.addView(parent);
		Util.setlayoutParams(parent,context);
		for (int i = 0; i < datas.size(); i++) {
			RadioButton radioButton=new RadioButton(context);
			radioButton.setText(datas.get(i).stationName);
			radioButton.setTag(datas.get(i).stationCode);
			radioButton.setButtonDrawable(R.drawable.radio_group_selector);
			radioButton.setPadding(20, 20, 20, 20);

			radioButton.setTextSize(16);
			flowRadioGroup.addView(radioButton);
		}
	}
	public void setSelectStation(OnSelectStationtListener listener) {
		this.listener = listener;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
