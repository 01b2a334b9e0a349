/*
 * Builds a horizontal row of three dots in which one highlighted dot steps along every 400 ms. The
 * attribute constructor sizes the row to 80 × 22 dp and adds three 22 dp square images with 5 dp
 * padding. It then starts a thread that sends indexes 0, 1, 2 to a Handler. The one-argument
 * constructor builds no dots and no thread.
 */
package com.ralderex.call.screen.galaxy.s.five.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.ralderex.call.screen.R;

public class IncomingCallProgress extends LinearLayout {
	public IncomingCallProgress(Context context) {
		super(context);

	}

	ImageView img1;
	ImageView img2;
	ImageView img3;

	public IncomingCallProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		

		int parentWidthDp = 80;
		int parentHeightDp = 22;
		// The dp sizes become pixels for the current density and are truncated by the int cast; at
		// density 2.0 the row is 160 × 44 px.
		int parentWidthPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, parentWidthDp, context
						.getResources().getDisplayMetrics());
		int parentHeightPx = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, parentHeightDp, context
						.getResources().getDisplayMetrics());
		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				parentWidthPx, parentHeightPx);
		setLayoutParams(progressLayoutParams);
		img1 = new ImageView(context);
		// At density 2.0 the 5 dp padding is 10 px, which leaves each 44 px dot image 24 px to
		// draw in.
		int padding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 5, context
						.getResources().getDisplayMetrics());
		img1.setPadding(padding, padding, padding, padding);
		img1.setScaleType(ScaleType.CENTER_INSIDE);
		// Each dot is as wide as the row is tall, so three dots fill 66 of the 80 dp.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				parentHeightPx, parentHeightPx);
		img1.setLayoutParams(layoutParams);

		img2 = new ImageView(context);
		img2.setPadding(padding, padding, padding, padding);
		img2.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
				parentHeightPx, parentHeightPx);
		img2.setLayoutParams(layoutParams2);

		img3 = new ImageView(context);
		img3.setPadding(padding, padding, padding, padding);
		img3.setScaleType(ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
				parentHeightPx, parentHeightPx);
		img3.setLayoutParams(layoutParams3);

		addView(img1);
		addView(img2);
		addView(img3);
		
		// Moves the highlighted dot every 400 ms
		frameThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				while(true) {
					// The counter cycles 0, 1, 2, matching the three dots.
					handler.sendEmptyMessage(counter);
					counter++;
					counter %= 3;
					try {
						Thread.sleep(400);
					} catch (InterruptedException e) {
						return;
					}
				}
				
			}
		});
		frameThread.start();

	}
	
	int counter = 0;
	Thread frameThread;
	
	Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Every tick first sets all three dots back to the plain drawable, so only the indexed
			// dot shows the transparent one.
			img1.setImageResource(R.drawable.incoming_call_progress_circle_white);
			img2.setImageResource(R.drawable.incoming_call_progress_circle_white);
			img3.setImageResource(R.drawable.incoming_call_progress_circle_white);
			// Any index other than 0 or 1 lands on the third dot.
			if(msg.what == 0)
				img1.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);
			else if(msg.what == 1)
				img2.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);
			else
				img3.setImageResource(R.drawable.incoming_call_progress_circle_white_transparent);
			return false;
		}
	});
	
	/**
	 * Ends the frame thread once the view leaves its window, as its screen closes.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers views built with the one-argument constructor, which never create
		// the thread.
		if (frameThread != null) {
			frameThread.interrupt();
		}
	}
}
