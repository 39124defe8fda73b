/*
 * Runs a 3D rotation on a container view and, once it ends, posts a caller-supplied Runnable to
 * that view. applyRotation builds and starts the animation, and the private listener class does
 * the posting from onAnimationEnd.
 */
package com.jalralix.animation;

import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

public class Rotations {

	// 动画的持续时间
	public static final int DURATIONS = 200;

	/**
	 * 转换动画，注意这是个异步的方法
	 * 
	 * @param from
	 *            转换前的旋转角度
	 * @param to
	 *            转换后的选择角度
	 * @param container
	 *            是哪个窗口发生了动画
	 * @param runnable
	 *            一般情况下这个接口传递的就是一个换页的事件，动画结束后执行此事件
	 */
	public void applyRotation(float from, float to, ViewGroup container,Runnable runnable) {

		// The pivot is the container's center, half its width and height; before layout both are
		// 0, so the pivot is the top-left corner.
		final float centerX = container.getWidth() / 2.0f;
		final float centerY = container.getHeight() / 2.0f;
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX,
				centerY, 310.0f, true);
		rotation.setDuration(DURATIONS);
		rotation.setFillEnabled(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// A new listener is made on each call, so every animation carries its own container and
		// Runnable.
		rotation.setAnimationListener(new DisplayOtherView(container, runnable));
		container.startAnimation(rotation);

	}

	/**
	 * 当旋转动画结束后，执行换页
	 * 
	 */
	private class DisplayOtherView implements Animation.AnimationListener {

		private ViewGroup container;	//发生动画的窗口
		
		/**
		 * 这个就是发生在transform结束后的Runnable
		 */
		private Runnable swapView;

		public DisplayOtherView(ViewGroup container, Runnable swapView) {
			this.container = container;
			this.swapView = swapView;
		}

		/**
		 * post queues the Runnable on the view's message queue, so it runs after this callback
		 * returns, not inside it.
		 */
		public void onAnimationEnd(Animation animation) {
			//当动画结束后执行换页
			container.post(swapView);
		}

		public void onAnimationRepeat(Animation animation) {
			
		}

		public void onAnimationStart(Animation animation) {
			
		}
	}
}
