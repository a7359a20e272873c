package app.gameservices;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.IntentSender;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleErrorHandler
{

	/**
	 * Attempt to resolve a connection failure. If the result has a
	 * resolution, it is started; this launches
	 * Google Play Services UI, so the caller should handle onActivityResult
	 * and call connect() again. If starting it fails, connect() is called
	 * again. Otherwise an error dialog is shown.
	 *
	 * @param activity
	 *            the activity you are calling this from.
	 * @param apiClient
	 *            the instance of {@link com.google.android.gms.common.api.GoogleApiClient} associated with this
	 *            connection.
	 * @param result
	 *            the {@link com.google.android.gms.common.ConnectionResult} obtained from the call to
	 *            {@link com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener#onConnectionFailed(com.google.android.gms.common.ConnectionResult)}.
	 * @param requestCode
	 *            the request result, to identify this resolution.
	 * @param fallbackErrorMessage
	 *            an error message to show if the error is not resolvable.
	 *
	 * @return true if a resolution was started, false otherwise.
	 */
	public static boolean resolveError(Activity activity,
			GoogleApiClient apiClient, ConnectionResult result, int requestCode,
			String fallbackErrorMessage)
	{
		if (result.hasResolution())
		{
			try
			{
				// The outcome reaches the activity's onActivityResult with requestCode.
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e)
			{
				// This new attempt can fail and call onConnectionFailed again. Returning false
				// tells the caller that no resolution UI is pending.
				apiClient.connect();
				return false;
			}
		}
		else
		{
			// not resolvable... so show an error message
			showErrorDialog(activity, fallbackErrorMessage);
			return false;
		}
	}

	/**
	 * Show an error message to the user. For errors that are not recoverable by
	 * resolveError.
	 *
	 * @param activity
	 *            the activity to show the error in.
	 * @param errorDescription
	 *            the message to show.
	 */
	public static void showErrorDialog(Activity activity, String errorDescription)
	{
		// With a null listener, OK only dismisses the dialog and nothing reconnects afterward.
		new AlertDialog.Builder(activity)
				.setMessage(errorDescription)
				.setNeutralButton(android.R.string.ok, null).create().show();
	}
}
