/*
 * Runs the Twitter flow against a local TwitterServer: sign-in through TwitterCallBack, posting
 * from TweetDialog, and OrangeTwitter searches. twitter4j is pointed at the server by system
 * properties before any test runs. signIn does the WebView's part: it hands the callback URL to
 * the page's WebViewClient and passes the page's result back to GameActivity. Searches list
 * matching tweets newest first.
 */
package jp.Fenroren.Twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jp.Fenroren.CoolTrash.Game.GameDriver;
import jp.Fenroren.CoolTrash.R;
import twitter4j.Tweet;
import twitterstub.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterTest {
	// One for the class: twitter4j reads its default settings, which give the authorize URL, once.
	private static TwitterServer server;
	private GameDriver game;

	@BeforeClass
	public static void startTwitterStandIn() throws IOException {
		server = new TwitterServer();
		// These properties must be set before twitter4j first reads its settings, which is why
		// this runs in @BeforeClass and one server serves all tests.
		System.setProperty("twitter4j.oauth.requestTokenURL", server.url() + "oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", server.url() + "oauth/authorize");
		System.setProperty("twitter4j.oauth.accessTokenURL", server.url() + "oauth/access_token");
		System.setProperty("twitter4j.restBaseURL", server.url() + "1/");
		System.setProperty("twitter4j.searchBaseURL", server.url());
	}

	@AfterClass
	public static void stopTwitterStandIn() {
		server.stop();
	}

	@After
	public void stopRenderThread() {
		if (game != null)
			game.surfaceDestroyed();
	}

	/** Opens the sign-in page that tweet() started and follows it as its WebView would. */
	private void signIn(boolean agree) throws IOException {
		// tweet() without a saved sign-in starts TwitterCallBack for a result, with the authorize
		// URL in AUTH_URL. The page must load exactly that URL.
		ShadowActivity.IntentForResult started = shadowOf(game.activity).getNextStartedActivityForResult();
		assertEquals(TwitterCallBack.class.getName(), started.intent.getComponent().getClassName());
		TwitterCallBack page = Robolectric.buildActivity(TwitterCallBack.class, started.intent).setup().get();
		WebView web = (WebView) page.findViewById(R.id.twitterlogin);
		String authUrl = started.intent.getStringExtra(TwitterRelated.AUTH_URL);
		assertEquals(authUrl, shadowOf(web).getLastLoadedUrl());

		// This refusal callback carries no oauth_verifier, so the page returns RESULT_CANCELED.
		String callback = TwitterRelated.CALLBACK_URL + "?denied=1";
		if (agree) {
			HttpURLConnection authorize = (HttpURLConnection) new URL(authUrl).openConnection();
			// Redirects are turned off so the 302's Location header, which is the callback
			// carrying the verifier, can be read instead of followed.
			authorize.setInstanceFollowRedirects(false);
			assertEquals(302, authorize.getResponseCode());
			callback = authorize.getHeaderField("Location");
		}
		// The client takes over any URL that starts with the callback, and the page finishes
		// whether sign-in was accepted or refused.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback));
		assertTrue(page.isFinishing());
		// Robolectric does not deliver results by itself, so the page's result code and intent are
		// handed to the game activity here.
		shadowOf(game.activity).receiveResult(started.intent, shadowOf(page).getResultCode(),
				shadowOf(page).getResultIntent());
		GameDriver.idle();
	}

	/** Types the text into the tweet dialog, sends it and gives the toast that follows. */
	private String post(String text) {
		TweetDialog dlg = (TweetDialog) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		EditText edit = (EditText) dlg.findViewById(R.id.editText1);
		edit.setText(text);
		dlg.findViewById(R.id.tweet).performClick();
		GameDriver.idle();
		assertFalse(dlg.isShowing());
		// A sent dialog closes and its text field is cleared.
		assertEquals("", edit.getText().toString());
		return ShadowToast.getTextOfLatestToast();
	}

	private String tweetAgain(String text) {
		game.activity.tweet();
		return post(text);
	}

	private static List<String> texts(List<Tweet> tweets) {
		List<String> texts = new ArrayList<String>();
		for (Tweet t : tweets)
			texts.add(t.getText());
		return texts;
	}

	private List<String> search(String keyword) {
		OrangeTwitter ot = new OrangeTwitter(game.activity);
		ot.createTwitter();
		return texts(ot.searchTweet(keyword, 0, 0, null));
	}

	private void signedIn() throws IOException {
		game = new GameDriver();
		game.activity.tweet();
		signIn(true);
	}

	@Test
	public void tweetFromTheResultSignsInAndPosts() throws IOException {
		game = new GameDriver(GameDriver.ONE_DISCARD);
		// The Tweet button on the result dialog starts sign-in when the user is not yet signed in.
		game.playToGameOver(1, 1).findViewById(R.id.btTwitter).performClick();
		GameDriver.idle();
		signIn(true);
		// A completed sign-in stores "available" under TWITTER_STATUS.
		assertEquals("available", game.activity.getSharedPreferences(TwitterRelated.SHARED_FILE_NAME,
				Context.MODE_PRIVATE).getString(TwitterRelated.TWITTER_STATUS, ""));
		assertEquals(game.activity.getString(R.string.toast_tweet), post("CoolTrash: score 1"));
		assertEquals(Arrays.asList("CoolTrash: score 1"), search("score"));
	}

	@Test
	public void signedInTweetOpensTheDialogAtOnce() throws IOException {
		signedIn();
		ShadowDialog.getLatestDialog().dismiss();
		game.activity.tweet();
		// Once signed in, tweet() opens the dialog directly, with no sign-in page started.
		assertNull(shadowOf(game.activity).getNextStartedActivityForResult());
		assertTrue(ShadowDialog.getLatestDialog() instanceof TweetDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void refusedSignInClosesTheDialog() throws IOException {
		game = new GameDriver();
		game.activity.tweet();
		signIn(false);
		// After a refusal, no tweet dialog is showing and no status is stored, so the default ""
		// comes back.
		assertFalse(ShadowDialog.getLatestDialog() instanceof TweetDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", game.activity.getSharedPreferences(TwitterRelated.SHARED_FILE_NAME, Context.MODE_PRIVATE)
				.getString(TwitterRelated.TWITTER_STATUS, ""));
	}

	@Test
	public void emptyOrRepeatedTweetIsNotSent() throws IOException {
		signedIn();
		String sent = game.activity.getString(R.string.toast_tweet);
		String notSent = game.activity.getString(R.string.toast_no_tweet);
		assertEquals(sent, post("once"));
		// Repeating the last text gives the not-sent toast, and so does empty text.
		assertEquals(notSent, tweetAgain("once"));
		assertEquals(notSent, tweetAgain(""));
	}

	@Test
	public void withoutANetworkNothingIsPosted() throws IOException {
		signedIn();
		ConnectivityManager cm = (ConnectivityManager) game.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the post is refused. After the network is restored, a search
		// shows that nothing reached the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals(game.activity.getString(R.string.toast_no_tweet), post("offline"));
		shadowOf(cm).setActiveNetworkInfo(network);
		assertEquals(0, search("offline").size());
	}

	@Test
	public void searchKeepsTweetsAfterSinceIdUpToTheLimit() throws IOException {
		signedIn();
		post("medals 1");
		tweetAgain("medals 2");
		tweetAgain("no match");
		tweetAgain("medals 3");
		OrangeTwitter ot = new OrangeTwitter(game.activity);
		ot.createTwitter();
		List<Tweet> all = ot.searchTweet("medals", 0, 0, null);
		// Newest tweets come first, and "no match" is left out. A limit of 2 keeps the two newest,
		// and since-id set to "medals 2" keeps only the newer "medals 3". An empty keyword returns
		// null.
		assertEquals(Arrays.asList("medals 3", "medals 2", "medals 1"), texts(all));
		assertEquals(Arrays.asList("medals 3", "medals 2"), texts(ot.searchTweet("medals", 2, 0, null)));
		assertEquals(Arrays.asList("medals 3"), texts(ot.searchTweet("medals", 0, all.get(1).getId(), null)));
		assertNull(ot.searchTweet("", 0, 0, null));
	}
}
