package com.nortalin.sdk.manage;

import android.view.animation.AlphaAnimation;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 创建部分动画方法
 */
public class ManagerAnimation {
	/**
	 * Public and static, so code reading this field before getMethod has run sees null.
	 */
	public static ManagerAnimation animationManager;
	
	/**
	 * Returns the one stored instance and creates it only while the field is still null.
	 */
	public static ManagerAnimation getMethod(){
		if (animationManager==null) {
			animationManager=new ManagerAnimation();
		}
		return animationManager;
	}
	
	//平移动画
	public TranslateAnimation setTranslateAnimation(float fromXDelta,float toXDelta,float formYDelta,float toYDelta,
			long durationMillis,long startOffset,Interpolator interpolator,boolean fillAfter,int repeatCount,int repeatMode){
		// These four-float deltas are absolute pixels from the view's current position, so
		// toXDelta 100 ends 100 px to the right.
		TranslateAnimation translateAnimation=new TranslateAnimation(fromXDelta, toXDelta, formYDelta, toYDelta);
		// Without fillAfter the view snaps back when the animation ends, because these view
		// animations never change the view's real properties.
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setDuration(durationMillis);
		translateAnimation.setStartOffset(startOffset);
		// repeatCount counts extra runs: 2 plays it three times and Animation.INFINITE loops.
		// repeatMode only matters when repeatCount is nonzero.
		translateAnimation.setRepeatCount(repeatCount);
		translateAnimation.setRepeatMode(repeatMode);
		// A null interpolator is skipped, so the animation keeps its own default.
		if (interpolator!=null) {
			translateAnimation.setInterpolator(interpolator);
		}
		return translateAnimation;
	}
	
	
	
	/**
	 * 
	 * @param fromXType 指明fromXValue的单位类型，Animation.ABSOLUTE表示绝对单位的点数，Animation.RELATIVE_TO_SELF 表示相对于自身大小的比例, Animation.RELATIVE_TO_PARENT表示相对于父布局的大小。下同。
	 * @param fromXValue 动画开始时控件的X坐标
	 * @param toXType 指明toXValue的单位类型
	 * @param toXValue 动画结束时控件的X坐标
	 * @param fromYType 指明fromYValue的单位类型
	 * @param fromYValue 动画开始时控件的Y坐标
	 * @param toYType 指明toYValue的单位类型
	 * @param toYValue 动画结束时控件的Y坐标
	 * @param durationMillis 动画的持续时间
	 * @param startOffset 动画启动后开始执行的时间（其实就时延迟启动动画）
	 * @param interpolator 这个参数指向插入器对象的引用，负责转换动画进度
	 * @param fillAfter 布尔值，指明动画是否应用于转换的起始值，默认是false。
	 * @param repeatCount 动画重复执行的次数
	 * @param repeatMode 动画重复的模式，可以使用RESTART，或者Animation.REVERSE。
	 * @return 平移动画对象
	 */
	public TranslateAnimation setTranslateAnimation(int fromXType,float fromXValue,int toXType,float toXValue,
			int fromYType,float fromYValue,int toYType,float toYValue,long durationMillis,long startOffset,Interpolator interpolator,
			boolean fillAfter,int repeatCount,int repeatMode){
		// Each value is read in the unit of its type. With RELATIVE_TO_SELF, toXValue 1.0 on a 200
		// px wide view moves it 200 px.
		TranslateAnimation translateAnimation=new TranslateAnimation(fromXType, fromXValue, toXType, toXValue, fromYType, fromYValue, toYType, toYValue);
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setDuration(durationMillis);
		translateAnimation.setStartOffset(startOffset);
		translateAnimation.setRepeatCount(repeatCount);
		translateAnimation.setRepeatMode(repeatMode);
		if (interpolator!=null) {
			translateAnimation.setInterpolator(interpolator);
		}
		return translateAnimation;
	}
	
