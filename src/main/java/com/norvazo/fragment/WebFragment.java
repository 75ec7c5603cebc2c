/*
 * Shows a single WebView that loads the address in the weibo_url string resource.
 */
package com.norvazo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.norvazo.R;

/**
 * 微博分享：在 WebView 中打开本市微博页面
 */
public class WebFragment extends Fragment {
	private WebView web;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.web, null);
		web = (WebView) view.findViewById(R.id.web);
		// The load runs on every onCreateView, so coming back to this fragment starts again at
		// that address.
		web.loadUrl(getString(R.string.weibo_url));
		return view;
	}
}
