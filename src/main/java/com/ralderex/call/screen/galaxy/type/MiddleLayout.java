/*
 * Resizes itself on its first layout and adds a centred, animated ringing image. That first pass
 * takes bottom_layout_height off its height and adds a square image 0.7 times the new height. It
 * then starts a worker thread that posts a frame index every 500 ms to a handler, which sets that
 * frame. Detaching the view interrupts the worker. setInvisibleCallImage may be called before or
 * after the image exists.
 */
package com.ralderex.call.screen.galaxy.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralderex.call.screen.R;

public class MiddleLayout extends LinearLayout
{

	public ImageView callImage;
	int[] imgID =
	{ R.drawable.call1, R.drawable.call2, R.drawable.call3, R.drawable.call4, R.drawable.call5 };
	int currentImgId = 0;
	/**
	 * Remembers a hide request made before the image is built, so the first layout can apply it.
	 */
	boolean isCallImageVisible = true;
	boolean isLayoutCalled = false;
	Thread frameThread;

	public MiddleLayout(Context context)
	{
		super(context);
		this.context = context;
	}

	public MiddleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public void setInvisibleCallImage()
	{
		if (callImage != null)
		{
			callImage.setVisibility(View.GONE);
		}
		isCallImageVisible = false;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		if (!isLayoutCalled)
		{
			isLayoutCalled = true;

			int bottomHeight = (int) getResources().getDimension(R.dimen.bottom_layout_height);
			// Example: a height of 1000 px with a 200 px bottom dimension leaves 800, and the
			// image is then 560 by 560.
			int middleLayoutHeight = getHeight() - bottomHeight;

			setLayoutParams(new LinearLayout.LayoutParams(getWidth(), middleLayoutHeight));
			setGravity(Gravity.CENTER);
			callImage = new ImageView(context);
			callImage.setImageResource(R.drawable.call1);
			addView(callImage, (int) (middleLayoutHeight * 0.7), (int) (middleLayoutHeight * 0.7));
			if (!isCallImageVisible)
			{
				callImage.setVisibility(View.GONE);
			}

			// Started only after callImage is assigned, so the handler always finds the image set.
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
						handler.sendEmptyMessage(currentImgId % 5);
					}

				}
			});
			frameThread.start();
		}
	}

	Context context;

	Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			callImage.setImageResource(imgID[msg.what]);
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
