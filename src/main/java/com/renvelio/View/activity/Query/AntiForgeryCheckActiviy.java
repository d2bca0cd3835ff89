/*
 * A tab page that asks for camera and external-storage read permission as soon as its view is
 * built, through EasyPermissions. Its single button opens ScannerActivity. System permission
 * results are routed back into EasyPermissions, which then invokes the granted or denied callbacks
 * (both empty here). When every permission is granted, it re-runs the method tagged with the same
 * request code.
 */
package com.renvelio.View.activity.Query;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvelio.R;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A simple {@link Fragment} subclass.
 */
public class AntiForgeryCheckActiviy extends Fragment implements EasyPermissions.PermissionCallbacks {
    private View inflate;
    private Button CheckNext;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout's root come from the view
        // the fragment is placed in.
        inflate = inflater.inflate(R.layout.activity_anti_forgery,null);
        requestCodeQRCodePermissions();
        CheckNext=(Button)inflate.findViewById(R.id.CheckNext);
        CheckNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent();
                in.setClass(getActivity(), ScannerActivity.class);
                startActivity(in);
            }
        });
        return inflate;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Without this forwarding EasyPermissions never learns the outcome, and neither its
        // callbacks nor the annotated method run.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    /**
     * Besides the call from onCreateView, EasyPermissions calls this again once all requested
     * permissions for code 1 are granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The rationale dialog and system prompt appear only when at least one of the two
        // permissions is missing.
        if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }
}
