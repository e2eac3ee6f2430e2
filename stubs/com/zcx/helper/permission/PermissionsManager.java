// Stand-in for the zcx helper framework: the last permission results, as the activities report them.
package com.zcx.helper.permission;

import java.util.HashMap;
import java.util.Map;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();
    private final Map<String, Integer> results = new HashMap<>();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void notifyPermissionsChange(String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i]);
        }
    }
}
