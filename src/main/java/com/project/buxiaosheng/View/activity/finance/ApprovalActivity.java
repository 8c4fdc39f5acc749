package com.project.buxiaosheng.View.activity.finance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.project.buxiaosheng.R;
import com.project.buxiaosheng.Base.BaseActivity;
import com.project.buxiaosheng.View.fragment.AppraovalPaymentFragment;
import com.project.buxiaosheng.View.fragment.ApprovalReceiptFragment;
import com.project.buxiaosheng.api.TabEntity;

import org.simple.eventbus.Subscriber;

import java.util.ArrayList;

/**
 * The approvals: page 0 the payment approvals (AppraovalPaymentFragment), page 1 the income
 * approvals (ApprovalReceiptFragment), each with its pending (status 0) and done (status 1) list.
 * The extras "page" and "status" pick the list that opens; a page that has no list here (the push
 * also names 2 and 3) opens page 0. A decided approval's list reloads on "update_approval".
 */
public class ApprovalActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tabLayout)
    CommonTabLayout tabLayout;
    @BindView(R.id.tabStatus)
    CommonTabLayout tabStatus;

    private final AppraovalPaymentFragment[] paymentFragments = {AppraovalPaymentFragment.newInstance(0), AppraovalPaymentFragment.newInstance(1)};
    private final ApprovalReceiptFragment[] receiptFragments = {ApprovalReceiptFragment.newInstance(0), ApprovalReceiptFragment.newInstance(1)};
    private int page;
    private int status;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_approval;
    }

    @Override
    protected void initData() {
        tvTitle.setText("审批");
        page = getIntent().getIntExtra("page", 0) == 1 ? 1 : 0;
        status = getIntent().getIntExtra("status", 0) == 0 ? 0 : 1;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 2; i++) {
            transaction.add(R.id.flContainer, paymentFragments[i]).add(R.id.flContainer, receiptFragments[i]);
        }
        transaction.commitNow();
        tabLayout.setTabData(tabs("付款审批", "收款审批"));
        tabLayout.setCurrentTab(page);
        tabLayout.setOnTabSelectListener(new TabListener(true));
        tabStatus.setTabData(tabs("待审批", "已审批"));
        tabStatus.setCurrentTab(status);
        tabStatus.setOnTabSelectListener(new TabListener(false));
        showList();
    }

    private static ArrayList<CustomTabEntity> tabs(String first, String second) {
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        tabs.add(new TabEntity(first, 0, 0));
        tabs.add(new TabEntity(second, 0, 0));
        return tabs;
    }

    /**
     * Shows the list of page and status and hides the other three.
     */
    private void showList() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < 4; i++) {
            Fragment list = i < 2 ? paymentFragments[i] : receiptFragments[i - 2];
            if (i == page * 2 + status) {
                transaction.show(list);
            } else {
                transaction.hide(list);
            }
        }
        transaction.commitNow();
    }

    /**
     * A decision posts 5 from the payment list and 4 from the income list: that list's pending page
     * drops the decided approval and its done page takes it.
     */
    @Subscriber(tag = "update_approval")
    private void onApprovalUpdate(int list) {
        for (int i = 0; i < 2; i++) {
            if (list == 5) {
                paymentFragments[i].autoRefresh();
            } else if (list == 4) {
                receiptFragments[i].refreshData();
            }
        }
    }

    @OnClick(R.id.ivBack)
    public void onViewClicked() {
        closePage();
    }

    private class TabListener implements OnTabSelectListener {
        private final boolean pages;

        TabListener(boolean pages) {
            this.pages = pages;
        }

        @Override
        public void onTabSelect(int position) {
            if (pages) {
                page = position;
            } else {
                status = position;
            }
            showList();
        }

        @Override
        public void onTabReselect(int position) {
        }
    }
}
