package com.velrivik.colombiamoda.util;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each hit is only recorded in the
 * log under the tag "Analytics" as "category: action".
 */
public class SendAnalitics {

	public static void sendAnalitycs(Context context, String category, String action) {
		Log.i("Analytics", category + ": " + action);
	}
}
