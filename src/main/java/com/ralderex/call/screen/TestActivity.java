/*
 * Shows a sample incoming-call screen with an answer button and a reject button that the user
 * drags toward the horizontal centre of their shared RelativeLayout parent. The answer button
 * moves right from the left padding and the reject button moves left from the right edge. Both
 * touch listeners share the touch-down x in unlockX0 and the isAnsweredOrRejected latch, which
 * stops both buttons once either reaches the centre. The caller text sizes come from one stored
 * preference index, read through Tools.
 */
package com.ralderex.call.screen;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralderex.call.screen.galaxy.s.five.type.AcceptRejectArrow;

public class TestActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.call_screen_7);
		initializeCallScreen7();
	}

	/**
	 * Guards initializeCallScreen7 so a second call does not rebind text or attach the listeners
	 * twice.
	 */
	boolean isCallScreenInitialized = false;
	/**
	 * Finger x at ACTION_DOWN, in the touched button's own coordinates; both listeners write and
	 * read this one field.
	 */
	float unlockX0 = 0;
	float unlockY0 = 0;
	/**
	 * Set when either button reaches the centre; nothing shown here clears it, so after that both
	 * listeners return false for every event.
	 */
	boolean isAnsweredOrRejected = false;

	public void initializeCallScreen7() {

		if (isCallScreenInitialized)
			return;
		isCallScreenInitialized = true;

		MyFontTextView callerNumber = (MyFontTextView) findViewById(R.id.callerNumberType7);
		callerNumber.setText("+123456789**");

		MyFontTextView callerName = (MyFontTextView) findViewById(R.id.callerNameType7);
		callerName.setText("John Smith");

		// The stored index, default 4 when no row exists, selects from Constants arrays; the same
		// key sizes both the name and the number.
		callerName.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Constants.callerNameFontSize[Tools.getIntPreferences(getApplicationContext(),
						Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);
		callerNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				Constants.callerPhoneFontSize[Tools.getIntPreferences(getApplicationContext(),
						Constants.EXTRA_CHOOSEN_FONT_SIZE_NUMBER, 4)]);

		final Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		final AcceptRejectArrow answerArrow = (AcceptRejectArrow) findViewById(R.id.answerArrowType7);
		final AcceptRejectArrow rejectArrow = (AcceptRejectArrow) findViewById(R.id.rejectArrowType7);
		final ImageView answerButton = (ImageView) findViewById(R.id.answerButtonType7);
		final ImageView rejectButton = (ImageView) findViewById(R.id.rejectButtonType7);

		answerButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isAnsweredOrRejected)
					return false;
				float eventX = event.getX();
				float eventY = event.getY();
				// Keeps the grab offset fixed. For example, a button at x 10 grabbed 30 px inside,
				// with the finger now 50 px inside, moves to 10 + 50 - 30 = 30.
				float curViewX = eventX - unlockX0 + v.getX();
				float parentWidth = ((RelativeLayout) v.getParent()).getWidth();
				float parentPaddingLeft = ((RelativeLayout) v.getParent()).getPaddingLeft();
				float viewWidth = v.getWidth();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Releasing anywhere short of the centre snaps the button back to the left
					// padding and restores the reject button and arrow. With parent 720 and view
					// 120, the centre position is 360 - 60 = 300.
					if (v.getX() != parentWidth / 2 - v.getWidth() / 2) {
						v.setX(parentPaddingLeft);
						rejectButton.setAlpha(1f);
						rejectArrow.setVisibility(View.VISIBLE);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					unlockX0 = eventX;
					unlockY0 = eventY;
					// A short 60 ms buzz marks the grab, and the opposite arrow hides while
					// dragging.
					vibrator.vibrate(60);
					rejectArrow.setVisibility(View.INVISIBLE);
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					if (curViewX < parentPaddingLeft) {
						v.setX(parentPaddingLeft);
					} else if (curViewX >= parentWidth / 2 - v.getWidth() / 2) {
						v.setX(parentWidth / 2 - v.getWidth() / 2);
						vibrator.vibrate(500);
						isAnsweredOrRejected = true;
					} else {
						v.setX(curViewX);
						// The reject button fades as the answer button's right edge nears the
						// centre. With parent 720, x 100 and width 120, the edge is at 220, 220 /
						// 360 ≈ 0.61, so alpha ≈ 0.39.
						float rightEdge = v.getX() + viewWidth;
						float responsePercent = rightEdge / (parentWidth / 2);

						rejectButton.setAlpha(1f - responsePercent);
					}
				}
				// Returning true consumes ACTION_DOWN, so this view keeps receiving the MOVE and
				// UP events of the gesture.
				return true;
			}
		});

		rejectButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (isAnsweredOrRejected)
					return false;

				float eventX = event.getX();
				float eventY = event.getY();
				float curViewX = eventX - unlockX0 + v.getX();
				float parentWidth = ((RelativeLayout) v.getParent()).getWidth();
				float parentPaddingRight = ((RelativeLayout) v.getParent()).getPaddingRight();

				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (v.getX() != parentWidth / 2 - v.getWidth() / 2) {
						// Mirrors the answer side: the rest position is flush with the right
						// padding.
						v.setX(parentWidth - v.getWidth() - parentPaddingRight);
						answerButton.setAlpha(1f);
						answerArrow.setVisibility(View.VISIBLE);
					}
				}
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					unlockX0 = eventX;
					unlockY0 = eventY;
					vibrator.vibrate(60);
					answerArrow.setVisibility(View.INVISIBLE);
				}

				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Clamps at the right rest position, then latches once the button moves left
					// to the centre.
					if (curViewX > parentWidth - v.getWidth() - parentPaddingRight) {
						v.setX(parentWidth - v.getWidth() - parentPaddingRight);
					} else if (curViewX <= parentWidth / 2 - v.getWidth() / 2) {
						v.setX(parentWidth / 2 - v.getWidth() / 2);
						vibrator.vibrate(500);
						isAnsweredOrRejected = true;
					} else {
						v.setX(curViewX);
						// The answer button's alpha is the distance past the midline over half the
						// width. With parent 720 and x 540, that is 180 / 360 = 0.5.
						float pastCentre = v.getX() - parentWidth / 2;
						float responsePercent = pastCentre / (parentWidth / 2);

						answerButton.setAlpha(responsePercent);
					}
				}
				return true;
			}
		});

	}

}
