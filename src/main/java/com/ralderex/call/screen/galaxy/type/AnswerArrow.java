/*
 * Plays a three-frame arrow animation on an image view, one frame every 800 ms. The first layout
 * pass starts a worker thread that sleeps, bumps a counter and posts it to a handler. The handler
 * swaps the drawable on the thread that built the view, and detaching the view interrupts the
 * worker to end it.
 */
package com.ralderex.call.screen.galaxy.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralderex.call.screen.R;

public class AnswerArrow extends ImageView
{

	int[] imgID =
	{ R.drawable.accept_arrow01, R.drawable.accept_arrow02, R.drawable.accept_arrow03 };
	/**
	 * Set on the first layout and never cleared, so each view starts one worker thread at most.
	 */
	boolean isOnLayoutCalled = false;
	Thread frameThread;

	public AnswerArrow(Context context)
	{
		super(context);
	}

	public AnswerArrow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	int currentID = 0;
	Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			// The counter is never wrapped, so it is reduced mod 3 here: a count of 4 shows frame
			// index 1.
			setImageResource(imgID[msg.what % 3]);
			return false;
		}
	});

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (!isOnLayoutCalled)
		{
			isOnLayoutCalled = true;

			// cycle through the arrow frames on the UI thread
			frameThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					while (true)
					{
						try
						{
							Thread.sleep(800);
						}
						catch (InterruptedException e)
						{
							return;
						}
						currentID++;
						handler.sendEmptyMessage(currentID);
					}

				}
			});
			frameThread.start();
		}
	}

	/**
	 * Ends the frame thread once the view leaves its window, as its screen closes.
	 */
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (frameThread != null)
		{
			frameThread.interrupt();
		}
	}
}
