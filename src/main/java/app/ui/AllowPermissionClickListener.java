/*
 * Handles clicks on the permission dialog's allow button: it animates the click, requests the
 * dialog's permissions with request code 1, and records when it asked.
 */
package app.ui;

import android.view.View;

public class AllowPermissionClickListener implements View.OnClickListener {

    public final PermissionRequestDialog permissionDialog;

    @Override
    public void onClick(View view) {
        UiHelper.animateClick(view);
        permissionDialog.requestPermissions(permissionDialog.permissions, 1);
        // Set after the request call. PermissionRequestDialog.onResume compares it with the clock
        // to detect a refusal within 200 ms.
        permissionDialog.lastRequestTime = System.currentTimeMillis();
    }

    public AllowPermissionClickListener(PermissionRequestDialog permissionDialog) {
        this.permissionDialog = permissionDialog;
    }
}
