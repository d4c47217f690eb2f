/*
 * Fragment that shows one web page. newInstance stores the url and title as arguments. initView
 * sets the title, enables JavaScript, keeps links inside the WebView, mirrors load progress on the
 * bar and then loads the url. It must be created through newInstance, or getArguments is null in
 * initView.
 */
package com.hl.wallet.base;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.hl.HlChat.R;

/** A web page (arguments "url" and "title") under the title bar, with a loading bar. */
public class WebFragment extends BaseFragment {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web)
    WebView web;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    public static WebFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("url", url);
        args.putString("title", title);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        tvTitle.setText(getArguments().getString("title"));
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps links opening inside this WebView rather than handing them
        // to a browser app.
        web.setWebViewClient(new WebViewClient());
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Returns early if the bar field is null when the callback runs.
                if (progressBar == null) return;
                progressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again as soon as a new load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Loaded after both clients are set, so the first page's progress is reported.
        web.loadUrl(getArguments().getString("url"));
    }
}
