package com.ralderex.call.screen.galaxy.type;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralderex.call.screen.R;

public class AnswerRejectMiddleLayout extends LinearLayout
{

	Context context;
	
	boolean isOnLayoutCalled = false;

	public AnswerRejectMiddleLayout(Context context)
	{
		super(context);
		this.context=context;
	}

	public AnswerRejectMiddleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context=context;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		// This runs once, after the first layout gives real sizes. The flag also stops the
		// relayout from setLayoutParams from shrinking the view again.
		if(!isOnLayoutCalled)
		{
			isOnLayoutCalled=true;
			// Removes one circle and the padding from the width, e.g. 720 − 150 − 30 = 570 px.
			int width=(int) (getWidth()-getResources().getDimension(R.dimen.answer_reject_size)-getResources().getDimension(R.dimen.answer_reject_layout_padding));
						
			setLayoutParams(new LayoutParams(width, getHeight()));
			// A layout request made during this view's own layout is dropped, so it is made again
			// once this pass is over.
			post(new Runnable()
			{

				@Override
				public void run()
				{
					requestLayout();
				}
			});
		}
	}
	
}
