/*
 * Wraps an activity's content in an XSlidingMenu with a menu behind it, driven by calls made in
 * lifecycle order. onCreate makes the menu control, and attachBehindView sets the menu.
 * setContentView records the content after the activity has placed it in the window. onPostCreate
 * moves that content out of its window parent into the menu control, and puts the control where
 * the content was. Whether the menu was open is saved in onSaveInstanceState and restored, without
 * animation, in onPostCreate.
 */
package com.nortalin.sdk.helper;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortalin.sdk.menu.XSlidingMenu;

/**
 * 为 Activity 装上 XSlidingMenu：setContentView 的内容成为上层，attachBehindView 的视图成为菜单；
 * onPostCreate 时把内容从窗口移入菜单控件，再把菜单控件放回窗口
 */
public class SlidingHelper {

    private static final String KEY_MENU_OPEN = "SlidingHelper.open";

    private final Activity mActivity;
    private XSlidingMenu mSlidingMenu;
    private View mViewAbove;
    /**
     * Once set, a new content view is moved into the menu control at once instead of waiting for
     * onPostCreate.
     */
    private boolean mOnPostCreateCalled;

    public SlidingHelper(Activity activity) {
        mActivity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        mSlidingMenu = new XSlidingMenu(mActivity);
    }

    public void onPostCreate(Bundle savedInstanceState) {
        mOnPostCreateCalled = true;
        attachContent();
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_OPEN)) {
            mSlidingMenu.showMenu(false);
        }
    }

    public XSlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void attachBehindView(View view, ViewGroup.LayoutParams layoutParams) {
        view.setLayoutParams(layoutParams);
        mSlidingMenu.setMenu(view);
    }

    /**
     * 窗口中找不到时在菜单（含尚未放入窗口的内容）中找
     */
    public View findViewById(int id) {
        return mSlidingMenu == null ? null : mSlidingMenu.findViewById(id);
    }

    /**
     * 记下新的上层内容（Activity 已把它放进窗口）；onPostCreate 之后再设置时立即移入菜单控件
     */
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        mViewAbove = view;
        if (mOnPostCreateCalled) {
            attachContent();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MENU_OPEN, mSlidingMenu.isMenuShowing());
    }

    /**
     * 菜单展开时返回键先收起菜单
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mSlidingMenu.isMenuShowing()) {
            mSlidingMenu.showContent(true);
            return true;
        }
        return false;
    }

    private void attachContent() {
        // Nothing to do when there is no content, or when it is already inside the menu control.
        if (mViewAbove == null || mViewAbove.getParent() == mSlidingMenu) {
            return;
        }
        ViewGroup contentParent = (ViewGroup) mViewAbove.getParent();
        // Content with no parent has no slot to take over, so it stays unattached until a later
        // call finds it in one.
        if (contentParent == null) {
            return;
        }
        contentParent.removeView(mViewAbove);
        mSlidingMenu.setContent(mViewAbove);
        // The menu control is detached from any earlier parent first, since a view can have only
        // one parent.
        if (mSlidingMenu.getParent() != null) {
            ((ViewGroup) mSlidingMenu.getParent()).removeView(mSlidingMenu);
        }
        contentParent.addView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
