package com.calvovex.secondarynum.activity.dial.controller;

/**
 * Interface that must be implemented for the SwipeListViewTouchListener.
 */
public interface SwipeListViewListener {

	/**
	 * Called when the item is dismissed
	 * @param reverseSortedPositions All dismissed positions
	 */
	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Called when the user has opened the list item
	 * @param position Position that is opened
	 * @param toLeft If should be opened toward the left
	 */
	void onOpened(int position, boolean toLeft);

	/**
	 * Called when the user has closed the list item
	 * @param position Position that is closed
	 * @param fromLeft If open close comes from left
	 */
	void onClosed(int position, boolean fromLeft);

	/**
	 * Called when the user is moving the list item
	 * @param position Position that is moved
	 */
	void onMove(int position, float x);

	/**
	 * Called when the user click the list
	 * @param position Position that is clicked
	 */
	void onClickFrontView(int position);

	/**
	 * Called when the user re-click a already open item
	 * @param position Position that is clicked
	 */
	void onClickBackView(int position);

	/**
	 * Called when the item starts opening
	 * @param position Position of the item
	 * @param action Swipe action
	 * @param right If open to right
	 */
	void onStartOpen(int position, int action, boolean right);

	/**
	 * Called when the item starts closing
	 * @param position Position of the item
	 * @param right If open from right
	 */
	void onStartClose(int position, boolean right);

	/**
	 * Called when the first list item is reached
	 */
	void onFirstListItem();

	/**
	 * Called when the last list item is reached
	 */
	void onLastListItem();

	/**
	 * Called when the list has changed
	 */
	void onListChanged();

	/**
	 * Called when is starting the choice mode
	 */
	void onChoiceStarted();

	/**
	 * Called when if finishing the choice mode
	 */
	void onChoiceEnded();

	/**
	 * Called when something was selected on choice mode
	 * @param position Position that was selected
	 * @param selected If item was selected or unselected
	 */
	void onChoiceChanged(int position, boolean selected);

	/**
	 * Returns the swipe mode to use for the given item
	 * @param position Position of the item
	 */
	int onChangeSwipeMode(int position);
}
