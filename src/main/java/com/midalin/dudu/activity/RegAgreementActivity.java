/*
 * Shows the registration agreement page in a WebView under the shared title bar, with the title
 * text set in code; tapping the title bar's left view finishes the activity.
 */
package com.midalin.dudu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegAgreementActivity extends Activity {
    @ViewInject(R.id.webView_agreement)
    private WebView web_agreement;
    @ViewInject(R.id.tv_global_title)
    private TextView tv_global_title;
    @ViewInject(R.id.tv_global_title_left)
    private TextView tv_global_title_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_agreement);
        // Injection has to come after setContentView so the annotated views resolve, and before
        // initView, which dereferences them.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        tv_global_title.setText("用户协议");
        tv_global_title.setVisibility(View.VISIBLE);
        // The left view is hidden by default in the shared title layout, and is shown here so it
        // can act as the back control.
        tv_global_title_left.setVisibility(View.VISIBLE);
        web_agreement.loadUrl("http://www.app.example/agreement.html");

        // Closes the screen and returns to whatever launched it.
        tv_global_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
