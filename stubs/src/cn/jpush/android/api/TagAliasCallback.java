/*
 * Stand-in for cn.jpush.android.api.TagAliasCallback (JPush SDK, the API before 3.0.7), which no
 * registry serves. Told the outcome of JPushInterface.setAlias.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
