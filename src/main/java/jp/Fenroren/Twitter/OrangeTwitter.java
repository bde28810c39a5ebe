/*
 * Wraps twitter4j for posting and searching, keeping the OAuth token, secret and a status flag in
 * the TwitterSetting preferences. Login runs in order: createTwitter, getRequestToken, then
 * loginTwitter, which starts TwitterCallBack with the authorization URL; the result Intent goes to
 * saveAccessToken, which stores the token and secret and marks the status "available". tweet
 * rebuilds the client when the saved token has not been loaded. pref is assigned only in
 * IsConnected, so saveAccessToken depends on an earlier call that ran it.
 */
package jp.Fenroren.Twitter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Tweet;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class OrangeTwitter implements TwitterRelated{
	private SharedPreferences pref;
	/**
	 * True only once createTwitter has found both a token and a secret in the preferences.
	 */
	private boolean mIsSetOauthToken = false;
	private Context mContext = null;
	private Twitter mTwitter = null;
	private RequestToken mRequestToken = null;
	
	public OrangeTwitter(Context context)
	{
		mContext = context;
	}
	
	public void createTwitter()
	{
		String tmp = null;
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		// Unless the status is "available", the client gets only the consumer key and secret,
		// which is enough to request a login token.
		if(IsConnected()){
			tmp = pref.getString(OAUTH_TOKEN, "");
			if(tmp != null && tmp.length() > 0){
				confbuilder.setOAuthAccessToken(tmp);		
				tmp = pref.getString(OAUTH_SECRET, "");
					
				if(tmp != null && tmp.length() > 0){						
					confbuilder.setOAuthAccessTokenSecret(tmp);		
					mIsSetOauthToken = true;
				}
			}
		}
		
		confbuilder.setOAuthConsumerKey(CONSUMER_KEY);
		confbuilder.setOAuthConsumerSecret(CONSUMER_SECRET);
	
		// Without an active network mTwitter keeps its previous value, null on first use, which
		// getRequestToken and tweet check.
		if(IsActiveNetWork()){
			mTwitter = new TwitterFactory( confbuilder.build()).getInstance();
		}				
	}
	
	public boolean getRequestToken()
	{		
		boolean bRet = false;		
		try{			
			if(mTwitter != null && IsActiveNetWork()){
				//認証処理
				mRequestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
				if(mRequestToken != null){
					bRet = true;
				}
			}
		}catch(TwitterException e)
		{
		}
		
		// A TwitterException is swallowed, so any failure gives false.
		return bRet;
	}
	
	public boolean IsConnected() {
		pref = mContext.getSharedPreferences(SHARED_FILE_NAME, Context.MODE_PRIVATE);
		String nechatterStatus = pref.getString(TWITTER_STATUS, "");
		return (nechatterStatus != null) && nechatterStatus.equals("available");
	}

	/*
	 * Twiiter認証activiyの起動
	 */
	public void loginTwitter(int reqCode)
	{				
		Intent intent = new Intent(mContext, TwitterCallBack.class);		          
		// Needs a successful getRequestToken first; otherwise mRequestToken is null.
		intent.putExtra(AUTH_URL, mRequestToken.getAuthorizationURL());
		    
		((Activity)mContext).startActivityForResult(intent, reqCode);
	}
	
	public boolean tweet(String tweetStr)
	{						
		boolean bRet = false;
		if(IsConnected()){
			if(mTwitter != null){
				// An existing client is reused only when its tokens were loaded; otherwise it is
				// rebuilt to pick up saved tokens.
				if(!mIsSetOauthToken)
					createTwitter();
			}else{
				createTwitter();
			}
			
			if(!IsActiveNetWork() || mTwitter == null || !mIsSetOauthToken){
				bRet = false;
			}else{
				try{
					mTwitter.updateStatus(tweetStr);
					bRet = true;
				}catch(TwitterException e){
					// ユニークな文字列じゃないとエラーになる。
					// "duplicate status"
					
				}
			}
		}
		return bRet;
	}
	
	/**
	 * An empty or non-positive argument leaves that filter unset; sinceId keeps only the tweets
	 * after that id. Returns null if the search fails.
	 */
	public List<Tweet> searchTweet(String keyword, int limit, long sinceId, String sinceDate)
	{
		Query q = new Query();
		
		if(keyword != null && keyword.length() > 0){
			q.setQuery(keyword);
		}
		
		if(sinceDate != null && sinceDate.length() > 0){
			q.setSince(sinceDate);
		}
		
		if(sinceId > 0){
			q.setSinceId(sinceId);
		}
		
		if(limit > 0){
			// limit sets results per page, and only the first page is fetched.
			q.setRpp(limit);
		}
		q.setPage(1);	
		
		List<Tweet> retList = null;
		
		try{
			// mTwitter must already be built by createTwitter.
			QueryResult qr = mTwitter.search(q);
			retList = qr.getTweets();
		}catch(TwitterException e){
		}
		
		return retList;
	}
	
	public boolean IsActiveNetWork()
	{
		ConnectivityManager connectivity = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean bRet = false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if(info != null &&info.isConnected()){
			bRet = true;
		}
		return bRet;
	}
	
	public void sleep(int milSec)
	{
		try{							
			Thread.sleep(milSec);
		}catch(Exception e){					
		}		
	}	
	
	public boolean saveAccessToken(Intent data)
	{
		boolean ret = false;
		try {			
			// Trades the request token from this instance plus the verifier extra from the
			// callback Intent for a lasting access token.
			AccessToken accessToken = mTwitter.getOAuthAccessToken(mRequestToken, data.getExtras().getString(OAUTH_VERIFIER));
			SharedPreferences.Editor editor = pref.edit();			
			editor.putString(OAUTH_TOKEN, accessToken.getToken());
			editor.putString(OAUTH_SECRET, accessToken.getTokenSecret());
			editor.putString(TWITTER_STATUS, "available");
			editor.commit();
			ret = true;
		}catch(TwitterException e) {
	    }
		return ret;
	}
}
