-- Seed data. Passwords: md5, 2 iterations, salt = username + salt, hex (see README).
-- admin/admin123, user/user123, locked/locked123 (available = false), guest/guest123 (no roles)
INSERT INTO auth_user (id, username, password, salt, mobile, email, role_ids, available) VALUES
(1, 'admin', 'bd81312d7dfe640812c5c8198268f3bd', '8d78869f470951332959580424d4bf4f', '13800000001', 'admin@example.com', '1', TRUE),
(2, 'user', '8bf43b05a8cb1049858c595842ed99ed', '2d7c0b0fa3ef5c5e0b1b5b5a4e1c0a9d', '13800000002', 'user@example.com', '2', TRUE),
(3, 'locked', '348a4c7f8d3deb900b0271aad4ff13ee', '5b1f0e2c4a3d6e7f8091a2b3c4d5e6f7', '13800000003', 'locked@example.com', '2', FALSE),
(4, 'guest', '9c626b6f5285def8c3f3588551937a8f', '9a8b7c6d5e4f30211203f4e5d6c7b8a9', NULL, NULL, NULL, TRUE);

INSERT INTO auth_role (id, name, permission_ids) VALUES
(1, 'admin', '1,2,3,4,5,6,7,8,9'),
(2, 'user', '1,5,6,7,9');

-- Three levels: System > Users > (Add user button, User list), System > Roles > Role list,
-- Organizations > (Old list, not available), Organizations > Organization list.
INSERT INTO auth_permission (id, name, type, parent_id, parent_ids, permission, available) VALUES
(1, 'System', 'menu', 0, '0', 'system:view', TRUE),
(2, 'Users', 'menu', 1, '0,1', 'user:view', TRUE),
(3, 'Add user', 'button', 2, '0,1,2', 'user:create', TRUE),
(4, 'User list', 'menu', 2, '0,1,2', 'user:list', TRUE),
(5, 'Roles', 'menu', 1, '0,1', 'role:view', TRUE),
(6, 'Role list', 'menu', 5, '0,1,5', 'role:list', TRUE),
(7, 'Organizations', 'menu', 0, '0', 'organization:view', TRUE),
(8, 'Old list', 'menu', 7, '0,7', 'organization:old', FALSE),
(9, 'Organization list', 'menu', 7, '0,7', 'organization:list', TRUE);

-- Five levels, one past what OrganizationTreeService loads.
INSERT INTO auth_organization (id, name, parent_id) VALUES
(1, 'Head office', 0),
(2, 'Development', 1),
(3, 'Sales', 1),
(4, 'Platform team', 2),
(5, 'Core group', 4),
(6, 'Core task force', 5);

INSERT INTO auth_product (id, code, name) VALUES (1, 'auth', 'Security');

INSERT INTO auth_work_group (id, name) VALUES (1, 'Default group');
