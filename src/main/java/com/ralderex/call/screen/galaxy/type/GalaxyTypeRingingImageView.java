/*
 * Plays a five-frame ringing animation on an image view, one frame every 500 ms. The first layout
 * pass starts a worker thread that advances an index and posts it to a handler. The handler sets
 * the drawable on the thread that built the view, and detaching the view interrupts the worker.
 */
package com.ralderex.call.screen.galaxy.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralderex.call.screen.R;

public class GalaxyTypeRingingImageView extends ImageView
{

	int[] imgID =
	{ R.drawable.call1, R.drawable.call2, R.drawable.call3, R.drawable.call4, R.drawable.call5 };
	int currentImgId = 0;
	boolean isSet = false;
	Thread frameThread;

	public GalaxyTypeRingingImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		if (!isSet)
		{
			isSet = true;
			frameThread = new Thread(new Runnable()
			{

				@Override
				public void run()
				{
					while (true)
					{
						try
						{
							Thread.sleep(500);
						}
						catch (InterruptedException e)
						{
							return;
						}
						currentImgId++;
						// Wrapping here keeps the posted value in 0 to 4, so the handler can index
						// imgID directly: after 4 comes 0.
						currentImgId = currentImgId % 5;
						handler.sendEmptyMessage(currentImgId);
					}
				}
			});
			frameThread.start();
		}
	}

	/**
	 * Though declared below onLayout, this field is set during construction, before any layout, so
	 * the worker always finds it set.
	 */
	Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			setImageResource(imgID[msg.what]);
			return false;
		}
	});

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
