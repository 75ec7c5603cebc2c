/*
 * Renders HTML analysis text from a QueryAnalysis model in a WebView. The content is read fresh
 * from getANALYSIS_CONTENT() each time the view is created, on onResume and when refreshData is
 * called, so each of these shows whatever the model holds at that moment.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvazo.R;
import com.norvazo.model.net.QueryAnalysis;
import com.norvazo.model.util.ModelFactory;

public class InfomationAnalysis_rmtj extends Fragment{
	private WebView webView;
	private QueryAnalysis analysis=(QueryAnalysis) ModelFactory.build(ModelFactory.QueryAnalysis);
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.infomationanalysis_rmtj, null);
		webView = (WebView) v.findViewById(R.id.zhengwutong_web);
		// Loaded as text/html in UTF-8 with no base URL, so relative links inside the content have
		// nothing to resolve against.
		webView.loadDataWithBaseURL(null, analysis.getANALYSIS_CONTENT(), "text/html", "utf-8", null);
		return v;
	}
	/**
	 * Only valid after onCreateView, because webView is null until the layout is inflated.
	 */
	public void refreshData() {
		webView.loadDataWithBaseURL(null, analysis.getANALYSIS_CONTENT(), "text/html", "utf-8", null);
	}
	@Override
	public void onResume() {
		webView.loadDataWithBaseURL(null, analysis.getANALYSIS_CONTENT(), "text/html", "utf-8", null);
		super.onResume();
	}
}
