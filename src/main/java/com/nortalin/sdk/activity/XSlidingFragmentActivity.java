/*
 * Hosts a sliding side menu around a fragment activity by delegating to a SlidingHelper created in
 * onCreate. Lifecycle calls (onCreate, onPostCreate, onSaveInstanceState), content setting and
 * key-up events go to the helper after, or in the case of keys before, the framework's own
 * handling. View lookups fall back to the helper when the activity's own content has no match. The
 * menu's shadows, behind offset and fade degree are set right after the helper's onCreate, so
 * getSlidingMenu and every delegating method need onCreate to have run first.
 */
package com.nortalin.sdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.nortalin.sdk.R;
import com.nortalin.sdk.helper.SlidingHelper;
import com.nortalin.sdk.menu.XSlidingMenu;

public class XSlidingFragmentActivity extends FragmentActivity {

    private SlidingHelper slidingHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        slidingHelper = new SlidingHelper(this);
        slidingHelper.onCreate(savedInstanceState);

        getSlidingMenu().setSecondaryShadowDrawable(R.drawable.sliding_second_shadowright);
        getSlidingMenu().setShadowWidthRes(R.dimen.sliding_shadow_width);
        getSlidingMenu().setShadowDrawable(R.drawable.sliding_shadow);
        getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_above_offset);
        getSlidingMenu().setFadeDegree(0.35f);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        slidingHelper.onPostCreate(savedInstanceState);
    }

    /**
     * 获取SlidingMenu
     *
     * @return SlidingMenu
     */
    public XSlidingMenu getSlidingMenu() {
        return slidingHelper.getSlidingMenu();
    }

    /**
     * Sets the behind content view.
     *
     * @param view
     *            the new behind content view
     */
    public void setBehindContentView(View view) {
        // Fills the behind area with match-parent params; attachBehindView accepts other params.
        attachBehindView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * attach behind view.
     */
    public void attachBehindView(View view, ViewGroup.LayoutParams layoutParams) {
        slidingHelper.attachBehindView(view, layoutParams);
    }

    @Override
    public View findViewById(int id) {
        // The activity's content is searched first, and the helper is asked only on a miss.
        View v = super.findViewById(id);
        if (v != null) {
            return v;
        }
        return slidingHelper.findViewById(id);
    }

    @Override
    public void setContentView(int id) {
        // Inflates with no parent and routes through the overloads below, so the helper always
        // receives the view with match-parent params.
        setContentView(getLayoutInflater().inflate(id, null));
    }

    @Override
    public void setContentView(View v) {
        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View v, ViewGroup.LayoutParams params) {
        // The framework gets the view first, then the helper, so both hold the same view and
        // params.
        super.setContentView(v, params);
        slidingHelper.setContentView(v, params);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        slidingHelper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The helper gets first claim on the key, and default handling runs only when it returns
        // false.
        boolean result = slidingHelper.onKeyUp(keyCode, event);
        if (!result) {
            return super.onKeyUp(keyCode, event);
        }
        return result;
    }

    private static Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            float t = input - 1.0f;
            return t * t * t + 1.0f;
        }
    };


}
