/*
 * A header bar with an optional back button, a title, and a right-side image or text action. The
 * constructor inflates the header layout, binds its child views into the package-private fields
 * and adds the layout to this view. The setters then switch those children's visibility, images
 * and text. Taps on the back button and on either right-side view reach onHeadClick, which turns
 * the view id into HeadClick.LEFT or HeadClick.RIGHT and passes it to the callback stored by
 * setBack.
 */
package com.evnetix.gywo.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnetix.gywo.R;
import com.evnetix.gywo.enums.head.HeadClick;
import com.evnetix.gywo.interfaces.headview.HeadViewClickCallback;

/**
 * 带返回键的抬头
 */
public class BackHeadView extends LinearLayout {
	/**
	 * 返回
	 */
	public static int LEFT_BACK=1;
	/**
	 * 不显示
	 */
	public static int LEFT_GONE=0;
	/**
	 * Filled in by ButterKnife.bind in initView and cleared by the binder's unbind; they are
	 * package-private so the binder can write them.
	 */
	ImageView back;
	RelativeLayout rl_bg;
	TextView headTitle;
	FrameLayout rLayout;
	ImageView rightImg;
	TextView rightTxt;
	/**
	 * 接口关联Activity点击返回事件
	 */
	private HeadViewClickCallback listener;
	/**
	 * 关联Activity或者Fragment
	 */
	private Context context;
	public BackHeadView(Context context) {
		this(context,null);
	}
	/**
	 * The one-argument constructor also ends here, so the header is built the same way from code
	 * and from XML.
	 */
	public BackHeadView(Context context,AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initView();
	}
	/**
	 * 初始化
	 */
	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.view_new_head_view, null);
		// The layout is inflated without a parent, so its params are set by hand: full width, the
		// actionbar_height dimension as height, weight 1.
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.actionbar_height),1));
		// Binding must come before the headTitle call below, because headTitle is null until the
		// binder fills it.
		ButterKnife.bind(this,view);

		addView(view);
		//用于标题的滚动及省略号添加
		headTitle.setSelected(true);
	}
	/**
	 * 根据不同的需求  显示不同的参数效果
	 * @param leftImgId 参照变量{@link BackHeadView}
	 * @param title 标题
	 */
	public void setBack(int leftImgId, String title,
			HeadViewClickCallback listener) {
		// A null listener keeps the one stored by an earlier call instead of clearing it.
		if(listener!=null)
			this.listener = listener;
		// leftImgId doubles as a mode: LEFT_GONE (0) hides the button, LEFT_BACK (1) shows it with
		// its current image, and any other value is used as a drawable id, e.g.
		// R.drawable.icon_back.
		if(leftImgId ==LEFT_GONE){
			back.setVisibility(View.GONE);
		}else if(leftImgId ==LEFT_BACK){
			back.setVisibility(View.VISIBLE);
		}else{
			back.setImageResource(leftImgId );
			back.setVisibility(View.VISIBLE);
		}
		// A null or empty title hides the title view rather than showing blank text.
		if(TextUtils.isEmpty(title)){
			headTitle.setVisibility(View.GONE);
		}else{
			headTitle.setVisibility(View.VISIBLE);
			headTitle.setText(title);
		}
	}
	/**
	 * 根据不同的需求  显示不同的参数效果
	 * @param title 标题
	 */
	public void setTitle(String title) {
		// Unlike setBack, this makes the title visible even when the text is empty.
		headTitle.setVisibility(View.VISIBLE);
		headTitle.setText(title);
	}
	
	
	/**
	 * 根据不同的需求  显示不同的参数效果
	 * @param leftImgId 参照变量{@link BackHeadView}
	 * @param title 标题
	 * @param rightImgId 参照变量{@link BackHeadView}
	 * @param right_title 标题
	 */
	public void setBack(int leftImgId, String title,int rightImgId, String right_title,
						HeadViewClickCallback listener) {
		// Left button and title follow the same rules as the three-argument setBack.
		if(listener!=null)
			this.listener = listener;
		if(leftImgId ==LEFT_GONE){
			back.setVisibility(View.GONE);
		}else if(leftImgId ==LEFT_BACK){
			back.setVisibility(View.VISIBLE);
		}else{
			back.setImageResource(leftImgId );
			back.setVisibility(View.VISIBLE);
		}
		if(TextUtils.isEmpty(title)){
			headTitle.setVisibility(View.GONE);
		}else{
			headTitle.setVisibility(View.VISIBLE);
			headTitle.setText(title);
		}
		if(TextUtils.isEmpty(right_title)){
			rightTxt.setVisibility(View.GONE);
		}else{
			rightTxt.setVisibility(View.VISIBLE);
			rightTxt.setText(right_title);
		}
		// On the right side only LEFT_GONE hides the image; every other value goes to
		// setImageResource as a drawable id.
		if(rightImgId ==LEFT_GONE){
			rightImg.setVisibility(View.GONE);
		}else{
			rightImg.setImageResource(rightImgId );
			rightImg.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * The back button maps to LEFT, and both the right image and the right text map to RIGHT;
	 * other ids are ignored, and nothing is sent until setBack has stored a listener.
	 */
	public void onHeadClick(View view){
		switch (view.getId()){
			case R.id.head_back:
				if(listener!=null)
					listener.onClickBack(HeadClick.LEFT);
				break;
			case R.id.head_right_img:
			case R.id.head_right_txt:
				if(listener!=null)
					listener.onClickBack(HeadClick.RIGHT);
				break;
		}
	}
	/**
	 * 根据不同的状态  显示不同的图标
	 *
	 * @param leftImgId 参照变量{@link BackHeadView}
	 */
	public void setHeadLeftBack(int leftImgId) {
		if (leftImgId == LEFT_GONE) {
			back.setVisibility(View.GONE);
		} else if (leftImgId == LEFT_BACK) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setImageResource(leftImgId);
			back.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 自定义状态下设置右侧按钮Txt
	 * 
	 * @param title
	 */
	public void setHeadRightTxt(String title) {
		// Only the text changes; rightTxt keeps the visibility that setBack gave it.
		rightTxt.setText(title);
	}
	
	/**
	 * 自定义状态下设置右侧按钮是否显示
	 * 
	 */
	public void setHeadRightShow(boolean isShow) {
		// Toggles the whole right container, so image and text are hidden together whatever their
		// own visibility is.
		if(isShow){
			rLayout.setVisibility(View.VISIBLE);
		}else{
			rLayout.setVisibility(View.GONE);
		}
		
	}
	
	/**
	 * 更换显示风格
	 *
	 * @param bgColor 背景颜色
	 * @param txtColor 文字颜色
	 */
	public void setColor(int bgColor, int txtColor) {

		rl_bg.setBackgroundColor(bgColor);
		headTitle.setTextColor(txtColor);
		rightTxt.setTextColor(txtColor);
		// Also resets the back button to icon_back, replacing any custom image set through
		// setBack.
		back.setImageResource(R.drawable.icon_back);

	}
}
