/*
 * Draws the adapter's sections as an evenly spaced vertical index and, when touched, scrolls the
 * bound ListView to the touched section while a large floating label shows it. init must run
 * first, with a ListView whose adapter implements SectionIndexer and returns String sections.
 * onDraw stores the slice height and top padding that onTouchEvent later reuses to turn a y
 * coordinate back into a section index, so touch mapping follows the most recent draw.
 */
package com.calvovex.meeting.widgets;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.calvovex.secondarynum.activity.R;

public class AlphabetBar extends View {

	private Context context = null;
	private ListView list   = null;
	private float vPadding  = 0F;
	private int perHeight  = 0;
	private TextView tx    = null;
	
	public AlphabetBar(Context context) {
		super(context);		
	}
	
	public AlphabetBar(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	/**
	 * The context is cast to Activity when the overlay is first shown, so it must be an Activity.
	 */
	public void init(ListView list, Context context) {
		this.list = list;
		this.context = context;
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		this.setBackgroundResource(R.drawable.alphabet_bar);
		 Paint paint = new Paint();
		 paint.setColor(Color.WHITE);	
		 
		 int width  = this.getWidth();
		 int height = this.getHeight(); 
		 String[] sections = (String[])((SectionIndexer)list.getAdapter()).getSections();
		 int sectionCount  = sections.length;
		 // Text is always sized as if 26 letters shared the height, while the slices are split
		 // among the real sections; for height 525 with 10 sections, perCharHeight is 20,
		 // perHeight 52 and the text size 18.
		 int perCharHeight = height / 26;
		 perHeight         = height / (sectionCount == 0 ? 1 : sectionCount);
		 paint.setTextSize((float)(perCharHeight * 0.9));
		 // The cast truncates before the integer halving: 52 - 18.0 gives 34, so textVpadding is
		 // 17.
		 int textVpadding  = (int)(perHeight - perCharHeight * 0.9) / 2;
		 // Height lost to integer division is split above and below the labels: 525 - 520 leaves
		 // 5, so vPadding becomes 2.
		 int heightLeft    = height - perHeight * sectionCount;
		 float textWidth   = paint.measureText("k");
		 float xPosition   = (width - textWidth) / 2.0F;
		 vPadding          = heightLeft / 2;
		 
		 for (char i = 0; i < sectionCount; i++) {
			 // Each baseline sits at the bottom of its slice, raised by textVpadding; with the
			 // numbers above, the first label is drawn at 52 + 2 - 17 = 37.
			 canvas.drawText(new StringBuilder().append(sections[i]).toString(), xPosition, (i+1) * perHeight + vPadding - textVpadding, paint); 
			 canvas.save();
		 }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed  = true;
		float yIndex      = event.getY();
		
		if (!(yIndex <= this.vPadding)) {
			// Maps y back to a slice using the values from the last draw; y 130 with vPadding 2
			// and perHeight 52 gives 128 / 52 = 2.
			int selectIndex = (int) ((yIndex - vPadding) / perHeight);
			SectionIndexer indexer = (SectionIndexer)list.getAdapter();
			if (indexer.getSections().length == 0) {
				return consumed;
			}
			// Touches below the last slice clamp to the final section. There is at least one
			// section here.
			selectIndex = (selectIndex >= indexer.getSections().length) 
					? (indexer.getSections().length - 1) : selectIndex;
			int position = indexer.getPositionForSection(selectIndex);
			
			// The overlay TextView is created once, added to the activity window and reused by
			// later touches.
			if (tx == null) {				
				tx = new TextView(context);
				// Floating overlay showing the currently touched section letter
				WindowManager.LayoutParams params =new WindowManager.LayoutParams();  
		        params.gravity   = Gravity.CENTER_HORIZONTAL; 
		        params.width     = WindowManager.LayoutParams.WRAP_CONTENT;  
		        params.height    = WindowManager.LayoutParams.WRAP_CONTENT;  
		        params.flags     = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  
		          |WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;  
		        params.format    = PixelFormat.TRANSLUCENT;
		        ((Activity)context).getWindowManager().addView(tx, params);
			}
			tx.setVisibility(View.VISIBLE);			
			tx.setText(indexer.getSections()[selectIndex].toString());
			tx.setTextSize(45);            	
			
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	tx.setVisibility(View.VISIBLE);
            	list.setSelection(position);
                break;
            case MotionEvent.ACTION_UP:
            	tx.setVisibility(View.GONE);
            	break;
            case MotionEvent.ACTION_MOVE:
            	tx.setVisibility(View.VISIBLE);
            	list.setSelection(position);
            }            
			consumed = super.onTouchEvent(event);
		}
		// Hides the overlay on release or cancel, even when the touch ended inside the top
		// padding.
		if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && tx != null) {
			tx.setVisibility(View.GONE);
		}
		return consumed;
	}
}
