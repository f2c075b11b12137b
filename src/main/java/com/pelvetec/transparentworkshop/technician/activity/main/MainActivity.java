/*
 * Shows a three-page ViewPager of task lists (hand task, repair in, repair out) with tab rows, a
 * search entry and a navigation bar, and checks for a newer app version at start. onCreate binds
 * the views, then init sets the pager adapter. After that, addListeners wires the clicks and may
 * jump to a page based on the launch intent's status extra. The adapter stores the live fragments
 * in activity fields. onActivityResult and the OnRefreshStatusListener callbacks use those fields
 * to refresh pages and switch tabs. Back must be pressed twice within three seconds to close the
 * activity.
 */
package com.pelvetec.transparentworkshop.technician.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.corelibs.util.ErrorToast;
import com.pelvetec.transparentworkshop.App;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.technician.bean.HandTask;
import com.pelvetec.transparentworkshop.technician.constant.Constant;
import com.pelvetec.transparentworkshop.technician.dialog.LoginOutDialog;
import com.pelvetec.transparentworkshop.technician.dialog.UpdataVersionDialog;
import com.pelvetec.transparentworkshop.technician.fragment.HandTaskFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairInFragment;
import com.pelvetec.transparentworkshop.technician.fragment.RepairOutFragment;
import com.pelvetec.transparentworkshop.technician.interfer.OnRefreshStatusListener;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.pelvetec.transparentworkshop.technician.views.CommonNavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the pager listener for the tab indicators and the click listener for the tab and search
 * rows. It also implements OnRefreshStatusListener, so pages 0 and 1 can ask it to refresh another
 * page and move to it.
 */
public class MainActivity extends TenicBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,OnRefreshStatusListener {


	/**
	 * The bound fields are package-private rather than private because MainActivity_ViewBinding,
	 * in the same package, assigns them directly.
	 */
	@BindView(R.id.navi)
	CommonNavigationBar navi;
	@BindView(R.id.tv_search)
	TextView etSearch;

	@BindView(R.id.pvr_user_pager)
	ViewPager mViewPager;

	@BindView(R.id.iv_handtask)
	ImageView ivHandtask;
	@BindView(R.id.ll_handtask)
	LinearLayout llHandtask;
	@BindView(R.id.iv_repairin)
	ImageView ivRepairin;
	@BindView(R.id.ll_repairin)
	LinearLayout llRepairin;
	@BindView(R.id.iv_repairout)
	ImageView ivRepairout;
	@BindView(R.id.ll_repairout)
	LinearLayout llRepairout;
	@BindView(R.id.ll_search)
	LinearLayout llSearch;
	@BindView(R.id.rb_handtask)
	TextView rbHandtask;
	@BindView(R.id.iv)
	ImageView iv;
	@BindView(R.id.tv_message)
	TextView tvMessage;

	@BindView(R.id.tv_message_repair_in)
	TextView tvMessageRepairIn;

	/**
	 * True for three seconds after the first back press. A back press while it is true finishes
	 * the activity.
	 */
	private boolean isBackPressed;
	/**
	 * Assigned only when a newer version is found, so it stays null otherwise.
	 */
	private UpdataVersionDialog dialog;
	/**
	 * The three fragment fields below are assigned only in MyPagerAdapter.getItem and
	 * instantiateItem, and other methods call them directly.
	 */
	private List<HandTask> handtaskList = new ArrayList<>();
	private List<HandTask> repairinlist = new ArrayList<>();
	private List<HandTask> repairoutlist = new ArrayList<>();
	private HandTaskFragment handTaskFragment;
	private RepairInFragment repairInFragment;
	private RepairOutFragment repairoutFragment;







