package com.project.buxiaosheng.View.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One period page of the product analysis (0 本日, 1 本月, 2 季度, 3 全年). The app's files only
 * create it, so it keeps its arguments and shows nothing.
 */
public class ProductAnalysisFragment extends Fragment {

    public static ProductAnalysisFragment newInstance(int type, boolean grossMargin) {
        ProductAnalysisFragment fragment = new ProductAnalysisFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("grossMargin", grossMargin);
        fragment.setArguments(bundle);
        return fragment;
    }
}
