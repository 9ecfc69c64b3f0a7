/*
 * Handler bound to a LiveDetector that shows a long toast about authorization expiry each time it
 * dispatches a message, after the normal handling runs; the message content is ignored.
 */
package com.kernal.detect;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * ExpiryHandler
 *
 */
class ExpiryHandler extends Handler {

	final LiveDetector owner;

	ExpiryHandler(LiveDetector owner) {
		super();
		this.owner = owner;
	}

	/**
	 * dispatchMessage
	 * @param msg
	 */
	@Override
	public void dispatchMessage(Message msg) {
		super.dispatchMessage(msg);
		Toast.makeText(
				owner.context.getApplicationContext(),
				"Your authorization will expire, please update the authorization, otherwise the identification function will stop using",
				Toast.LENGTH_LONG).show();
	}
}
