/*
 * One node of the permission tree: the Shiro permission string a subject is checked against, its
 * type, an availability flag and two parent links. parentId names the direct parent, and parentIds
 * holds the whole ancestor chain, which getParentIdList parses through StringUtils.parseId2List.
 * level and childList stay 0 and null until set.
 */
package com.calrenor.auth.model;

import com.calrenor.base.utils.StringUtils;

import java.util.List;

public class Permission {

    private Long id;
    private String name;
    /**
     * menu or button
     */
    private String type;
    private Long parentId;
    /**
     * The ancestors' ids joined by commas: "0" for a top-level permission, "0,1", "0,1,7" below it.
     */
    private String parentIds;
    /**
     * The Shiro permission string, e.g. "user:view".
     */
    private String permission;
    private boolean available;
    /**
     * Set by PermissionTreeService; no table holds them.
     */
    private int level;
    private List<Permission> childList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Exact, case-sensitive match on "menu"; a null type gives false rather than throwing, since
     * the literal is the receiver.
     */
    public boolean isMenuPermission() {
        return "menu".equals(type);
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public String getParentIds() {
        return parentIds;
    }

    public void setParentIds(String parentIds) {
        this.parentIds = parentIds;
    }

    /**
     * Parses parentIds again on every call: "0,1,7" gives [0, 1, 7], and null gives an empty list;
     * a piece that is not a number throws NumberFormatException from Long.valueOf.
     */
    public List<Long> getParentIdList() {
        return StringUtils.parseId2List(parentIds);
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    /**
     * Same value as getAvailable, under a name without the bean prefix.
     */
    public boolean available() {
        return available;
    }

    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Permission> getChildList() {
        return childList;
    }

    public void setChildList(List<Permission> childList) {
        this.childList = childList;
    }
}
