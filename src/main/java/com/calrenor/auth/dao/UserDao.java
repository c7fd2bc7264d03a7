/*
 * MyBatis mapper for users. It offers CRUD, batch delete and a separate password update. It also
 * has filtered and keyword lists, each with an optional PageBounds for paging, and single lookups
 * by username, mobile or email.
 */
package com.calrenor.auth.dao;

import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.calrenor.auth.model.User;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserDao {

    int create(User user);
    int update(User user);
    /**
     * Kept apart from update so that a password change can be written on its own.
     */
    int updatePassword(User user);
    int delete(Long userId);
    int batchDelete(Long[] userIds);

    User find(Long userId);

    List<User> list(User user);
    List<User> list(User user, PageBounds pageBounds);
    List<User> listFuzzy(@Param("keyword") String keyword);
    List<User> listFuzzy(@Param("keyword") String keyword, PageBounds pageBounds);

    User findByUsername(String username);
    User findByMobile(String mobile);
    User findByEmail(String email);
}
