/*
 * Shows a ViewFlipper of guide pages that turn with horizontal swipes. The touch listener pairs
 * each finger-down with the next finger-up and passes a direction of -1 or 1 to showNext. showNext
 * sets the slide animations and moves one page. Going forward from the last page closes the
 * screen, and on a first entry it opens LoginActivity before closing.
 */
package com.calvovex.secondarynum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewFlipper;

import com.calvovex.meeting.commons.BaseHelper;
import com.calvovex.secondarynum.activity.common.view.activity.BaseActivity;

import java.util.Stack;

public class UserGuideGalary extends BaseActivity {

	private static final String TAG = "UserGuideGalary";

	public final static String ENTER_FLAG = "from";

	public final static int FIRST_ENTER_FLAG = 1;

	ViewFlipper flip = null;

	int childCount = 0;

	Stack<MotionEvent> eventStack = new Stack<MotionEvent>();

	private boolean isFirstEnter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_galary);
		// A missing extra yields -1, so only an explicit value of 1 counts as first entry.
		isFirstEnter = (getIntent().getIntExtra(ENTER_FLAG, -1) == FIRST_ENTER_FLAG);
		setDefaultTitleWithBack(false);
		initView();
	}

	public void initView() {
		flip = (ViewFlipper) findViewById(R.id.userGuideGalary);
		childCount = flip.getChildCount();
		flip.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Masking drops the pointer index, so only the first finger's down and the final
				// up are handled; other actions fall through.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					BaseHelper.log(TAG, "down @ " + event.getX());
					// A copy is kept because the framework may reuse the event object after this
					// call returns.
					eventStack.push(MotionEvent.obtain(event));
					break;
				case MotionEvent.ACTION_UP:
					BaseHelper.log(TAG, "Up @ " + event.getX());
					MotionEvent event1 = eventStack.pop();
					// A rightward drag, such as down at 100 and up at 300, gives -1 and the
					// previous page; a leftward drag or no movement gives 1.
					showNext(event1.getX() < event.getX() ? -1 : 1);
					break;
				}
				// Returning true for the down event is what keeps the up event coming to this
				// listener.
				return true;
			}
		});
	}

	public void showNext(int direction) {
		BaseHelper.log(TAG, "direction==" + direction);
		if (direction < 0) {
			flip.setInAnimation(this, R.anim.slide_right_in);
			flip.setOutAnimation(this, R.anim.slide_right_out);
		} else {
			flip.setOutAnimation(this, R.anim.slide_left_out);
			flip.setInAnimation(this, R.anim.slide_left_in);
		}

		int currentIndex = flip.getDisplayedChild();
		BaseHelper.log(TAG, "Current index is :" + currentIndex);
		// With 4 pages, index 3 and direction 1 leave the guide instead of moving to index 4.
		if (currentIndex == (childCount - 1) && direction > 0) {
			if (isFirstEnter) {
				Intent tempIntent = new Intent(UserGuideGalary.this,
						LoginActivity.class);
				startActivity(tempIntent);
				UserGuideGalary.this.finish();
			} else {
				UserGuideGalary.this.finish();
			}
		} else if (currentIndex == 0 && direction < 0) {
			// 已在第一页，不再向前翻
		} else {
			flip.setDisplayedChild(currentIndex + direction);
		}
	}

	GestureDetector gesture = new GestureDetector(
			new GestureDetector.OnGestureListener() {

				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {

					return false;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					if (e1.getX() > e2.getX()) {
						showNext(-1);
					} else if (e1.getX() < e2.getX()) {
						showNext(1);
					}
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					return false;
				}
			});
}
