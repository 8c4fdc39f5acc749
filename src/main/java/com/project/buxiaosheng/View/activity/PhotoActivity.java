package com.project.buxiaosheng.View.activity;

import android.app.Activity;

/**
 * The picture viewer, which is not among the app's files: only started, with the pictures
 * ("urls", local paths or URLs) and the one tapped ("position").
 */
public class PhotoActivity extends Activity {
}
