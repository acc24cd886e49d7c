// Stand-in for the Appnext SDK, which no registry here serves: the bubble is a plain dialog, and dismissing it
// calls the popup-closed callback.
package com.appnext.appnextsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class Appnext {
	private final Context context;
	private PopupClosedInterface popupClosed;
	private AlertDialog bubble;

	public Appnext(Context context) {
		this.context = context;
	}

	public void setAppID(String appId) {
	}

	public void setShouldOfferEmail(boolean offerEmail) {
	}

	public void setPopupClosedCallback(PopupClosedInterface callback) {
		popupClosed = callback;
	}

	public boolean isBubbleVisible() {
		return bubble != null && bubble.isShowing();
	}

	public void showBubble() {
		bubble = new AlertDialog.Builder(context).setMessage("More apps").create();
		bubble.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (popupClosed != null)
					popupClosed.popupClosed();
			}
		});
		bubble.show();
	}
}
