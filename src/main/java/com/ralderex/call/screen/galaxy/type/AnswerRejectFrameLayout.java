/*
 * Turns a press and drag on an answer area or a reject area into call events for an
 * OnCallClickListener. Each instance listens to its own touches and picks its role by its view id.
 * A press reports a click, and dragging fades the matching circle image by the finger's distance
 * from its centre. A drag past 1.2 times circleSize reports answered or rejected, and after that
 * further touches are ignored. Lifting the finger restores the circle and reports the release.
 */
package com.ralderex.call.screen.galaxy.type;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralderex.call.screen.OnCallClickListener;
import com.ralderex.call.screen.R;

public class AnswerRejectFrameLayout extends FrameLayout
{
	OnCallClickListener mOnCallClickListener = null;
	boolean isWeakAnswerCircleShown = false;
	/**
	 * Once either branch sets this, every later touch returns false at once, so the answered or
	 * rejected callback fires a single time.
	 */
	boolean isAnswered = false;
	/**
	 * Field initializers run before the constructor bodies, so this listener already exists when
	 * the constructors register it.
	 */
	OnTouchListener onTouchListener = new OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent e)
		{
			if (isAnswered)
			{
				return false;
			}
			float event_x = e.getX();
			float event_y = e.getY();
			if (v.getId() == R.id.answerFrameLayout)
			{
				if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (mOnCallClickListener != null)
					{
						mOnCallClickListener.onAnswerClick();
					}
				}
				ImageView answerEffectImage = (ImageView) v.findViewById(R.id.answerCircleImage);
				// Centre of the circle image, from its position in its parent plus half its size.
				float weak_x = answerEffectImage.getX() + answerEffectImage.getWidth() / 2;
				float weak_y = answerEffectImage.getY() + answerEffectImage.getHeight() / 2;
				float distance = (float) Math.sqrt((event_x - weak_x) * (event_x - weak_x) + (event_y - weak_y)
						* (event_y - weak_y));

				if (isWeakAnswerCircleShown == false)
				{
					isWeakAnswerCircleShown = true;
				}
				// Down, move and any action other than up, such as cancel, fade the circle; only
				// up restores it.
				if (e.getAction() != MotionEvent.ACTION_UP)
				{
					// fade the circle as the finger moves away; fully faded means answered
					answerEffectImage.setAlpha(1 - distance / (1.2f * circleSize));
					// With circleSize 100 the limit is 120: a finger 60 away gives alpha 0.5, and
					// one 130 away gives a negative value, which ends the swipe.
					if (1 - distance / (1.2f * circleSize) < 0)
					{
						if (mOnCallClickListener != null)
						{
							mOnCallClickListener.onAnswered();
						}
						isAnswered = true;
					}
				}
				else
				{
					if (mOnCallClickListener != null)
					{
						mOnCallClickListener.onAnswerUp();
					}
					answerEffectImage.setAlpha(1f);
				}
			}

			if (v.getId() == R.id.rejectFrameLayout)
			{
				if (e.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (mOnCallClickListener != null)
					{
						mOnCallClickListener.onRejectClick();
					}
				}
				ImageView rejectEffectImage = (ImageView) v.findViewById(R.id.rejectCircleImage);
				float weak_x = rejectEffectImage.getX() + rejectEffectImage.getWidth() / 2;
				float weak_y = rejectEffectImage.getY() + rejectEffectImage.getHeight() / 2;
				float distance = (float) Math.sqrt((event_x - weak_x) * (event_x - weak_x) + (event_y - weak_y)
						* (event_y - weak_y));

				if (e.getAction() != MotionEvent.ACTION_UP)
				{
					rejectEffectImage.setAlpha(1 - distance / (1.2f * circleSize));
					if (1 - distance / (1.2f * circleSize) < 0)
					{
						if (mOnCallClickListener != null)
						{
							mOnCallClickListener.onRejected();
						}
						isAnswered = true;
					}
				}
				else
				{
					rejectEffectImage.setAlpha(1f);
					if (mOnCallClickListener != null)
					{
						mOnCallClickListener.onRejectUp();
					}
				}
			}
			// Returning true consumes the down event, so the later move and up events of the same
			// gesture reach this listener.
			return true;
		}
	};
	Context context;
	/**
	 * Circle dimension in pixels, truncated to int; 1.2 times this is the drag distance that
	 * completes a swipe.
	 */
	int circleSize;

	public AnswerRejectFrameLayout(Context context)
	{
		super(context);
		setOnTouchListener(onTouchListener);
		circleSize = (int) getResources().getDimension(R.dimen.answer_reject_size);
	}

	/**
	 * XML inflation uses this constructor. Like the other, it loads circleSize, which sets the
	 * swipe threshold.
	 */
	public AnswerRejectFrameLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnTouchListener(onTouchListener);
		this.context = context;
		circleSize = (int) getResources().getDimension(R.dimen.answer_reject_size);
	}

	public void setOnCallClickListener(OnCallClickListener mOnCallClickListener)
	{
		this.mOnCallClickListener = mOnCallClickListener;
	}

}
