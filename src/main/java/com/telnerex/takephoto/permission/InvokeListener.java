package com.telnerex.takephoto.permission;

import com.telnerex.takephoto.model.InvokeParam;

/**
 * The screen's say on a photo-taker call that needs a permission: it checks the permission and
 * answers whether the call may run now, must wait, or may not run.
 */
public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
