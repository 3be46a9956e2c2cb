/*
 * Header click listener for the permission dialog; its clicks do nothing.
 */
package app.ui;

import android.view.View;

public class PermissionHeaderClickListener implements View.OnClickListener {

    public PermissionHeaderClickListener(PermissionRequestDialog permissionRequestDialog) {
    }

    @Override
    public void onClick(View view) {}
}
