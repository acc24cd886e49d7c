// Stand-in for the Appnext SDK, which no registry here serves: only the members this app calls.
package com.appnext.appnextsdk;

public interface PopupClosedInterface {
	void popupClosed();
}