	/**
	 * Runs after init. The page switch here needs the adapter that init sets; without an adapter,
	 * ViewPager ignores setCurrentItem.
	 */
	@Override
	public void addListeners() {
		mViewPager.addOnPageChangeListener(this);
		llHandtask.setOnClickListener(this);
		llRepairin.setOnClickListener(this);
		llRepairout.setOnClickListener(this);
		llSearch.setOnClickListener(this);

		// A missing extra gives 0, which matches neither branch, so the page 0 chosen in init
		// stays. For example, status 10080008 opens page 1.
		int status = getIntent().getIntExtra("status", 0);
		//手工派工
		if (status == 10080003){
			mViewPager.setCurrentItem(0);
		}
		//维修进行
		else if (status == 10080006 || status== 10080008 || status == 10080010){
			mViewPager.setCurrentItem(1);
		}

	}

	@Override
	public void init() {
		navi.setTitle(prefsUtil.getString("companyName"));
		checkVersionUpdate();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Each page's fragment is created once through MyPagerAdapter, which also stores it in the
		// fields used by the refresh methods.
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		// A limit of 3 with only three pages keeps every page alive when it is off screen, so the
		// fragment fields keep pointing at live fragments.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setCurrentItem(0);

		// 右边按钮
		navi.showRightRingBtn(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new LoginOutDialog(mActivity).show();
			}
		});

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code matches the search launch in onClick. UPLOAD_STATION refreshes hand task
		// and repair in, BREAK refreshes repair in only, and FINISH refreshes repair in and repair
		// out. Other codes do nothing.
		if (requestCode == Constant.SEARCH_REASULT_REQUEST){
			switch (resultCode) {
				case SearchActivity.UPLOAD_STATION:
					handTaskFragment.refreshStatus();
					mViewPager.setCurrentItem(1);
					repairInFragment.RefreshStatus();

					break;
				case SearchActivity.BREAK:
					mViewPager.setCurrentItem(1);
					repairInFragment.RefreshStatus();
					break;
				case SearchActivity.FINISH:
					mViewPager.setCurrentItem(2);
					repairInFragment.RefreshStatus();
					repairoutFragment.RefreshStatus();
					break;
				default:
					break;
			}
	}
	}

	@Override
	public void onClick(View view) {
		// Each tab row selects its page, and onPageSelected then updates the indicator images.
		// Search waits for a result that onActivityResult handles.
		switch (view.getId()) {
			case R.id.ll_handtask:
				mViewPager.setCurrentItem(0);
				break;
			case R.id.ll_repairin:
				mViewPager.setCurrentItem(1);
				break;
			case R.id.ll_repairout:
				mViewPager.setCurrentItem(2);
				break;
			case R.id.ll_search:
				startActivityForResult(new Intent(mActivity, SearchActivity.class), Constant.SEARCH_REASULT_REQUEST);
				break;
			default:
				break;
		}
	}

	/**
	 * FragmentPagerAdapter keeps each fragment it has made in the fragment manager. After the
	 * activity is recreated, the manager hands back the old fragments without calling getItem, so
	 * the fields are also set in instantiateItem.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			switch (position) {
				case 0:
					// Each fragment is kept in an activity field so later calls reach the same
					// instance. instantiateItem gives it its listener and badge.
					if (handTaskFragment == null){
						handTaskFragment = new HandTaskFragment();
					}
					return handTaskFragment;
				case 1:
					if (repairInFragment == null){
						repairInFragment = new RepairInFragment();
					}
					return repairInFragment;
				case 2:
					if (repairoutFragment == null){
						repairoutFragment = new RepairOutFragment();

					}
					return repairoutFragment;
				default:
					// Not reached while getCount returns 3.
					return null;
			}
		}


		/**
		 * Every page, new from getItem or given back by the manager to a recreated activity, is
		 * kept here. Pages 0 and 1 get this activity as their listener and a badge view; page 2
		 * gets neither.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// super returns either the fragment the manager already holds for this position or a
			// new one from getItem, so both cases pass through the checks below.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			if (fragment instanceof HandTaskFragment) {
				handTaskFragment = (HandTaskFragment) fragment;
				handTaskFragment.setRefreshStatus(MainActivity.this);
				handTaskFragment.setMessageCount(tvMessage);
			} else if (fragment instanceof RepairInFragment) {
				repairInFragment = (RepairInFragment) fragment;
				repairInFragment.setRefreshStatus(MainActivity.this);
				repairInFragment.setMessageTextView(tvMessageRepairIn);
			} else if (fragment instanceof RepairOutFragment) {
				repairoutFragment = (RepairOutFragment) fragment;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Refreshes the repair in page first, but only if it has been instantiated. The position is
	 * used as given; refreshStatusToRepairIn passes 1.
	 */
	public void setCurrentItemToRepairIn(int position){
		if (repairInFragment != null){
			repairInFragment.RefreshStatus();
		}
		mViewPager.setCurrentItem(position);
	}

	/**
	 * Same as setCurrentItemToRepairIn but for the repair out page; refreshStatusToRepairOut
	 * passes 2.
	 */
	public void setCurrentItemToRepairOut(int position){
		if (repairoutFragment != null){
			repairoutFragment.RefreshStatus();
		}
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The selected tab's icon gets R.mipmap.xian and the other two get
		// R.mipmap.more_line_trans. Any other position leaves the icons unchanged.
		switch (position) {
			case 0:
				ivHandtask.setImageResource(R.mipmap.xian);
				ivRepairin.setImageResource(R.mipmap.more_line_trans);
				ivRepairout.setImageResource(R.mipmap.more_line_trans);
				break;
			case 1:
				ivHandtask.setImageResource(R.mipmap.more_line_trans);
				ivRepairin.setImageResource(R.mipmap.xian);
				ivRepairout.setImageResource(R.mipmap.more_line_trans);
				break;
			case 2:
				ivHandtask.setImageResource(R.mipmap.more_line_trans);
				ivRepairin.setImageResource(R.mipmap.more_line_trans);
				ivRepairout.setImageResource(R.mipmap.xian);
				break;


		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 检测App新版本
	 */

	private void checkVersionUpdate() {
		String currentVer = Util.getVersion(this);
		// This initial value is overwritten in every branch below.
		boolean willShow = true;
		// Compares the server version with the installed one as decimal numbers. For example,
		// "2.1" against "2.0" gives 2.1 > 2.0, so the dialog shows. Both strings must parse as
		// doubles, or Double.valueOf throws NumberFormatException.
		if (App.version != null && App.version.versionCode.length() > 0) {
			double newVer = Double.valueOf(App.version.versionCode);
			double nawVer = Double.valueOf(currentVer);
			if (newVer > nawVer) {
				dialog = new UpdataVersionDialog(
						this);
				// 10140002非强制更新，其余强制更新
				if("10140002".equals(App.version.forceUpgrade)){
					dialog.setIsForceUpdate(false);
				}else {
					dialog.setIsForceUpdate(true);
				}
				dialog.show();
				willShow = true;
			} else {
				willShow = false;
			}
		} else {
			willShow = false;
		}
		// The third argument is true only when a newer version was found and its dialog shown.
		navi.setListener(null, prefsUtil.getString("ImageName"), willShow);

	}




	private void doublePressBackToast() {
		if (!isBackPressed) {
			isBackPressed = true;
			ErrorToast.show("再按一次退出透明车间");
			// mHandler comes from the base class. After 3000 ms the flag resets, so a later single
			// press only shows the toast again.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					isBackPressed = false;
				}
			}, 3000);
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			doublePressBackToast();
			// Returning true consumes the key, so the default back handling does not close the
			// activity on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the layout must be set before ButterKnife.bind finds views in it.
		// init and addListeners both use bound views, and init must come before addListeners
		// because it sets the pager adapter.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		init();
		addListeners();
	}

	@Override
	public void refreshStatusToRepairIn() {
		setCurrentItemToRepairIn(1);
	}

	@Override
	public void refreshStatusToRepairOut() {
		setCurrentItemToRepairOut(2);
	}
}
