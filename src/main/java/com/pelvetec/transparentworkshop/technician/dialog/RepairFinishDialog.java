/*
 * Confirmation dialog for finishing a repair: the caller sets the id, status and listener, and
 * confirming hands the id and status back to the listener.
 */
package com.pelvetec.transparentworkshop.technician.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.pelvetec.transparentworkshop.R;

public class RepairFinishDialog extends Dialog {
	private Button bt_sure;
	private Button bt_nologin;
	private View view;
	Context context;
	private OnRepairFinishListener listener;

	private String status;
	private String id;

	public RepairFinishDialog(Context context) {
		super(context, R.style.MyDialog);
		this.context = context;
		view = View.inflate(context, R.layout.dialog_repairfinish, null);
		setContentView(view);
		// Outside touches are ignored, so only the two buttons close the dialog.
		setCanceledOnTouchOutside(false);
		findViews();
		addListener();

	}

	private void addListener() {
		bt_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a listener, confirm does nothing and the dialog stays open. With one, id
				// and status are passed as stored, null if their setters were never called.
				if (listener != null) {
					listener.repairFinish(id, status);
					RepairFinishDialog.this.dismiss();
				}
			}

		});

		bt_nologin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RepairFinishDialog.this.dismiss();

			}
		});
	}

	private void findViews() {
		bt_sure = (Button) view.findViewById(R.id.bt_sure);
		bt_nologin = (Button) view.findViewById(R.id.bt_nologin);

	}

	public void setFinish(OnRepairFinishListener listener) {
		this.listener = listener;
	}

	public interface OnRepairFinishListener {
		void repairFinish(String id, String status);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
