package com.cat.fish.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.framework.base.BaseFragmentActivity;
import com.framework.util.StringUtil;
import com.quaravan.catfloat.R;

/**
 * Shows the page in the "url" extra under the "title" extra (which may be ""). Links open in the
 * same view, and back first walks the page history.
 */
public class WebViewActivity extends BaseFragmentActivity {
	private WebView webview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or Android refuses the feature.
		// So this must stay ahead of the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.iv_back).setOnClickListener(this);
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this view instead of handing them to
		// an external browser.
		webview.setWebViewClient(new WebViewClient());
		// An advert without a link leaves the page blank.
		String url = getIntent().getStringExtra("url");
		if (!StringUtil.isEmpty(url)) {
			webview.loadUrl(url);
		}
		setNeedBackGesture(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_back) {
			// The title-bar arrow goes through onBackPressed, so it also steps back through pages
			// before closing.
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		if (webview.canGoBack()) {
			webview.goBack();
		} else {
			super.finishAnimationActivity();
		}
	}
}
