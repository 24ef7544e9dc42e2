/*
 * Each screen creates its PermissionHelper in onCreate and hands the system's permission answer to
 * it. The helper then calls back into this activity, and both callbacks do nothing unless a
 * subclass overrides them.
 */
package com.calratix.dayima.base;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of every screen: holds the permission helper whose answer comes back through
 * requestPermissionsSuccess or requestPermissionsFail.
 */
public class BaseActivity extends FragmentActivity {
    protected PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created right after super.onCreate, so it exists before a subclass's onCreate body can
        // ask for permissions.
        mPermissionHelper = new PermissionHelper(this);
    }

    public void requestPermissionsSuccess() {
    }

    public void requestPermissionsFail() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
