/*
 * Accepts broadcasts and does nothing with them: onReceive has an empty body.
 */
package com.beltanor.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeyboardThemeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
