/*
 * A user account row: login name, a password hash with its own salt, contact fields, role ids
 * joined into one string, and an availability flag. getCredentialsSalt joins username and salt,
 * and getRoleIdList parses roleIds into the ids of the user's roles.
 */
package com.calrenor.auth.model;

import com.calrenor.base.utils.StringUtils;

import java.util.List;

public class User {

    private Long id;
    private String username;
    private String password;
    private String salt;
    private String mobile;
    private String email;
    /**
     * Role ids joined by commas, e.g. "1,2".
     */
    private String roleIds;
    /**
     * A Boolean, so it can be null; in a list by example a null leaves availability unfiltered:
     * the tests find both user and locked for role 2, and only user once this is true.
     */
    private Boolean available;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    /**
     * The salt the stored password hash is made with: username + salt.
     */
    public String getCredentialsSalt() {
        // String concatenation turns a null part into the text "null": username "user" with a null
        // salt gives "usernull".
        return username + salt;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRoleIds() {
        return roleIds;
    }

    public void setRoleIds(String roleIds) {
        this.roleIds = roleIds;
    }

    public List<Long> getRoleIdList() {
        return StringUtils.parseId2List(roleIds);
    }

    /**
     * Returns the Boolean as is, so it may be null, and unboxing a null in a condition throws
     * NullPointerException.
     */
    public Boolean available() {
        return available;
    }

    public Boolean getAvailable() {
        return available;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }
}
