package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.User;

/**
 * Lookups and updates key on the user's id, which the updates take last.
 */
public interface LoginDao {

    void insert(User user);

    void update(String username, int coin, int vip, int baozhi_id);

    void updateCoin(int coin, int id);

    String loadUsername(int baozhi_id);

    User loadUserData(int baozhi_id);

    void updateContactsVip(int coin, int vip, long vip_expired_at, int id);

    void updateContactsName(String username, int id);

    LiveData<User> loadUserEntity(int baozhi_id);
}