	//获得设置好的共同动画
	public AnimatorSet setAnimatorSetTranslate(float fromTranslationX,float toTranslationX,float fromTranslationY,float toTranslationY,
			long duration,long startDelay,Interpolator interpolator,int repeatCount,int repeatMode){
		AnimatorSet animatorSet=new AnimatorSet();
		// Both animators are built with a null target, so the caller must set a target on the
		// returned set before starting it.
		ObjectAnimator moveInX = ObjectAnimator.ofFloat(null, "translationX", fromTranslationX, toTranslationX); 
        ObjectAnimator moveInY = ObjectAnimator.ofFloat(null, "translationY", fromTranslationY, toTranslationY);
        // Unlike the other builders, the interpolator is passed on even when it is null.
        moveInX.setInterpolator(interpolator);
        moveInY.setInterpolator(interpolator);
        moveInX.setDuration(duration);
        moveInY.setDuration(duration);
        // Both axes share duration, delay and repeat settings, so X and Y move in step and finish
        // together.
        moveInX.setStartDelay(startDelay);
        moveInY.setStartDelay(startDelay);
        moveInX.setRepeatCount(repeatCount);
        moveInY.setRepeatCount(repeatCount);
        moveInX.setRepeatMode(repeatMode);
        moveInY.setRepeatMode(repeatMode);
        // Repeats are set on each animator, not on the set, so each axis loops on its own.
        animatorSet.playTogether(moveInX,moveInY);
		return animatorSet;
	}
	
