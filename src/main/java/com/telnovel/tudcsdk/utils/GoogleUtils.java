/*
 * Turns an integer error code into a message by looking it up in a fixed switch of string
 * resources read through the application context, falling back to literal text for codes not
 * listed.
 */
package com.telnovel.tudcsdk.utils;

import android.content.Context;

import com.telnovel.tudcsdk.R;

public class GoogleUtils {
	public static String getStatusString(int errorCode,Context context) {
		switch (errorCode) {
			case 1:
				// Every case reads from the application context's resources, not directly from the
				// context passed in.
				return context.getApplicationContext().getResources().getString(R.string.google_service_missing);
			case 2:
				return context.getApplicationContext().getResources().getString(R.string.google_service_version_update_required);
			case 3:
				return context.getApplicationContext().getResources().getString(R.string.google_service_disabled);
			case 4:
				return context.getApplicationContext().getResources().getString(R.string.google_sign_in_required);
			case 5:
				return context.getApplicationContext().getResources().getString(R.string.google_invalid_account);
			case 7:
				return context.getApplicationContext().getResources().getString(R.string.google_network_error);
			case 8:
				return context.getApplicationContext().getResources().getString(R.string.google_internal_error);
			case 10:
				// Codes 10 and 11 both return the developer-error resource, so the two cannot be
				// told apart from the returned message.
				return context.getApplicationContext().getResources().getString(R.string.google_developer_error);
			case 13:
				return context.getApplicationContext().getResources().getString(R.string.google_canceled);
			case 14:
				return context.getApplicationContext().getResources().getString(R.string.google_Timeout);
			case 15:
				return context.getApplicationContext().getResources().getString(R.string.google_interrupted);
			case 16:
				return context.getApplicationContext().getResources().getString(R.string.google_api_unavailable);
			case 17:
				return context.getApplicationContext().getResources().getString(R.string.google_sign_in_failed);
			case 18:
				return context.getApplicationContext().getResources().getString(R.string.google_service_updating);
			case 20:
				return context.getApplicationContext().getResources().getString(R.string.google_restricted_profile);
			case 21:
				return context.getApplicationContext().getResources().getString(R.string.google_api_version_udpate_required);
			case 99:
				return context.getApplicationContext().getResources().getString(R.string.google_unfinished);
			case 1500:
				return context.getApplicationContext().getResources().getString(R.string.google_drive_external_store_required);
			case -1:
				return context.getApplicationContext().getResources().getString(R.string.google_unknown);
			// Case order does not affect the result: a switch jumps straight to the matching
			// label, so 9, 19 and 11, listed after -1, still match.
			case 9:
				return context.getApplicationContext().getResources().getString(R.string.google_service_invalid);
			case 19:
				return context.getApplicationContext().getResources().getString(R.string.google_service_missing_permission);
			case 11:
				return context.getApplicationContext().getResources().getString(R.string.google_developer_error);
			// Codes with no case, such as 6, 12 or -2, get unlocalized literal text; for example 6
			// yields "UNKNOWN_ERROR_CODE(6)", while -1 has its own resource and never reaches
			// here.
			default:
				return "UNKNOWN_ERROR_CODE(" + errorCode + ")";
		}
	}
}
