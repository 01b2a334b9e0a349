/*
 * Six no-argument callbacks, three for answering a call and three for rejecting.
 */
package com.ralderex.call.screen;

public interface OnCallClickListener {

	public void onAnswered();
	
	public void onRejected();
	
	public void onAnswerClick();
	
	public void onAnswerUp();
	
	public void onRejectClick();
	
	public void onRejectUp();
}
