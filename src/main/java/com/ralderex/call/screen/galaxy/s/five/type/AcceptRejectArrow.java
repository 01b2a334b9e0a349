/*
 * Animates an ImageView through four arrow frames while it is on screen. A background thread sends
 * frame indexes 0 to 3 to a Handler every 400 ms. The Handler then sets the accept or reject frame
 * on the UI side according to the view's id. Field initializers run before the constructor body,
 * so the handler exists before the thread starts. Detaching from the window interrupts the thread,
 * which ends its loop.
 */
package com.ralderex.call.screen.galaxy.s.five.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralderex.call.screen.R;

public class AcceptRejectArrow extends ImageView {

	int[] imgIdsAccept = new int[] { R.drawable.call_accept_arrow_01,
			R.drawable.call_accept_arrow_02, R.drawable.call_accept_arrow_03,
			R.drawable.call_accept_arrow_04 };

	int[] imgIdsReject = new int[] { R.drawable.call_reject_arrow_01,
			R.drawable.call_reject_arrow_02, R.drawable.call_reject_arrow_03,
			R.drawable.call_reject_arrow_04 };

	public AcceptRejectArrow(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		// Cycles through the arrow frames every 400 ms
		frameThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				while(true) {
					handler.sendEmptyMessage(counter);
					counter++;
					counter %= 4;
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
			// Only the two ids below get frames; an arrow with any other id keeps its image.
			if(getId() == R.id.answerArrowType7)
				setImageResource(imgIdsAccept[msg.what]);
			else if(getId() == R.id.rejectArrowType7)
				setImageResource(imgIdsReject[msg.what]);
			return false;
		}
	});

	/**
	 * Ends the frame thread once the view leaves its window, as its screen closes.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		frameThread.interrupt();
	}
}
