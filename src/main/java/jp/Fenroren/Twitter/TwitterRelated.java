/*
 * Constants shared by the Twitter classes: OAuth consumer credentials, the callback URI, Intent
 * extra and preference key names, and the preferences file name, used unqualified by implementers.
 */
package jp.Fenroren.Twitter;

public interface TwitterRelated {
	public static final String CONSUMER_KEY = "YOUR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_CONSUMER_SECRET";
	public static final String CALLBACK_URL = "twitele://oauth";	
	public static final String AUTH_URL = "auth_url";
	public static final String OAUTH_VERIFIER = "oauth_verifier";	
	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_SECRET = "oauth_token_secret";
	public static final String SHARED_FILE_NAME = "TwitterSetting";
	public static final String TWITTER_STATUS = "status";	
}
