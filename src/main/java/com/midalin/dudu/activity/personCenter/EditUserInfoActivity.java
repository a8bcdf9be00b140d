/*
 * Edits one profile field, picked by the integer "code" extra (101 nickname, 102 real name, 104 ID
 * number), starting from the "content" extra. onCreate injects views, then initView prefills the
 * field and the labels, and only then does setListener attach the text watcher. The watcher
 * enables the title-bar confirm button only for a changed, non-empty value. On confirm,
 * updateContent posts the value with the stored user id and token. On errcode "0" it returns the
 * value to the caller and closes activities.
 */
package com.midalin.dudu.activity.personCenter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.midalin.dudu.R;
import com.midalin.dudu.common.util.ActivityUtil;
import com.midalin.dudu.common.util.HttpUtil;
import com.midalin.dudu.common.util.KeybordUtil;
import com.midalin.dudu.common.util.SharePreUtil;
import com.midalin.dudu.common.util.TextUtil;
import com.midalin.dudu.common.util.ToastUtils;
import com.midalin.dudu.common.view.MyDialogPro;
import com.midalin.dudu.common.view.SelectPhotosUtil;
import com.easemob.dudu.DuduBaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：个人信息编辑修改页面
 */
public class EditUserInfoActivity extends DuduBaseActivity {
    @ViewInject(R.id.tv_global_title_left)
    private TextView tv_global_title_left;

    @ViewInject(R.id.tv_update_descrip)
    private TextView tv_update_descrip;

    @ViewInject(R.id.edt_content)
    private EditText edt_content;

    @ViewInject(R.id.tv_global_title_right)
    private TextView tv_global_title_right;

    @ViewInject(R.id.tv_global_title_left_title)
    private TextView tv_global_title_left_title;

    /**
     * Confirm-button backgrounds, loaded in setListener: queren_normal is shown when saving is
     * allowed, queren when it is not.
     */
    private Drawable queren_normal, queren;

    /**
     * Field selector from the intent, or -1 when the extra is absent; any value other than 101,
     * 102 or 104 leaves the labels unset and sends no field parameter.
     */
    private int code;
    /**
     * Latest trimmed input, written by the watcher and read by updateContent and the success
     * handler.
     */
    String u_content = "";

    /**
     * Original value from the intent, used to detect an unchanged edit.
     */
    private String content;

    MyDialogPro pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_user_info);
        ViewUtils.inject(this);
        initView();
        setListener();
    }

    private void setListener() {
        queren_normal = getResources().getDrawable(R.drawable.btn_queren_normal);
        queren = getResources().getDrawable(R.drawable.btn_queren);

        edt_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                u_content = edt_content.getText().toString().trim();
                // For example, with content "Tom", typing " Tom " trims to "Tom", which equals
                // content, so the button stays disabled; clearing the field also disables it.
                if (TextUtil.isNotNull(u_content) && !u_content.equals(content)) {
                    tv_global_title_right.setBackgroundDrawable(queren_normal);
                    tv_global_title_right.setClickable(true);
                } else {
                    tv_global_title_right.setBackgroundDrawable(queren);
                    tv_global_title_right.setClickable(false);
                }
            }
        });
    }

    private void initView() {
        Intent in = getIntent();
        content = in.getStringExtra("content");
        // A null or empty extra leaves the field blank.
        if (TextUtil.isNotNull(content)) {
            edt_content.setText(content);
        }
        // The prefill above runs before the watcher exists, so the watcher never fires for it;
        // without this line the button could be clicked before any edit.
        tv_global_title_right.setClickable(false);
        code = in.getIntExtra("code", -1);
        switch (code) {
            case 101:
                tv_update_descrip.setText("填入一个响亮的昵称让朋友更容易记住你");
                tv_global_title_left_title.setText("修改昵称");

                break;
            case 102:
                tv_update_descrip.setText("请添加您的真实姓名，以便我们更好的为您服务");
                tv_global_title_left_title.setText("修改真实姓名");

                break;
            case 104:
                tv_update_descrip.setText("请添加您的身份证号码，以便我们可以确认您的身份，让帐号更加安全");
                tv_global_title_left_title.setText("修改身份证号码");

                break;
        }
    }


    @OnClick({R.id.tv_global_title_left, R.id.tv_global_title_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_global_title_left:
                finish();

                break;
            case R.id.tv_global_title_right:
                // Hides the keyboard before the request starts.
                KeybordUtil.demissKeybord(this);
                updateContent();
                break;
        }
    }

    //修改并保存
    private void updateContent() {
        String url = "https://api.server.example/index.php?c=member&m=update_user";
        RequestParams p = new RequestParams();
        p.addBodyParameter("u_id", SharePreUtil.getUser_id(this));//用户ID
        p.addBodyParameter("token", SharePreUtil.getOauth(this));//用户令牌
        // Only one field parameter is sent, the one matching code, so each screen updates a single
        // server column.
        switch (code) {
            case 101:
                p.addBodyParameter("u_name", u_content);
                break;
            case 102:
                p.addBodyParameter("u_real_name", u_content);

                break;
            case 104:
                p.addBodyParameter("u_certify", u_content);

                break;
        }

        pd = new MyDialogPro(this);
        // Both callbacks dismiss pd first, so the dialog closes whatever the outcome.
        HttpUtil.getInstance().postRequest(this, url, p, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                pd.dismiss();
                JSONObject json1;

                try {
                    String json_str = responseInfo.result.toString();

                    json1 = new JSONObject(json_str);

                    // getString throws JSONException when "errcode" is missing; the catch below
                    // only logs it, and the screen stays open.
                    String errcode = json1.getString("errcode");
                    if (TextUtil.isNotNull(errcode) && errcode.equals("0")) {

                        // Only the nickname is mirrored into local preferences; the real name and
                        // ID number are kept only on the server and in the returned intent.
                        if (code == 101) {
                            //修改昵称
                            SharePreUtil.setLoginName(EditUserInfoActivity.this, u_content);
                        }

                        Intent intent = new Intent();
                        intent.putExtra("content", u_content);

                        // The result code is the field code rather than RESULT_OK, so the caller
                        // can tell which field changed from the code alone.
                        setResult(code, intent);
                        finish();
                        SelectPhotosUtil.deleteDuduFiles();
                        ActivityUtil.closeAllActivities();
                    } else {
                        // Any errcode other than "0" shows the server's err_info text and keeps
                        // the screen open for another try.
                        ToastUtils.showMessage(json1.getString("err_info"), EditUserInfoActivity.this);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On a network failure the dialog closes silently, no message is shown and the
                // input is kept.
                pd.dismiss();

            }
        });
    }
}
