/*
 * MyBatis mapper for work groups, with CRUD by id and a list of all rows.
 */
package com.calrenor.auth.dao;

import com.calrenor.auth.model.WorkGroup;

import java.util.List;

public interface WorkGroupDao {

    int create(WorkGroup workGroup);
    int update(WorkGroup workGroup);
    int delete(Long workGroupId);

    WorkGroup find(Long workGroupId);
    List<WorkGroup> findAll();
}
