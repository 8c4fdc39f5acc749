package com.project.buxiaosheng.Base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.api.common.CommonApi;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Base of the screens that the app's files only start or cast their rows' context to, whose own
 * files are not here. It holds the signed-in member's button roles as DirectBillingActivity reads
 * them: the "roles" extra (JSON), else CommonApi.getButtonRoles for the button id in the int "id"
 * extra (none without one); the members the adapters call answer from them through hasRole.
 */
public class ButtonRolesActivity extends Activity {

    private final List<RoleEntity> roles = new ArrayList<>();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String rolesString = getIntent().getStringExtra("roles");
        int buttonId = getIntent().getIntExtra("id", 0);
        if (!TextUtils.isEmpty(rolesString)) {
            roles.addAll(JsonUtils.fromJsonList(rolesString, RoleEntity.class));
        } else if (buttonId != 0) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("buttonId", buttonId);
            map.put("buttonType", 0);
            compositeDisposable.add(new CommonApi().getButtonRoles(RequestSigner.getInstance().sign(this, map))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(this) {
                        @Override
                        public void onSuccess(BaseResponse<List<RoleEntity>> response) {
                            roles.clear();
                            roles.addAll(response.getData());
                        }
                    }, new ErrorConsumer(this)));
        }
    }

    /**
     * Whether the member holds the role with this code on the screen's button.
     */
    protected boolean hasRole(String roleCode) {
        for (RoleEntity role : roles) {
            if (roleCode.equals(role.getRoleCode())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
