/*
 * Stand-in for the app's sign-in screen, which is not among its files: a plain form (name and
 * password) that signs in against the server on the server setting (here the stub server) and
 * stores the member it answers with (BaseResponse<UserEntity>) through UserManager, then closes.
 * MainActivity opens it while nobody is signed in.
 */
package com.project.buxiaosheng.signin;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.UserEntity;
import com.project.buxiaosheng.manager.UserManager;
import com.project.buxiaosheng.net.ApiClient;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class SignInActivity extends AppCompatActivity {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private EditText etName;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(48, 96, 48, 48);
        form.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setText("登录");
        title.setTextSize(22);
        title.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        title.setGravity(Gravity.CENTER);
        etName = new EditText(this);
        etName.setHint("用户名");
        etName.setSingleLine();
        etPassword = new EditText(this);
        etPassword.setHint("密码");
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button signIn = new Button(this);
        signIn.setText("登录");
        signIn.setOnClickListener(v -> signIn());
        form.addView(title);
        form.addView(etName);
        form.addView(etPassword);
        form.addView(signIn);
        setContentView(form);
    }

    private void signIn() {
        Map<String, Object> params = new HashMap<>();
        params.put("name", etName.getText().toString().trim());
        params.put("password", etPassword.getText().toString());
        disposables.add(ApiClient.create(Service.class)
                .login(ApiClient.fields(RequestSigner.getInstance().sign(this, params)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        UserManager.getInstance().saveUserInfo(this, response);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtils.show(this, response.getMessage());
                    }
                }, error -> ToastUtils.show(this, "网络连接失败，请检查网络")));
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    interface Service {
        @FormUrlEncoded
        @POST("member/login")
        Observable<BaseResponse<UserEntity>> login(@FieldMap Map<String, String> params);
    }
}