	//缩放动画
	/**
	 * 相关参数都是float类型的，增加了pivot属性，而且可以设置单位
	 * @param fromX x轴起始缩放比率 1代表无缩放，例如2.0是放大两倍，0.5是缩小为原来一半
	 * @param toX x轴结束缩放比率
	 * @param fromY y轴起始缩放比率
	 * @param toY y轴结束缩放比率
	 * @param pivotXType 轴点单位 可以是：ABSOLUTE，表示pivotX作为点坐标；RELATIVE_TO_SELF，表明pivotX是自身宽度的一个百分比值；RELATIVE_TO_PARENT，表明pivotX是父容器右下角的offset
	 * @param pivotXValue 轴点相对值，有pivotXType值可知，0.5代表的是宽度一半，如果单位是点（像素），这里将是具体点值，即轴中线
	 * @param pivotYType 轴点单位 同pivotXType一样
	 * @param pivotYValue 轴点相对值，与pivotXValue值类型一样，意义在于可以将缩放方向的轴心设置为控件四个角。
	 * @param durationMillis 动画执行的时间
	 * @param startOffset 动画启动后开始执行的时间（其实就是延迟启动动画）
	 * @param interpolator 这个参数指向插入器对象的引用，负责转换动画进度
	 * @param fillAfter 参数为true可以使控件保持动画结束后的状态
	 * @param repeatCount 动画重复执行的次数
	 * @param repeatMode 动画重复的模式
	 * @return 缩放动画
	 */
	public ScaleAnimation setScaleAnimation(float fromX,float toX,float fromY,float toY,int pivotXType,float pivotXValue,
			int pivotYType,float pivotYValue,long durationMillis,long startOffset,Interpolator interpolator,boolean fillAfter,int repeatCount,int repeatMode){
		// With RELATIVE_TO_SELF and pivot 0.5, a 100 px wide view scales around x = 50 px, its
		// center.
		ScaleAnimation scaleAnimation=new ScaleAnimation(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
		scaleAnimation.setFillAfter(fillAfter);
		scaleAnimation.setDuration(durationMillis);
		scaleAnimation.setStartOffset(startOffset);
		scaleAnimation.setRepeatCount(repeatCount);
		scaleAnimation.setRepeatMode(repeatMode);
		if (interpolator!=null) {
			scaleAnimation.setInterpolator(interpolator);
		}
		return scaleAnimation;
	}
	
	//旋转动画
	/**
	 * 与缩放动画相像，有主轴单位，值等等
	 * @param fromDegrees 旋转起始角度，可为负值
	 * @param toDegrees 旋转结束角度；可为负值
	 * @param pivotXType 轴点单位 可以是：ABSOLUTE，表示pivotX作为点坐标；RELATIVE_TO_SELF，表明pivotX是自身宽度的一个百分比值；RELATIVE_TO_PARENT，表明pivotX是父容器右下角的offset
	 * @param pivotXValue 轴点相对值，有pivotXType值可知，0.5代表的是宽度一半，如果单位是点（像素），这里将是具体点值，即轴中线
	 * @param pivotYType 轴点单位 同pivotXType一样
	 * @param pivotYValue 轴点相对值，与pivotXValue值类型一样，意义在于可以将缩放方向的轴心设置为控件四个角。
	 * @param durationMillis 动画执行的时间
	 * @param startOffset 动画启动后开始执行的时间（其实就是延迟启动动画）
	 * @param interpolator 这个参数指向插入器对象的引用，负责转换动画进度
	 * @param fillAfter 参数为true可以使控件保持动画结束后的状态
	 * @param repeatCount 动画重复执行的次数
	 * @param repeatMode 动画重复的模式
	 * @return 旋转动画对象
	 */
	public RotateAnimation setRotateAnimation(float fromDegrees,float toDegrees,int pivotXType,float pivotXValue,
			int  pivotYType,float pivotYValue,long durationMillis,long startOffset,Interpolator interpolator,
			boolean fillAfter,int repeatCount,int repeatMode){
		// Degrees are not wrapped, so going from 0 to 720 turns the view twice around the pivot.
		RotateAnimation rotateAnimation=new RotateAnimation(fromDegrees, toDegrees, pivotXType, pivotXValue, pivotYType, pivotYValue);
		rotateAnimation.setFillAfter(fillAfter);
		rotateAnimation.setDuration(durationMillis);
		rotateAnimation.setStartOffset(startOffset);
		if (interpolator!=null) {
			rotateAnimation.setInterpolator(interpolator);
		}
		rotateAnimation.setRepeatCount(repeatCount);
		rotateAnimation.setRepeatMode(repeatMode);
		return rotateAnimation;
	}
	
	//透明度动画
	/**
	 * 关于透明动画，入参有点不一样：
	 * @param fromAlpha 开始时透明度，范围0.0-1.0，小于0的时候使用默认值，大于1.0透明度不变
	 * @param toAlpha 结束时透明度，范围0.0-1.0，小于0的时候使用默认值，大于1.0透明度不变
	 * @param durationMillis 动画持续时间
	 * @param startOffset 动画启动后开始执行的时间（其实就是延迟启动动画）
	 * @param interpolator 这个参数指向插入器对象的引用，负责转换动画进度
	 * @param fillAfter 参数为true可以使控件保持动画结束后的状态
	 * @param repeatCount 动画重复执行的次数
	 * @param repeatMode 动画重复的模式
	 * @return 透明度动画对象
	 */
	public AlphaAnimation setAlphaAnimation(float fromAlpha,float toAlpha,long durationMillis,long startOffset,
			Interpolator interpolator,boolean fillAfter,int repeatCount,int repeatMode){
		// 1.0 is fully opaque and 0.0 fully transparent, so a fade-out is fromAlpha 1.0 to toAlpha
		// 0.0.
		AlphaAnimation alphaAnimation=new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setFillAfter(fillAfter);
		alphaAnimation.setDuration(durationMillis);
		alphaAnimation.setStartOffset(startOffset);
		if (interpolator!=null) {
			alphaAnimation.setInterpolator(interpolator);
		}
		alphaAnimation.setRepeatCount(repeatCount);
		alphaAnimation.setRepeatMode(repeatMode);
		return alphaAnimation;
	}
	
}
