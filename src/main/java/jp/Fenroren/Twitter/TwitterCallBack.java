package jp.Fenroren.Twitter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.Fenroren.CoolTrash.R;

/**
 * Twitter's sign-in page, started by OrangeTwitter.loginTwitter for a result. When the page goes
 * to CALLBACK_URL, the oauth_verifier in that URL is returned under OAUTH_VERIFIER; a callback
 * without one (sign-in refused) returns RESULT_CANCELED.
 */
public class TwitterCallBack extends Activity implements TwitterRelated{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitterlogin);

		WebView webview = (WebView)findViewById(R.id.twitterlogin);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(CALLBACK_URL))
					return false;
				//認証画面からのコールバック
				String verifier = Uri.parse(url).getQueryParameter(OAUTH_VERIFIER);
				if (verifier != null) {
					Intent data = new Intent();
					data.putExtra(OAUTH_VERIFIER, verifier);
					setResult(RESULT_OK, data);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra(AUTH_URL));
	}
}
