-- Tables of the auth module, created at start (see spring-auth.xml); ids joined by commas in
-- role_ids, permission_ids and parent_ids.
DROP TABLE IF EXISTS auth_user;
CREATE TABLE auth_user (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    username VARCHAR(64) NOT NULL UNIQUE,
    password VARCHAR(64),
    salt VARCHAR(64),
    mobile VARCHAR(20),
    email VARCHAR(128),
    role_ids VARCHAR(255),
    available BOOLEAN DEFAULT TRUE
);

DROP TABLE IF EXISTS auth_role;
CREATE TABLE auth_role (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    permission_ids VARCHAR(1024)
);

DROP TABLE IF EXISTS auth_permission;
CREATE TABLE auth_permission (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    type VARCHAR(16) NOT NULL,
    parent_id BIGINT NOT NULL,
    parent_ids VARCHAR(255) NOT NULL,
    permission VARCHAR(128),
    available BOOLEAN DEFAULT TRUE
);

DROP TABLE IF EXISTS auth_organization;
CREATE TABLE auth_organization (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL,
    parent_id BIGINT NOT NULL
);

DROP TABLE IF EXISTS auth_product;
CREATE TABLE auth_product (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(64) NOT NULL UNIQUE,
    name VARCHAR(64) NOT NULL
);

DROP TABLE IF EXISTS auth_work_group;
CREATE TABLE auth_work_group (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(64) NOT NULL
);
