/*
 * MyBatis mapper for roles. Besides CRUD and batch delete by id array, list takes a Role as its
 * filter.
 */
package com.calrenor.auth.dao;

import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.calrenor.auth.model.Role;

import java.util.List;

public interface RoleDao {

    int create(Role role);
    int update(Role role);
    int delete(Long roleId);
    int batchDelete(Long[] roleIds);

    Role find(Long roleId);
    List<Role> findRoles(Long[] roleId);
    List<Role> findAll();

    List<Role> list(Role role);
    /**
     * Same filter, paged through the mybatis-paginator PageBounds.
     */
    List<Role> list(Role role, PageBounds pageBounds);
}
