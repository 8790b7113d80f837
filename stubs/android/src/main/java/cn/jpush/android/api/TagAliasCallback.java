package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush Android client's alias/tag callback (the push library is not served by
 * any registry). The stand-in JPushInterface answers every alias/tag call through it.
 */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
