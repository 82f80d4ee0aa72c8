/*
 * Picks the page address and title from Intent extras according to the data extra, then loads the
 * page with JavaScript enabled. An unknown or missing type, or a missing banner, loads nothing.
 */
package cn.vallarix.piecework.android.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vallarix.piecework.android.R;
import cn.vallarix.piecework.android.bean.BannerListBean;
import cn.vallarix.piecework.android.contract.WebContract;

import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

/**
 * 网页：data 为 "agreement" 时打开 agreement 地址，为 "banner" 时打开轮播图的 url。
 */
public class BridgeWebAct extends BaseAct<WebContract.Presenter> implements WebContract.View {
    /**
     * Assigned in setToolbar, which BaseAct runs before init reads this field.
     */
    private TextView tv_title;

    @Override
    protected void setRoot() {
        super.setRoot();
        setContentView(R.layout.act_web);
    }

    @Override
    protected void setToolbar() {
        ImageView iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        // throttleFirst drops further taps for 500 ms, and bindToLifecycle ends the subscription
        // with the activity.
        RxView.clicks(iv_back).throttleFirst(500, TimeUnit.MILLISECONDS).compose(bindToLifecycle()).subscribe(v -> finishAct());
    }

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        WebView wv_web = findViewById(R.id.wv_web);
        // WebView disables JavaScript by default, so pages that run scripts need this line.
        wv_web.getSettings().setJavaScriptEnabled(true);
        // 链接在本页打开
        wv_web.setWebViewClient(new WebViewClient());
        String url = null;
        String type = getIntent().getStringExtra("data");
        if ("agreement".equals(type)) {
            tv_title.setText("用户协议");
            url = getIntent().getStringExtra("agreement");
        } else if ("banner".equals(type)) {
            BannerListBean.BannerBean banner = (BannerListBean.BannerBean) getIntent().getSerializableExtra("banner");
            if (banner != null) {
                tv_title.setText(banner.title);
                url = banner.url;
            }
        }
        // url is null when the type is unknown or the banner extra is absent, and the agreement
        // extra may also be missing.
        if (url != null) {
            wv_web.loadUrl(url);
        }
    }
}
