/*
 * MyBatis mapper for organization rows. Write methods return an int count, and lookups go by id,
 * by parent id or fetch every row.
 */
package com.calrenor.auth.dao;

import com.calrenor.auth.model.Organization;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OrganizationDao {

    int create(Organization organization);
    int update(Organization organization);
    int delete(Long organizationId);

    Organization find(Long organizationId);
    List<Organization> findAll();
    List<Organization> findOrganizationByParentId(@Param("parentId") Long parentId);

    /**
     * Deletes the direct children of the given organization id, as the parameter name shows.
     */
    int deleteByParentId(Long organizationId);
}
