/*
 * Passes a user's id, nickname and avatar unchanged into the local chat user cache.
 */
package com.talrefen.seeknet.cache;

/**
 * 用户资料同步到聊天用户缓存
 */
public class UserWebManager {

    public static void createUser(String userId, String nickName, String avatarUrl) {
        UserCacheManager.save(userId, nickName, avatarUrl);
    }
}
