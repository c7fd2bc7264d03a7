/*
 * A role row whose permissions are kept as one comma-joined id string; getPermissionIdList turns
 * that string into Long ids for lookups.
 */
package com.calrenor.auth.model;

import com.calrenor.base.utils.StringUtils;

import java.util.List;

public class Role {

    private Long id;
    private String name;
    /**
     * Permission ids joined by commas, e.g. "1,2".
     */
    private String permissionIds;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPermissionIds() {
        return permissionIds;
    }

    public void setPermissionIds(String permissionIds) {
        this.permissionIds = permissionIds;
    }

    /**
     * Reparsed on each call: "1,2" gives [1, 2], and null gives an empty list.
     */
    public List<Long> getPermissionIdList() {
        return StringUtils.parseId2List(permissionIds);
    }
}
