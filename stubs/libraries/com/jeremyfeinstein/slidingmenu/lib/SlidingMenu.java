// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a FrameLayout holding the content view and
// the menu view; the menu view is shown over the content (leaving the behind offset of content visible) or hidden.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	/** Told when the menu starts to open. */
	public interface b_2 {
		void a();
	}

	/** Told when the menu is open. */
	public interface c {
		void b();
	}

	private View content;
	private View menu;
	private int behindOffset;
	private int shadowDrawable;
	private int shadowWidth;
	private boolean menuShowing;
	private b_2 openListener;
	private c openedListener;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Width of content left visible beside the open menu, as a dimension resource. */
	public void a(int behindOffsetRes) {
		behindOffset = getResources().getDimensionPixelSize(behindOffsetRes);
		if (menu != null)
			((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		requestLayout();
	}

	/** Touch mode of the content; this stand-in opens and closes the menu only on request, not by swiping. */
	public void b(int touchMode) {
	}

	/** Shadow drawable resource. */
	public void c(int shadowRes) {
		shadowDrawable = shadowRes;
	}

	/** Shadow width, as a dimension resource. */
	public void d(int shadowWidthRes) {
		shadowWidth = getResources().getDimensionPixelSize(shadowWidthRes);
	}

	/** Starts with the content shown and the menu hidden. */
	public void g() {
		menuShowing = false;
		if (menu != null)
			menu.setVisibility(View.GONE);
	}

	public void a(b_2 listener) {
		openListener = listener;
	}

	public void a(c listener) {
		openedListener = listener;
	}

	public void setContent(View view) {
		if (content != null && content.getParent() == this)
			removeView(content);
		content = view;
		addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		if (menu != null && menu.getParent() == this)
			removeView(menu);
		menu = view;
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.rightMargin = behindOffset;
		addView(view, params);
		view.setClickable(true);
		view.setVisibility(menuShowing ? View.VISIBLE : View.GONE);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		if (menuShowing || menu == null)
			return;
		if (openListener != null)
			openListener.a();
		menuShowing = true;
		menu.setVisibility(View.VISIBLE);
		if (openedListener != null)
			openedListener.b();
	}

	public void showContent() {
		menuShowing = false;
		if (menu != null)
			menu.setVisibility(View.GONE);
	}

	public void toggle() {
		if (menuShowing)
			showContent();
		else
			showMenu();
	}

	/** Draws the shadow along the edge of the open menu. */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (menuShowing && shadowDrawable != 0 && shadowWidth > 0) {
			Drawable shadow = getResources().getDrawable(shadowDrawable);
			int left = getWidth() - behindOffset;
			shadow.setBounds(left, 0, left + shadowWidth, getHeight());
			shadow.draw(canvas);
		}
	}

	/** While the menu is open, a tap on the content left visible beside it closes the menu. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return menuShowing && event.getX() >= getWidth() - behindOffset;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!menuShowing)
			return super.onTouchEvent(event);
		if (event.getAction() == MotionEvent.ACTION_UP)
			showContent();
		return true;
	}
}
