/*
 * Connects the game's native code to the Facebook SDK for login, logout, game requests, Open Graph
 * sharing and publish-permission checks. Most static entry points move work onto the UI thread
 * with BubbleActivity._activity.runOnUiThread, then hand it to instance methods on
 * BubbleActivity._activity.facebook. Those methods register result callbacks on the shared
 * BubbleActivity.callbackManager and start an SDK flow. Outcomes go back through the native
 * callBack* methods. Session state is never cached here: each check reads
 * AccessToken.getCurrentAccessToken().
 */
package rocket.pop.bubble;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.ilyon.crosspromotion.CrossPromotion;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressWarnings("ALL")

public class Facebook
{
	/**
	 * Collects each requested permission whose name contains "publish". It is appended to on every
	 * _Login call and never cleared, so repeated calls can add the same entry twice.
	 */
	private List<String> publishPermissions = new ArrayList<String>();
	/**
	 * Replaced by a new dialog on each _SendRequest call.
	 */
	private GameRequestDialog requestDialog;
	@SuppressWarnings("unused")
	private FacebookSdk facebook;

	/**
	 * Posts to the UI thread because the login flow opens an activity; permissions arrive as one
	 * comma-and-space separated string.
	 */
	public static void Login(final String permissions)
	{
		BubbleActivity._activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				BubbleActivity._activity.facebook._Login(permissions);
			}
		});
	}

	/**
	 * Open login session and ask for new permissions requested
	 * @param permissions new permissions requested
	 */
	private void _Login(String permissions)
	{
		// The split is on exactly ", ": "email, user_friends, publish_actions" gives three
		// entries, but "email,user_friends" stays a single entry.
		List<String> requestedPermissions = Arrays.asList(permissions.split(", "));
		List<String> readPermissions = new ArrayList<String>();
		for(String permission : requestedPermissions)
		{
			// Substring match, so "publish_actions" goes to publishPermissions and "email" to
			// readPermissions.
			if(permission.contains("publish"))
			{
				publishPermissions.add(permission);
			}
			else
			{
				readPermissions.add(permission);
			}
		}


		// When a token already exists nothing happens and no native login callback fires.
		if (AccessToken.getCurrentAccessToken() == null) {
			// Cancel and error both report callBackFBLoginFail; only success reports
			// callBackFBLoginSuccess.
			LoginManager.getInstance().registerCallback(BubbleActivity.callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							callBackFBLoginSuccess();
						}

						@Override
						public void onCancel() {
							callBackFBLoginFail();
						}

						@Override
						public void onError(FacebookException exception) {
							callBackFBLoginFail();
						}
					});

			CrossPromotion.nativeOpened();


			// Only the read permissions are requested here; the publish ones stay in the field.
			LoginManager.getInstance().logInWithReadPermissions(
					BubbleActivity._activity,
					readPermissions);
		}
	}

	/**
	 * logout from a session
	 * @return true/false if succeeded
	 */
	public static boolean Logout()
	{
		// Stays false only if an exception is thrown; with no current token there is nothing to
		// log out, and true is still returned.
		boolean succeeded = false;
		try
		{
			if(AccessToken.getCurrentAccessToken() != null)
			{
				LoginManager.getInstance().logOut();
			}
			succeeded = true;
		}
		catch(Exception e)
		{

		}
		return succeeded;
	}

	/**
	 * is user logged in and has open session
	 * @return true/false
	 */
	public static boolean IsLoggedIn()
	{
		boolean loggedIn = false;
		// Logged in means the SDK holds a current access token.
		if (AccessToken.getCurrentAccessToken() != null)
			loggedIn = true;
		return loggedIn;
	}

	/**
	 * Use FB Dialog to send request to friends
	 * @param action_type can be: send, askfor and turn.
	 */
	public static void SendRequest(final String title, final String message, final String data, final String action_type, final String object_id, final String filters, final String fbids, final String exclude)
	{
		// Parameters are final because the Runnable captures them. action_type and filters must be
		// non-null, since _SendRequest calls equalsIgnoreCase on them.
		BubbleActivity._activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				CrossPromotion.nativeOpened();


				BubbleActivity._activity.facebook._SendRequest(title, message, data, action_type, object_id, filters, fbids, exclude);
			}
		});
	}

	public static native void callBackFBLoginSuccess();
	public static native void callBackFBLoginFail();

	private void _SendRequest(String title, String message, String data, String action_type, String object_id, String filters, String fbids, String exclude)
	{
		CrossPromotion.nativeOpened();


		// Each request gets a fresh dialog whose callback is registered on the shared
		// callbackManager.
		requestDialog = new GameRequestDialog(BubbleActivity._activity);
		requestDialog.registerCallback(BubbleActivity.callbackManager, new
				FacebookCallback<GameRequestDialog.Result>() {
					public void onSuccess(GameRequestDialog.Result result) {
						// A success result without a request id is reported as a failure;
						// recipients are copied into an array to match the native signature.
						String requestId = result.getRequestId();
						String[] recipients = result.getRequestRecipients().toArray(new String[0]);
						if (requestId != null) {
							// Every outcome is posted to the UI thread before the native callback
							// runs.
							BubbleActivity._activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callBackFBRequestSuccess(requestId, recipients);
								}
							});
						} else {
							BubbleActivity._activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									callBackFBRequestFail();
								}
							});
						}
					}

					public void onCancel() {
						BubbleActivity._activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callBackFBRequestFail();
							}
						});
					}

					public void onError(FacebookException error) {
						BubbleActivity._activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								callBackFBRequestFail();
							}
						});
					}

				});

		GameRequestContent.Builder builder = new GameRequestContent.Builder().setMessage(message)
				.setTitle(title)
				.setData(data)
				.setObjectId(object_id);
		// Matched case-insensitively: "ASKFOR" gives ASKFOR, while any other word, such as "gift",
		// leaves the action type unset.
		if (action_type.equalsIgnoreCase("askfor"))
			builder.setActionType(GameRequestContent.ActionType.ASKFOR);
		else if (action_type.equalsIgnoreCase("turn"))
			builder.setActionType(GameRequestContent.ActionType.TURN);
		else if (action_type.equalsIgnoreCase("send"))
			builder.setActionType(GameRequestContent.ActionType.SEND);

		// Only "app_users" and "app_non_users" set a filter; any other value, including an empty
		// string, leaves the recipient list unfiltered.
		if (filters.equalsIgnoreCase("app_users"))
			builder.setFilters(GameRequestContent.Filters.APP_USERS);
		else if (filters.equalsIgnoreCase("app_non_users"))
			builder.setFilters(GameRequestContent.Filters.APP_NON_USERS);
		GameRequestContent content = builder.build();
		requestDialog.show(content);
	}
	public static native void callBackFBRequestFail();
	public static native void callBackFBRequestSuccess(String string, String[] to);


	/**
	 * use FB Dialog to share content on FB, only when there is an internet connection
	 */
	public static void ShareOnFacebook(String strTitle, String strDesc, String strImg, String strAction, String strObject, String strNs)
	{
		Log.i("ShareTest", "before check of connection");
		// Without a connection the call returns silently and no dialog is shown.
		if (BubbleActivity.HasInternetConnection()) {
			Log.i("ShareTest", "strTitle: " + strTitle + " strDesc: " + strDesc + " strImg: " + strImg + " strAction: " + strAction + " strObject: " + strObject + " strNs: " + strNs);
			CrossPromotion.nativeOpened();
			// The object type is namespace:object, so strNs "mygame" with strObject "level" gives
			// "mygame:level"; the action type is built the same way from strAction.
			ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
					.putString("og:type", strNs + ":" + strObject)
					.putString("og:title", strTitle)
					.putString("og:image", strImg)
					.putString("og:description", strDesc)
					.build();

			ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
					.setActionType(strNs + ":" + strAction)
					.putObject(strObject, object)
					.build();

			// The preview property name must equal the key passed to putObject, which is why
			// strObject is used for both.
			ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
					.setPreviewPropertyName(strObject)
					.setAction(action)
					.build();

			ShareDialog.show(BubbleActivity._activity, content);
		}
	}

	/**
	 * Return the current access token
	 * @return token if logged in or empty
	 */
	public static String GetAccessToken()
	{
		// Returns an empty string, never null, when logged out.
		String token = "";
		if(Facebook.IsLoggedIn())
		{
			token = AccessToken.getCurrentAccessToken().getToken();
		}

		return token;
	}

	/**
	 * return App Id
	 * @return - App Id
	 */
	public static String GetAppId()
	{
		return BubbleActivity._activity.getResources().getString(R.string.face_app_id);
	}

	/**
	 * return open requests ids in case user opened app from a link with request ids in it
	 * @return the "request_ids" query parameter of the opening link, or empty String if there is no link
	 */
	public static String GetOpenedRequestIds()
	{
		String requestIds = "";
		// target is absent unless the app was opened from a link. If the link has no request_ids
		// parameter, getQueryParameter returns null, not "".
		if (BubbleActivity.target != null) {
			Log.i("Activity", BubbleActivity.target.toString());
			requestIds = BubbleActivity.target.getQueryParameter("request_ids");
		}
		return requestIds;
	}
	
	public static void CheckPublishPermissions()
	{
		BubbleActivity._activity.runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				BubbleActivity._activity.facebook._CheckPublishPermissions();
			}
		});
	}
	
	/**
	 * Ask for publish_actions if it isn't granted yet, otherwise report success
	 */
	private void _CheckPublishPermissions()
	{
		// Returns without any native callback when there is no session or no connection.
		if(AccessToken.getCurrentAccessToken() == null || !BubbleActivity.HasInternetConnection())
		{
			// NO ACTIVE SESSION OR NO CONNECTION
			return;
		}
		
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		
		// The list has one element, so this is a plain check for publish_actions.
		if(!accessToken.getPermissions().containsAll(Arrays.asList("publish_actions")))
		{
			// Only success calls back to native code; cancel and error are not reported.
			LoginManager.getInstance().registerCallback(BubbleActivity.callbackManager,
					new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult loginResult) {
							publishPermissionSuccess();
						}

						@Override
						public void onCancel() {
						}

						@Override
						public void onError(FacebookException exception) {
						}
					});

			CrossPromotion.nativeOpened();
			LoginManager.getInstance().logInWithPublishPermissions(
					BubbleActivity._activity,
					Arrays.asList("publish_actions"));
		}
		else
		{
			// ALREADY HAVE PUBLISH PERMISSIONS
			publishPermissionSuccess();
		}
	}
	
	
	// CALLBACKS TO CPP //
	public static native void publishPermissionSuccess();
}
