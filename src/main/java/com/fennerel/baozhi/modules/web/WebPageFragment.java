/*
 * Shows a web page in a WebView with a progress bar and a title. newInstance stores the title and
 * a relative URL in the arguments. onCreate reads them and prefixes the URL with a portal base
 * taken from the baozhi.portal system property, or a fixed default when the property is absent.
 * onActivityCreated sets the title, applies the WebView settings and starts the load, then
 * attaches the clients. The WebView follows the fragment's pause, resume and view destruction.
 */
package com.fennerel.baozhi.modules.web;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennerel.baozhi.BR;
import com.fennerel.baozhi.R;
import com.fennerel.baozhi.binding.WebPageBinding;
import com.fennerel.baozhi.common.base.BaseFragment;
import com.fennerel.baozhi.modules.CommonActionModel;

import me.listenzz.navigation.FragmentHelper;

public class WebPageFragment extends BaseFragment<WebPageBinding, CommonActionModel> {

    private String title;
    private String url;


    @Override
    public CommonActionModel getViewModel() {
        return getCommonActionModel();
    }

    public static WebPageFragment newInstance(String title, String url) {
        WebPageFragment fragment = new WebPageFragment();
        // The strings go into the bundle FragmentHelper returns for this fragment, and onCreate
        // reads them back under the same keys.
        Bundle args = FragmentHelper.getArguments(fragment);
        args.putString("web_title", title);
        args.putString("web_url", url);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            title = bundle.getString("web_title");
            // For example, a web_url of "/help" becomes the base followed by "/help", so callers
            // pass only the path.
            url = System.getProperty("baozhi.portal", "https://www.portal.example") + bundle.getString("web_url");
        }
    }

    @Override
    public View provideToolbarAnchor() {
        return binding.progressBar;
    }

    public CommonActionModel getCommonActionModel() {
        return createViewModel(CommonActionModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        binding.setWebPageModel(this);
        // title was read in onCreate, which runs before onActivityCreated.
        setTitle(title);
        initWebView();
        binding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The progress bar follows page progress and is hidden once progress reaches 100.
                binding.progressBar.setProgress(newProgress);
                if (newProgress >= 100) {
                    binding.progressBar.setVisibility(View.GONE);
                }
            }
        });
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        binding.webView.setWebViewClient(new WebViewClient());
    }

    private void initWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached copies even when they are expired and uses the
        // network only when no copy exists.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //是否可用数据库
        webSettings.setDatabaseEnabled(true);
        //设置WebView的缓存存储位置，方法内需传入一个地址参数，该地址为应用程序的储存应用缓存文件的绝对路径
        webSettings.setAppCachePath(mainActivity.getFilesDir().getAbsolutePath() + "/baozhiCache");
        //设置WebView的缓存开启
        webSettings.setAppCacheEnabled(true);

        // The load starts here, before onActivityCreated attaches the chrome and view clients.
        binding.webView.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView stops its processing while the fragment is not in the foreground.
        binding.webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.webView.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding.webView != null) {
            // Releases the WebView when the fragment's view is torn down, guarded against a
            // binding whose web view is null.
            binding.webView.destroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public int getVariableId() {
        return BR.viewModel;
    }
}
