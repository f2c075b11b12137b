/*
 * Lets a dispatcher pick a technician for one work order and send that assignment to the server.
 * The order arrives as one of four intent extras. init shows its plate number and time, then posts
 * a job-user query; the reply reaches mHandler as a REFRESH message that fills the adapter's list.
 * Tapping a row's dispatch view posts a work-order update built from the same order and from the
 * technician stored in that view's tag. Success sends SUBMIT, whose dialog closes the screen when
 * dismissed. Pull-to-refresh, the job-type filter and each onResume after the first repeat the
 * query.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.bean.DataBase;
import com.pelvetec.transparentworkshop.dispatcher.bean.JobUserJson;
import com.pelvetec.transparentworkshop.dispatcher.bean.List;
import com.pelvetec.transparentworkshop.dispatcher.bean.UserList;
import com.pelvetec.transparentworkshop.dispatcher.bean.WorkOrderStatusJson;
import com.pelvetec.transparentworkshop.dispatcher.constant.Constants;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.util.CircleTransform;
import com.pelvetec.transparentworkshop.dispatcher.util.OkHttpUtil;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.CustomerDialog;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.pelvetec.transparentworkshop.dispatcher.view.ExpandView;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.google.gson.JsonParseException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DispatcherActivity extends BaseActivity {

    /**
     * Message code for a reply the JSON parser rejected; it differs from REFRESH (0) and SUBMIT
     * (2), so mHandler's switch can tell the three apart.
     */
    private static final int PARSER_ABNORMAL = 3;
    @BindView(R.id.nb)
    NavigationBar nb;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_select)
    ImageView btnSelect;
    @BindView(R.id.iv_rotation)
    RelativeLayout ivRotation;
    @BindView(R.id.plate_number)
    TextView plateNumber;
    @BindView(R.id.entry_time)
    TextView entryTime;
    @BindView(R.id.technician_number)
    TextView technicianNumber;
    @BindView(R.id.technician_type)
    TextView technicianType;
    @BindView(R.id.expendView)
    ExpandView expendView;
    @BindView(R.id.ptr_layout)
    MaterialRefreshLayout ptrLayout;

    private DispatcherActivityAdapter adapter;
    private JobUserJson jobUser;
    /**
     * False until the first onResume, so the query that init already sent is not repeated when the
     * screen first appears.
     */
    private boolean canResume;
    /**
     * Running total of degrees for the filter arrow; it grows by 180 on each tap and is never
     * reduced.
     */
    private int rotation;

    /**
     * Each reader of the order checks these four in the same order and uses the first non-null
     * one, so the header, the update request and the success dialog all describe the same order.
     */
    private List un_dispatchers;
    private List check_dispatchers;
    private List search_dispatcher;
    private List search_check;

    private WorkOrderStatusJson workOrderStatus;

    private final int REFRESH = 0;
    private final int SUBMIT = 2;

    /**
     * Name of the technician just dispatched, set by the update callback before it sends SUBMIT so
     * that the dialog can show it.
     */
    private String name;

    /**
     * Each tap decodes the arrow from resources afresh and rotates the original by the running
     * total, so the arrow flips: 180 degrees after the first tap, 360 (upright) after the second,
     * 540 after the third. The filter view opens or closes on each tap in step with the arrow.
     */
    @OnClick(R.id.btn_select)
    public void onClick() {
        Bitmap bitmap = BitmapFactory.decodeResource(DispatcherActivity.this.getResources(), R.mipmap.xiala);
        rotation += 180;
        Bitmap rotatedBitmap = getRotatedBitmap(bitmap);
        btnSelect.setImageBitmap(rotatedBitmap);
        if (expendView.isExpanded()) {
            expendView.close();
        } else {
            expendView.expand();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_dispatcher;
    }

    private Bitmap getRotatedBitmap(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // Rotates about the bitmap's bottom-right corner (width, height).
        matrix.postRotate(rotation, bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * addListener runs before any data arrives. The header then shows the plate and time of the
     * first non-null order, with null values shown as empty text. If none of the four extras is
     * present the header is left untouched, but the query still runs. A null job code asks for
     * technicians of every type.
     */
    @Override
    public void init() {
        addListener();
        Tools.setRecyclerViewLayout(recyclerView, this);
        adapter = new DispatcherActivityAdapter();
        nb.setTitle(getString(R.string.dispatcher_title));
        nb.setBackImg(R.mipmap.back, null);
        nb.hideRightImg();
        un_dispatchers = (List) getIntent().getSerializableExtra("Item_UnDispatched");
        check_dispatchers = (List) getIntent().getSerializableExtra("Item_Checked");
        search_dispatcher = (List) getIntent().getSerializableExtra("SearchOrder_Dispatcher");
        search_check = (List) getIntent().getSerializableExtra("SearchOrder_Checked");

        if (un_dispatchers != null) {
            plateNumber.setText("车牌号 " + (un_dispatchers.carNumber == null ? "" : un_dispatchers.carNumber));
            entryTime.setText("时间: " + (un_dispatchers.updateTime == null ? "" : un_dispatchers.updateTime));
        } else if (check_dispatchers != null) {
            plateNumber.setText("车牌号 " + (check_dispatchers.carNumber == null ? "" : check_dispatchers.carNumber));
            entryTime.setText("时间: " + (check_dispatchers.updateTime == null ? "" : check_dispatchers.updateTime));
        } else if (search_dispatcher != null) {
            plateNumber.setText("车牌号 " + (search_dispatcher.carNumber == null ? "" : search_dispatcher.carNumber));
            entryTime.setText("时间: " + (search_dispatcher.updateTime == null ? "" : search_dispatcher.updateTime));
        } else if (search_check != null) {
            plateNumber.setText("车牌号 " + (search_check.carNumber == null ? "" : search_check.carNumber));
            entryTime.setText("时间: " + (search_check.updateTime == null ? "" : search_check.updateTime));
        }
        loadProgressDialog.show();
        requestData(null);
    }

    /**
     * Sends the company code with a job code; both null and "" become an empty job code, so init,
     * pull-to-refresh and onResume all request every technician, while the filter passes BJJS,
     * YQJS or JXJS to narrow the list.
     */
    private void requestData(String jobCode) {
        if (jobCode == null) {
            jobUser = new JobUserJson(prefsUtil.getCompanyCode(), "");
        } else {
            jobUser = new JobUserJson(prefsUtil.getCompanyCode(), jobCode);
        }
        String json = gson.toJson(jobUser);
        RequestBody body = RequestBody.create(Constants.JSON, json);
        OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.JOB_USER + prefsUtil.getToken(), body, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a failed call only the progress dialog is handled; the list keeps what it
                // showed before.
                Tools.runUI(DispatcherActivity.this, loadProgressDialog);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The progress dialog is handled before parsing, so this happens whatever the
                // reply holds.
                Tools.runUI(DispatcherActivity.this, loadProgressDialog);
                try {
                    DataBase db = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                    // Only a parsed reply with status 1 and a non-null user list reaches the
                    // views; any other status or a null parse result changes nothing on screen.
                    if (db != null) {
                        if (db.status == 1) {
                            java.util.List<UserList> userList = db.data.userList;
                            if (userList != null) {
                                Message message = new Message();
                                message.what = REFRESH;
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Select_Technician", (Serializable) userList);
                                message.setData(bundle);
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                } catch (JsonParseException e) {
                    e.printStackTrace();
                    // A malformed reply becomes a PARSER_ABNORMAL message, which mHandler shows as
                    // a toast.
                    Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                }
            }
        });
    }

    /**
     * Created on the thread that constructs the activity, so messages posted from the network
     * callbacks are handled there; this is the only path by which those replies change the views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after onDestroy unbound the views, when the user has left the
            // screen, has nothing left to show.
            if (technicianNumber == null) {
                return;
            }
            switch (msg.what) {
                case REFRESH:
                    Bundle bundle = msg.getData();
                    // REFRESH replaces the whole list; for example, 3 technicians give the label
                    // "技工:3人", and setting the adapter again redraws the rows.
                    java.util.List<UserList> userList = (java.util.List<UserList>) bundle.get("Select_Technician");
                    technicianNumber.setText("技工:" + userList.size() + "人");
                    adapter.setRefreshData(userList);
                    recyclerView.setAdapter(adapter);
                    break;
                case PARSER_ABNORMAL:
                    DispatcherToast.toast(DispatcherActivity.this, getString(R.string.parser_abnormal));
                    break;
                // The success dialog names the order by the same precedence as init. Dismissing it
                // finishes the activity, so the screen closes after every successful dispatch.
                case SUBMIT:
                    CustomerDialog dialog2 = new CustomerDialog(DispatcherActivity.this, true);
                    if (un_dispatchers != null) {
                        dialog2.setHintMessage("车牌号:" + un_dispatchers.carNumber + "已派给" + (name != null ? name : ""));
                    } else if (check_dispatchers != null) {
                        dialog2.setHintMessage("车牌号:" + check_dispatchers.carNumber + "已派给" + (name != null ? name : ""));
                    } else if (search_dispatcher != null) {
                        dialog2.setHintMessage("车牌号:" + search_dispatcher.carNumber + "已派给" + (name != null ? name : ""));
                    } else if (search_check != null) {
                        dialog2.setHintMessage("车牌号:" + search_check.carNumber + "已派给" + (name != null ? name : ""));
                    }
                    dialog2.show();
                    dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    Tools.setDialogWidth(dialog2, DispatcherActivity.this);
                    break;
            }
        }
    };

    /**
     * One listener is shared by every row; the row's dispatch view carries its technician as a
     * tag, set in onBindViewHolder.
     */
    private View.OnClickListener dispatchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            loadProgressDialog.show();
            // Builds the update from the chosen order's id and current status, the signed-in user
            // and company codes, a fixed code, an empty string and the technician's code.
            final UserList technician = (UserList) v.getTag();
            if (un_dispatchers != null) {
                workOrderStatus = new WorkOrderStatusJson(un_dispatchers.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), un_dispatchers.status, "10080003", "", technician.userCode);
            } else if (check_dispatchers != null) {
                workOrderStatus = new WorkOrderStatusJson(check_dispatchers.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), check_dispatchers.status, "10080003", "", technician.userCode);
            } else if (search_dispatcher != null) {
                workOrderStatus = new WorkOrderStatusJson(search_dispatcher.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), search_dispatcher.status, "10080003", "", technician.userCode);
            } else if (search_check != null) {
                workOrderStatus = new WorkOrderStatusJson(search_check.id, prefsUtil.getUserCode(), prefsUtil.getCompanyCode(), search_check.status, "10080003", "", technician.userCode);
            }
            String json = gson.toJson(workOrderStatus);
            RequestBody body = RequestBody.create(Constants.JSON, json);
            OkHttpUtil.asynchronousPost(Url.getUrl(prefsUtil.getBaseUrl()) + Url.UPDATE_WORK_ORDER + prefsUtil.getToken(), body, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Tools.runUI(DispatcherActivity.this, loadProgressDialog);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    Tools.runUI(DispatcherActivity.this, loadProgressDialog);
                    try {
                        DataBase db = (DataBase) parserJsonUtil.parserJson(response.body().string(), DataBase.class);
                        // Status 1 records the technician's name and sends SUBMIT; status 0 means
                        // the order changed elsewhere and shows a dialog that closes the screen;
                        // any other status shows the server's message when it is not empty.
                        if (db != null) {
                            if (db.status == 1) {
                                name = technician.userName;
                                Message message = new Message();
                                message.what = SUBMIT;
                                mHandler.sendMessage(message);
                            } else if (db.status == 0) {
                                showRefreshDialog();
                            }else if (!TextUtils.isEmpty(db.msg)){
                                Tools.toastUI(DispatcherActivity.this, db.msg);
                            }
                        }
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                        Tools.parserAbnormalMsg(PARSER_ABNORMAL, mHandler);
                    }
                }
            });
        }
    };

    /**
     * Its caller is the update reply callback, so the dialog is built inside runOnUiThread.
     * Confirming it finishes this screen, so the stale order cannot be dispatched again from here.
     */
    private void showRefreshDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(DispatcherActivity.this);
                builder.setMessage("订单已在其他终端更新，请刷新界面");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        DispatcherActivity.this.finish();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void addListener() {
        // Asks for every technician and ends the spinner straight away, without waiting for the
        // reply.
        ptrLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                requestData("");
                ptrLayout.finishRefresh();
            }
        });
        // Maps the three displayed type labels to the job codes BJJS, YQJS and JXJS; any other
        // label sends no request and leaves the list as it is.
        expendView.setSelectItemListener(new ExpandView.SelectItemListener() {
            @Override
            public void itemSelected(String technician_type) {
                switch (technician_type) {
                    case "钣金技师":
                        requestData("BJJS");
                        break;
                    case "油漆技师":
                        requestData("YQJS");
                        break;
                    case "机修技师":
                        requestData("JXJS");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Keeps its own copy of the technicians. setRefreshData replaces that copy and setLoadMoreData
     * appends to it; both then redraw the whole list.
     */
    public class DispatcherActivityAdapter extends RecyclerView.Adapter<DispatcherActivityAdapter.DispatcherActivityAdapterViewHolder> {

        private java.util.List<UserList> technicianList = new ArrayList<>();

        public void setLoadMoreData(java.util.List<UserList> list) {
            technicianList.addAll(list);
            notifyDataSetChanged();
        }

        public void setRefreshData(java.util.List<UserList> list) {
            technicianList.clear();
            technicianList.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(DispatcherActivityAdapterViewHolder holder, int position) {
            // Fills one row: the name (empty if null), the repair count, the portrait, the
            // dispatch tag and the job description.
            UserList technician = technicianList.get(position);
            holder.technicianName.setText(technician.userName == null ? "" : technician.userName);
            holder.technicianAdd.setText("(" + technician.repairCount + "台正在维修)");
            // Loads the portrait from the image base URL joined to the path that
            // Tools.judgeImageUrl returns, cropped to a circle, with a gray person icon if loading
            // fails.
            Picasso.with(DispatcherActivity.this).load(Url.getImageUrl(prefsUtil.getBaseUrl()) + Tools.judgeImageUrl(technician.userHead))
                    .error(R.mipmap.person_gray)
                    .transform(new CircleTransform())
                    .into(holder.technicianPortrait);
            // The tag must be set on every bind because rows are recycled; without it the shared
            // listener would dispatch the technician the view last showed.
            holder.tvDispatching.setTag(technician);
            holder.tvDispatching.setOnClickListener(dispatchClickListener);
            // Only the three known job codes set a description; other codes set none.
            switch (technician.jobCode) {
                case "BJJS":
                    holder.technicalDescription.setText("技术说明: 钣金技师。");
                    break;
                case "YQJS":
                    holder.technicalDescription.setText("技术说明: 油漆技师。");
                    break;
                case "JXJS":
                    holder.technicalDescription.setText("技术说明: 机修技师。");
                    break;
                default:
                    break;
            }
            // 40 out of 255 gives the overlay background about 16% opacity.
            holder.alpha.getBackground().setAlpha(40);
        }

        @Override
        public DispatcherActivityAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DispatcherActivityAdapterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dispatcher, parent, false));
        }

        @Override
        public int getItemCount() {
            // The list starts empty, so the count is 0 until the first REFRESH fills it.
            return technicianList == null ? 0 : technicianList.size();
        }

        public class DispatcherActivityAdapterViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.technician_name)
            TextView technicianName;
            @BindView(R.id.technician_add)
            TextView technicianAdd;
            @BindView(R.id.technical_description)
            TextView technicalDescription;
            @BindView(R.id.suspend_alpha)
            RelativeLayout alpha;
            @BindView(R.id.tv_dispatching)
            TextView tvDispatching;
            @BindView(R.id.technician_portrait)
            ImageView technicianPortrait;

            public DispatcherActivityAdapterViewHolder(View itemView) {
                super(itemView);
                // Fills the six view fields of this holder from the inflated row.
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * The first call only arms canResume, since init has already sent the query; every later
     * return to this screen requests all technicians again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (canResume) {
            requestData("");
            ptrLayout.finishRefresh();
        } else {
            canResume = true;
        }
    }
}
