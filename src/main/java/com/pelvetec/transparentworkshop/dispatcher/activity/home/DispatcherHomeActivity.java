/*
 * Shows the dispatcher's home screen: a four-page ViewPager of order fragments with tab layouts
 * above it, a slide indicator, a navigation bar with the user's avatar and a logout image, and a
 * search field that opens a search screen. init wires the listeners, may show an update dialog,
 * loads the avatar, attaches MainAdapter and picks the starting page from a push-notification
 * bundle. Tab clicks and page swipes both end in that page fragment's initData. They reach the
 * fragment through references that MainAdapter caches, and these stay null until the adapter has
 * created or restored them. The back key needs two presses within two seconds to exit.
 */
package com.pelvetec.transparentworkshop.dispatcher.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.pelvetec.transparentworkshop.App;
import com.pelvetec.transparentworkshop.LoginActivity;
import com.pelvetec.transparentworkshop.R;
import com.pelvetec.transparentworkshop.dispatcher.activity.BaseActivity;
import com.pelvetec.transparentworkshop.dispatcher.constant.Url;
import com.pelvetec.transparentworkshop.dispatcher.fragment.CheckedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.DispatchedFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.SuspendFragment;
import com.pelvetec.transparentworkshop.dispatcher.fragment.UnDispatchedFragment;
import com.pelvetec.transparentworkshop.dispatcher.util.AppManager;
import com.pelvetec.transparentworkshop.dispatcher.util.CircleTransform;
import com.pelvetec.transparentworkshop.dispatcher.util.Tools;
import com.pelvetec.transparentworkshop.dispatcher.view.CustomerDialog;
import com.pelvetec.transparentworkshop.dispatcher.view.DispatcherToast;
import com.pelvetec.transparentworkshop.dispatcher.view.NavigationBar;
import com.pelvetec.transparentworkshop.technician.dialog.UpdataVersionDialog;
import com.pelvetec.transparentworkshop.technician.utils.Util;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherHomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

  /**
   * Set for two seconds after a back press; a second press while it is set exits the app.
   */
  private boolean isPress;
  @BindView(R.id.rl_undispatching)
  RelativeLayout rlUn_dispatching;
  @BindView(R.id.rl_dispatching)
  RelativeLayout rlDispatching;
  @BindView(R.id.rl_terminal)
  RelativeLayout rlTerminal;
  @BindView(R.id.rl_check)
  RelativeLayout rlCheck;
  @BindView(R.id.pager)
  ViewPager pager;
  @BindView(R.id.slide)
  View slide;

  @BindView(R.id.user_mes)
  ImageView userMes;


  /**
   * Reused by every navigation listener and holds only the most recent Intent.
   */
  private Intent intent;
  private UpdataVersionDialog dialog;
  private SuspendFragment suspendFragment;
  private UnDispatchedFragment unDispatchedFragment;
  private DispatchedFragment dispatchedFragment;
  private CheckedFragment checkedFragment;
  @BindView(R.id.nb)
  NavigationBar nb;
  @BindView(R.id.search_order_other)
  EditText searchOrderOther;


  /**
   * Each tab moves the pager without animation and reloads that page's fragment. initData is also
   * called here because setCurrentItem to the page already shown fires no onPageSelected, so
   * tapping the current tab still refreshes it.
   */
  @OnClick({R.id.rl_undispatching, R.id.rl_dispatching, R.id.rl_terminal, R.id.rl_check})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.rl_undispatching:
        pager.setCurrentItem(0, false);
        // The fragment field stays null until MainAdapter creates or restores it, hence the check.
        if (unDispatchedFragment != null) {
          unDispatchedFragment.initData();
        }
        break;
      case R.id.rl_dispatching:
        pager.setCurrentItem(1, false);
        if (dispatchedFragment != null) {
          dispatchedFragment.initData();
        }
        break;
      case R.id.rl_terminal:
        pager.setCurrentItem(2, false);
        if (suspendFragment != null) {
          suspendFragment.initData();
        }
        break;
      case R.id.rl_check:
        pager.setCurrentItem(3, false);
        if (checkedFragment != null) {
          checkedFragment.initData();
        }
        break;
    }
  }


  @Override
  public void init() {
    Tools.addAccount(this);
    addListener();
    checkVersionUpdate();

    // Both navigation-bar images share dispatchClickListener, which tells them apart by view id.
    nb.setRightImg(R.mipmap.loginout, dispatchClickListener);
    Picasso.with(this).
            load(Url.getImageUrl(prefsUtil.getBaseUrl()) + Tools.judgeImageUrl(prefsUtil.getImageUrl()))
            .error(R.mipmap.person_gray)
            .transform(new CircleTransform())
            .into(nb.getLeftImg());
    nb.setLeftImg(0, dispatchClickListener);

    // A missing company name shows as an empty title rather than the text "null".
    nb.setTitle(prefsUtil.getCompanyName() == null ? "" : prefsUtil.getCompanyName());
    // With four pages and an offscreen limit of three, every fragment is created up front, so the
    // cached fragment fields fill soon after the adapter is set.
    pager.setAdapter(new MainAdapter(getSupportFragmentManager()));
    pager.setOffscreenPageLimit(3);//缓存其余所有页

    // Runs after the adapter is attached so that setCurrentItem has pages to move to.
    openNotificationUI();
  }


  /**
   * Shows the update dialog only when the version code in App.version is numerically greater than
   * the installed one. For example, "12" against "11" compares 12.0 > 11.0 and shows it, while an
   * empty code or a null App.version shows nothing.
   */
  private void checkVersionUpdate() {
    String currentVersionCode = Util.getVersion(this);
    if (App.version != null) {
      String newVersionCode = App.version.versionCode;
      if (newVersionCode.length() > 0 && (Double.valueOf(newVersionCode) > Double.valueOf(currentVersionCode))) {
        dialog = new UpdataVersionDialog(this);
        // Only a forceUpgrade of exactly "10140002" makes the update optional; any other value,
        // null included, forces it.
        if ("10140002".equals(App.version.forceUpgrade)) {
          dialog.setIsForceUpdate(false);
        } else {
          dialog.setIsForceUpdate(true);
        }
        dialog.show();
      }
    }
  }


  @Override
  public int getContentViewId() {
    return R.layout.activity_dispatcher_main;
  }

  private View.OnClickListener searchOnclickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      intent = new Intent(DispatcherHomeActivity.this, SearchOrderActivity.class);
      startActivity(intent);
    }
  };

  /**
   * Handles clicks on the user_mes and iv_reLogin views; any other id does nothing.
   */
  private View.OnClickListener dispatchClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      switch (view.getId()) {
        case R.id.user_mes:
          intent = new Intent(DispatcherHomeActivity.this, PersonalActivity.class);
          startActivity(intent);
          break;
        case R.id.iv_reLogin:
          // Logout asks for confirmation first, and nothing changes unless the sure button is
          // pressed.
          CustomerDialog dialog = new CustomerDialog(DispatcherHomeActivity.this, false);
          dialog.setDialogTitle(getString(R.string.promote));
          dialog.setSureListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // On confirm, the login screen starts and auto-login is switched off so the login
              // screen is not skipped next time. Push delivery then stops, and every activity
              // AppManager tracks is finished.
              intent = new Intent(DispatcherHomeActivity.this, LoginActivity.class);
              startActivity(intent);
              prefsUtil.saveBoolean("isAutoLogin", false);
              JPushInterface.stopPush(getApplicationContext());
              AppManager.getAppManager().finishAllActivity();
            }
          });
          dialog.show();
          // The width is applied after show().
          Tools.setDialogWidth(dialog, DispatcherHomeActivity.this);
          break;
      }
    }
  };

  @Override
  public void addListener() {
    pager.addOnPageChangeListener(this);
    searchOrderOther.setOnClickListener(searchOnclickListener);
  }


  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * 按返回键两次退出应用
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key never reaches super, so the default handling does not close the screen and
    // doubleBack decides instead.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      doubleBack();
      return false;//设置按两次才退出
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * The first press sets isPress and shows a hint, and a press while the flag is still set exits.
   * Each press posts its own reset after 2000 ms. With presses at 0 s and 1.5 s the app exits. A
   * second press at 2.5 s finds the flag already cleared by the first reset and only shows the
   * hint again.
   */
  private void doubleBack() {
    if (!isPress) {
      isPress = true;
      DispatcherToast.toast(this, getString(R.string.double_back));
    } else {
      AppManager.getAppManager().appExit();
    }
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        isPress = false;
      }
    }, 2000);

  }


  @Override
  public void onPageSelected(int position) {
    // The indicator moves one part-screen width per page, so page 2 sits two widths to the right
    // of page 0.
    slide.setTranslationX(Tools.getPartScreenWidthPixels(this) * position);
    switch (position) {
      case 0:
        if (unDispatchedFragment != null) {
          unDispatchedFragment.initData();
        }
        break;
      case 1:
        if (dispatchedFragment != null) {
          dispatchedFragment.initData();
        }
        break;
      case 2:
        if (suspendFragment != null) {
          suspendFragment.initData();
        }
        break;
      case 3:
        if (checkedFragment != null) {
          checkedFragment.initData();
        }
        break;
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  /**
   * Creates each fragment once and keeps it in the activity's field so that the tab handlers can
   * reach it.
   */
  class MainAdapter extends FragmentPagerAdapter {

    public MainAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          // The assignment inside the conditional stores the new fragment on the first request and
          // returns the stored one after that.
          return unDispatchedFragment == null ? unDispatchedFragment = new UnDispatchedFragment() : unDispatchedFragment;
        case 1:
          return dispatchedFragment == null ? dispatchedFragment = new DispatchedFragment() : dispatchedFragment;
        case 2:
          return suspendFragment == null ? suspendFragment = new SuspendFragment() : suspendFragment;
        case 3:
          return checkedFragment == null ? checkedFragment = new CheckedFragment() : checkedFragment;
      }
      // Only positions 0 to 3 are requested, since getCount returns 4.
      return null;
    }

    /**
     * A recreated activity gets its fragments back from the manager without getItem, so each one
     * is cached here too.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Fragment fragment = (Fragment) super.instantiateItem(container, position);
      switch (position) {
        case 0:
          unDispatchedFragment = (UnDispatchedFragment) fragment;
          break;
        case 1:
          dispatchedFragment = (DispatchedFragment) fragment;
          break;
        case 2:
          suspendFragment = (SuspendFragment) fragment;
          break;
        case 3:
          checkedFragment = (CheckedFragment) fragment;
          break;
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return 4;
    }
  }


  /**
   * Picks the starting page from the status in a push notification's extras, which arrive in the
   * intent under "DD_Bundle"; each listed status maps to one of the four pages. A missing bundle
   * opens page 0. An unlisted or absent status (optString gives "") leaves the pager where it is,
   * and malformed JSON is printed and ignored.
   */
  private void openNotificationUI() {
    Bundle bundle = getIntent().getBundleExtra("DD_Bundle");
    if (bundle != null) {
      String data = bundle.getString(JPushInterface.EXTRA_EXTRA);
      try {
        JSONObject jsonObject = new JSONObject(data);
        String status = jsonObject.optString("status");
        switch (status) {
          case "10080002":
            pager.setCurrentItem(0, false);
            break;
          case "10080003":
          case "10080004":
          case "10080006":
          case "10080008":
          case "10080010":
            pager.setCurrentItem(1, false);
            break;
          case "10080005":
            pager.setCurrentItem(2, false);
            break;
          case "10080007":
          case "10080009":
          case "10080011":
          case "10080012":
            pager.setCurrentItem(3, false);
            break;
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else {
      pager.setCurrentItem(0, false);
    }
  }

}
