/*
 * Builds the product analysis screen as four period tabs, each a ProductAnalysisFragment, once the
 * server reports which roles the user holds for this button. initData links the tab bar and the
 * pager in both directions and starts the role request. loadTabs runs only from that request's
 * success callback, so no tabs or pages exist until the roles arrive. Without the productAnalysis
 * role the tabs and pager stay empty. The grossMargin role decides the flag each fragment is
 * created with.
 */
package com.project.buxiaosheng.View.activity.analysis;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.Base.BaseResponse;
import com.project.buxiaosheng.Entity.RoleEntity;
import com.project.buxiaosheng.View.adapter.CommonPagerAdapter;
import com.project.buxiaosheng.View.fragment.ProductAnalysisFragment;
import com.project.buxiaosheng.callback.ErrorConsumer;
import com.project.buxiaosheng.callback.ProgressSubscriber;
import com.project.buxiaosheng.request.RequestSigner;
import com.project.buxiaosheng.api.TabEntity;
import com.project.buxiaosheng.api.common.CommonApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAnalysisActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.vpPager)
    ViewPager vpPager;

    /**
     * Tab order gives each fragment its index, from 0 to 3.
     */
    private String[] tabTitles = {"本日", "本月", "季度", "全年"};
    private List<Fragment> fragments = new ArrayList<>();
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private final List<RoleEntity> roles = new ArrayList<>();
    /**
     * Set by loadTabs from the roles and passed to every fragment.
     */
    private boolean grossMargin = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_analysis;
    }

    @Override
    protected void initData() {
        tvTitle.setText("产品分析");
        // Keeps all four fragments alive, so switching tabs does not rebuild them.
        vpPager.setOffscreenPageLimit(4);
        // Tab selection moves the pager and page swipes move the tab, keeping both at the same
        // index.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        loadRoles();
    }

    private void loadRoles() {
        HashMap<String, Object> map = new HashMap<>();
        // The button id comes from the intent and is 0 if absent.
        map.put("buttonId", getIntent().getIntExtra("id", 0));
        map.put("buttonType", 0);
        Map<String, Object> params = RequestSigner.getInstance().sign(ProductAnalysisActivity.this, map);
        compositeDisposable.add(new CommonApi().getButtonRoles(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<BaseResponse<List<RoleEntity>>>(ProductAnalysisActivity.this) {

                    @Override
                    public void onSuccess(BaseResponse<List<RoleEntity>> response) {
                        // The new roles replace the old ones rather than merging with them, before
                        // the tabs are built from them.
                        roles.clear();
                        roles.addAll(response.getData());
                        loadTabs();
                    }
                }, new ErrorConsumer(ProductAnalysisActivity.this)));
    }

    private void loadTabs() {
        boolean hasProductAnalysisRole = false;
        for (RoleEntity role : roles) {
            // Other role codes are ignored, and grossMargin is only ever set to true here.
            switch (role.getRoleCode()) {
                case "productAnalysis"://产品分析
                    hasProductAnalysisRole = true;
                    break;
                case "grossMargin"://利润率
                    grossMargin = true;
                    break;
            }
        }
        // Entries are appended to lists that start empty: one tab and one fragment per title, each
        // fragment given its index and the margin flag.
        if (hasProductAnalysisRole) {
            for (int i = 0; i < tabTitles.length; i++) {
                tabEntities.add(new TabEntity(tabTitles[i], 0, 0));
                fragments.add(ProductAnalysisFragment.newInstance(i, grossMargin));
            }
            vpPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments));
            tabLayout.setTabData(tabEntities);
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        closePage();
    }
}
