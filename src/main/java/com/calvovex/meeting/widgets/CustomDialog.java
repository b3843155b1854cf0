/*
 * Wraps a full-screen, title-less Dialog whose layout places a caller-supplied content view in the
 * middle, with an optional header of title plus left and right buttons and an optional bottom bar
 * of one or two buttons. The Dialog exists only after show(), so show must come before
 * setHeaderAction, setDefaultHeaderAction, setBottomAction, setBottomStyle, findViewById and
 * dismiss. The default header listener dismisses on the left button and calls doRight, which does
 * nothing here, on the right button.
 */
package com.calvovex.meeting.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class CustomDialog {
	private View content         = null;
	private Context context      = null;
	private View.OnClickListener headerListener = null;
	private View.OnClickListener bottomListener = null;
	private Dialog dialog= null;
	/**
	 * Free int marker for callers; -1 until set.
	 */
	private int tag = -1;
	
	public CustomDialog(Context vContext, View vContent) {
		this.content = vContent;
		this.context = vContext;
	}
	
	/**
	 * btnLabels holds string resource ids; index 1 is read only when showSecond is true. Both
	 * buttons share one listener, which can tell them apart by view id.
	 */
	public void setBottomAction(int[] btnLabels, boolean showSecond, View.OnClickListener vListener) {
		this.bottomListener = vListener;
		ViewGroup bottomView = (ViewGroup)dialog.findViewById(R.id.customDialogBottomArea);
		bottomView.setVisibility(View.VISIBLE);
		Button buttonFirst = (Button)bottomView.findViewById(R.id.firstBtn);
		buttonFirst.setText(btnLabels[0]);
		buttonFirst.setOnClickListener(this.bottomListener);
		Button buttonSecond = (Button)bottomView.findViewById(R.id.secondBtn);
		if (showSecond) {
			buttonSecond.setVisibility(View.VISIBLE);
			buttonSecond.setText(btnLabels[1]);
			buttonSecond.setOnClickListener(this.bottomListener);
		} else {
			buttonSecond.setVisibility(View.GONE);
		}
		
	}
	
	public void show() {		
		// Each call builds a new Dialog and inflates a new frame around the same content view.
		dialog = new Dialog(this.context, R.style.transparentFrameWindowStyle);
		// requestFeature has to run before setContentView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		ViewGroup rootView = (ViewGroup)((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.custom_dialog_large, null);
		ViewGroup contentViwe = (ViewGroup)rootView.findViewById(R.id.dialogContent);
		contentViwe.addView(this.content);
		dialog.setContentView(rootView);
		dialog.show();
		// Set after show so the window is stretched to full screen instead of the default dialog
		// size.
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	}
	
	public void setDefaultHeaderAction(int titleRes, boolean showLeft, boolean showRight) {
		this.setHeaderAction(titleRes, showLeft, showRight, new DefaultHeaderActionListener());
	}
	
	public void setHeaderAction(int titleRes, boolean showLeft, boolean showRight, View.OnClickListener vHeaderListener) {
		this.headerListener = vHeaderListener;
		View headView = dialog.findViewById(R.id.headerArea);
		((TextView)headView.findViewById(R.id.dialogTitle)).setText(titleRes);
		View leftView = headView.findViewById(R.id.leftBtn);
		View rightView = headView.findViewById(R.id.rightBtn);
		// Buttons are only ever made visible here; passing false leaves them as the layout or an
		// earlier call left them.
		if (showLeft) {
			leftView.setVisibility(View.VISIBLE);
			leftView.setOnClickListener(vHeaderListener);				
		}
		
		if (showRight) {
			rightView.setVisibility(View.VISIBLE);
			rightView.setOnClickListener(vHeaderListener);
		}
	}
	
	/**
	 * bgs holds drawable ids; a single entry styles only the first button.
	 */
	public void setBottomStyle(int[] bgs) {
		ViewGroup bottomView = (ViewGroup)dialog.findViewById(R.id.customDialogBottomArea);
		((Button)bottomView.findViewById(R.id.firstBtn)).setBackgroundResource(bgs[0]);
		if (bgs.length > 1) {
			((Button)bottomView.findViewById(R.id.secondBtn)).setBackgroundResource(bgs[1]);
		}
	}
	
	public class DefaultHeaderActionListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.rightBtn:
				doRight();
				break;
			case R.id.leftBtn:
				doLeft();
				break;
			}			
		}
	}
	
	public void doLeft() {
		this.dismiss();
	} 
	
	public void doRight() {
		
	}
	
	/**
	 * Drops the listener and content references after closing; the dialog field itself is kept.
	 */
	public void dismiss() {
		dialog.dismiss();
		this.headerListener = null;
		this.content        = null;
	}
	
	public View findViewById(int id) {
		return dialog.findViewById(id);
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
