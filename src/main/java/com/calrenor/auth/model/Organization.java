/*
 * Holds one organization node: id and name, plus parentId linking it to its parent so rows can
 * form a tree; level and childList are never stored, and without their setters they stay 0 and
 * null.
 */
package com.calrenor.auth.model;

import java.util.List;

public class Organization {

    private Long id;
    private String name;
    private Long parentId;
    /**
     * Set by OrganizationTreeService; no table holds them.
     */
    private int level;
    /**
     * Stays null, not empty, on a node whose children were not attached, as the tree test expects
     * for a node at level four.
     */
    private List<Organization> childList;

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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Organization> getChildList() {
        return childList;
    }

    public void setChildList(List<Organization> childList) {
        this.childList = childList;
    }
}
