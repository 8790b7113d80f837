/*
 * Answers whether the signed-in partner holds a named permission by looking it up in the string
 * set saved in preferences under "user_partner_permissions". With no saved set, every check is
 * false.
 */
package com.evnetix.gywo.permission;

import com.evnetix.gywo.util.PreferenceHelper;

import java.util.Set;

/**
 * 合伙人权限: the permission names the partner login stored ("select_report", "update_product" ...).
 */
public class PermissionChecker {

    public static boolean hasPermission(String permission) {
        Set<String> permissions = PreferenceHelper.getInstance().getStringSet("user_partner_permissions");
        return permissions != null && permissions.contains(permission);
    }

    public static boolean isEnabled(String permission) {
        return hasPermission(permission);
    }
}
