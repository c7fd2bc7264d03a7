/*
 * MyBatis mapper for permission rows. It supports create, update and delete by id or by parent,
 * and lookups by id, by array of ids, by parent or of every row.
 */
package com.calrenor.auth.dao;

import com.calrenor.auth.model.Permission;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PermissionDao {

    int create(Permission permission);
    int update(Permission permission);
    int delete(Long permissionId);
    int deleteByParentId(Long permissionId);

    Permission find(Long permissionId);
    /**
     * Takes an array of permission ids and returns the permissions matching them.
     */
    List<Permission> findPermissions(Long[] rolePermissions);
    List<Permission> findAll();
    List<Permission> findPermissionsByParentId(@Param("parentId") Long parentId);
}
