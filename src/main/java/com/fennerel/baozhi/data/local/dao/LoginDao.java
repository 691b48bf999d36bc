package com.fennerel.baozhi.data.local.dao;

import android.arch.lifecycle.LiveData;

import com.fennerel.baozhi.model.User;

/**
 * Lookups and most updates key on baozhi_id; updateContactsVip and updateContactsName take an id
 * parameter instead.
 */
public interface LoginDao {

    void insert(User user);

    void update(String username, int coin, int vip, int baozhi_id);

    void updateCoin(int baozhi_id, int coin);

    String loadUsername(int baozhi_id);

    User loadUserData(int baozhi_id);

    void updateContactsVip(int id, int vip, long course_time, int do_rank);

    void updateContactsName(String username, int id);

    LiveData<User> loadUserEntity(int baozhi_id);
}
