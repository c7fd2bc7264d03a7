/*
 * Runs the CRUD, lookup, paging and tree services against the seed data: four users (admin, user,
 * guest, locked), two roles, nine permissions, six organizations, one product and one work group.
 * Most tests roll back; the two tree tests opt out with NOT_SUPPORTED and clean their tree first,
 * and refreshDropsDeletedNodes clears both trees at its end. The ids and usernames helpers flatten
 * results for list comparison.
 */
package com.calrenor.auth.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrenor.auth.dao.WorkGroupDao;
import com.calrenor.auth.model.Organization;
import com.calrenor.auth.model.Permission;
import com.calrenor.auth.model.Product;
import com.calrenor.auth.model.Role;
import com.calrenor.auth.model.User;
import com.calrenor.auth.model.WorkGroup;
import com.github.miemiedev.mybatis.paginator.domain.PageBounds;
import com.github.miemiedev.mybatis.paginator.domain.PageList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * The services and DAOs as spring-auth.xml creates them, on the seed data; each test rolls back.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:spring-auth.xml")
@Transactional
public class DataServicesTest {

    @Resource(name = "service-auth-UserService")
    private UserService userService;
    @Resource(name = "service-auth-RoleService")
    private RoleService roleService;
    @Resource(name = "service-auth-PermissionService")
    private PermissionService permissionService;
    @Resource(name = "service-auth-OrganizationService")
    private OrganizationService organizationService;
    @Resource(name = "service-auth-ProductService")
    private ProductService productService;
    @Resource(name = "service-auth-WorkGroupDao")
    private WorkGroupDao workGroupDao;
    @Resource(name = "service-auth-PermissionTreeService")
    private PermissionTreeService permissionTreeService;
    @Resource(name = "service-auth-OrganizationTreeService")
    private OrganizationTreeService organizationTreeService;

    @Test
    public void userCreateUpdateDelete() {
        User user = new User();
        user.setUsername("alice");
        user.setPassword("hash1");
        user.setSalt("salt1");
        // create returns the row count and writes the generated id back into the object.
        assertEquals(1, userService.create(user));
        assertNotNull(user.getId());

        user.setEmail("alice@example.org");
        user.setPassword("other");
        userService.update(user);
        User found = userService.find(user.getId());
        assertEquals("alice@example.org", found.getEmail());
        // The email is saved but the password is not: update leaves the stored hash1.
        assertEquals("hash1", found.getPassword());

        user.setSalt("salt2");
        // updatePassword writes both password and salt from the same object, and leaves the email
        // as it was.
        userService.updatePassword(user);
        found = userService.find(user.getId());
        assertEquals("other", found.getPassword());
        assertEquals("salt2", found.getSalt());
        assertEquals("alice@example.org", found.getEmail());

        assertEquals(1, userService.delete(user.getId()));
        // After delete, find returns null rather than throwing.
        assertNull(userService.find(user.getId()));
        // An empty id array deletes nothing and returns 0.
        assertEquals(0, userService.batchDelete(new Long[0]));
        // Seed users 3 and 4 exist, so both rows go.
        assertEquals(2, userService.batchDelete(new Long[] {3L, 4L}));
    }

    @Test
    public void userListsFilterAndPage() {
        User example = new User();
        // Lists by example: role ids "2" match user and locked, in that order.
        example.setRoleIds("2");
        assertEquals(Arrays.asList("user", "locked"), usernames(userService.list(example)));
        // Adding available=true drops locked, the user that is not available.
        example.setAvailable(true);
        assertEquals(Arrays.asList("user"), usernames(userService.list(example)));

        // PageBounds(2, 3, true) asks for page 2 of three rows with a total count; of four users
        // only the fourth, guest, is on it.
        PageList<User> page = (PageList<User>) userService.list(new User(), new PageBounds(2, 3, true));
        assertEquals(Arrays.asList("guest"), usernames(page));
        assertEquals(4, page.getPaginator().getTotalCount());

        // Three users match "example"; page 1 of two rows holds admin and user.
        page = (PageList<User>) userService.listFuzzy("example", new PageBounds(1, 2, true));
        assertEquals(Arrays.asList("admin", "user"), usernames(page));
        assertEquals(3, page.getPaginator().getTotalCount());
        // Without PageBounds the whole match comes back, here only locked.
        assertEquals(Arrays.asList("locked"), usernames(userService.listFuzzy("00003")));
    }

    @Test
    public void userFindPicksLookupByFormat() {
        // find chooses the lookup by the argument's shape: a mobile number, then an email, else a
        // username.
        assertEquals("user", userService.find("13800000002").getUsername());
        assertEquals("user", userService.find("user@example.com").getUsername());
        assertEquals("user", userService.find("user").getUsername());

        // a name that looks like a mobile number is looked up by mobile only
        User user = new User();
        user.setUsername("13900000009");
        userService.create(user);
        assertNotNull(userService.findByUsername("13900000009"));
        // findByUsername skips that choice and finds the row by name.
        assertNull(userService.find("13900000009"));
    }

    @Test
    public void roles() {
        Role role = new Role();
        role.setName("auditor");
        role.setPermissionIds("1");
        // create fills in the generated id.
        roleService.create(role);
        assertNotNull(role.getId());
        role.setName("auditors");
        roleService.update(role);
        assertEquals("auditors", roleService.find(role.getId()).getName());
        // findAllRoles gives role names as a set: the two seed roles and the renamed one.
        assertEquals(new HashSet<String>(Arrays.asList("admin", "user", "auditors")), roleService.findAllRoles());

        assertEquals(2, roleService.findRoles(new Long[] {1L, role.getId()}).size());
        // An empty id array gives an empty result.
        assertTrue(roleService.findRoles(new Long[0]).isEmpty());

        Role example = new Role();
        example.setName("user");
        // The seed role named user has id 2, the role other tests give to users.
        assertEquals(Long.valueOf(2), roleService.list(example).get(0).getId());
        // Page 3 of one row each is the third role, the one created above.
        PageList<Role> page = (PageList<Role>) roleService.list(new Role(), new PageBounds(3, 1, true));
        assertEquals("auditors", page.get(0).getName());
        assertEquals(3, page.getPaginator().getTotalCount());

        assertEquals(1, roleService.delete(role.getId()));
        assertEquals(0, roleService.batchDelete(new Long[0]));
        // Deleting both seed ids leaves no roles, since the created one is already gone.
        assertEquals(2, roleService.batchDelete(new Long[] {1L, 2L}));
        assertTrue(roleService.findAll().isEmpty());
    }

    @Test
    public void permissions() {
        Permission permission = new Permission();
        permission.setName("Reports");
        permission.setType("menu");
        permission.setParentId(0L);
        permission.setParentIds("0");
        permission.setPermission("report:view");
        // save is the insert here; it also fills in the id.
        permissionService.save(permission);
        assertNotNull(permission.getId());
        permission.setName("All reports");
        permissionService.update(permission);
        assertEquals("All reports", permissionService.find(permission.getId()).getName());
        // Nine seed permissions plus the new one.
        assertEquals(10, permissionService.findAll().size());
        // findAllPermissions returns permission strings, so the new one shows at once.
        assertTrue(permissionService.findAllPermissions().contains("report:view"));

        // Results come in id order, not the order asked for: {4, 2} gives [2, 4].
        assertEquals(Arrays.asList(2L, 4L), ids(permissionService.findPermissions(new Long[] {4L, 2L})));
        assertTrue(permissionService.findPermissions(new Long[0]).isEmpty());
        // roles 1 and 2 share permissions 1, 5, 6, 7 and 9
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L),
                ids(permissionService.findPermissionsByRoleIds(Arrays.asList(1L, 2L))));
        // The union above lists each id once, in id order, even where both roles hold it; an empty
        // role list gives an empty result.
        assertTrue(permissionService.findPermissionsByRoleIds(Collections.<Long>emptyList()).isEmpty());

        // the row and its direct children (2 and 5); their children 3, 4 and 6 stay
        assertEquals(3, permissionService.delete(1L));
        // The grandchildren 3, 4 and 6 are still listed, and the new row comes last.
        assertEquals(Arrays.asList(3L, 4L, 6L, 7L, 8L, 9L, permission.getId()), ids(permissionService.findAll()));
        // Two rows have parent 7, and 9, the child of 7 in the path checks, is among them.
        assertEquals(2, permissionService.deleteByParentId(7L));
        assertNull(permissionService.find(9L));
    }

    @Test
    public void organizations() {
        Organization organization = new Organization();
        organization.setName("Support");
        organization.setParentId(1L);
        // create fills in the id; the new row is a child of organization 1.
        organizationService.create(organization);
        assertNotNull(organization.getId());
        organization.setName("Customer support");
        organizationService.update(organization);
        assertEquals("Customer support", organizationService.find(organization.getId()).getName());
        // Six seed organizations plus the new one.
        assertEquals(7, organizationService.findAll().size());

        // the row and its direct children (2, 3 and the new one); 4 and below stay
        assertEquals(4, organizationService.delete(1L));
        // Seven minus the four deleted leaves three, and 4, a child of a deleted row, is one of
        // them.
        assertEquals(3, organizationService.findAll().size());
        assertNotNull(organizationService.find(4L));
    }

    @Test
    public void productsAndWorkGroups() {
        Product product = new Product();
        product.setCode("crm");
        product.setName("CRM");
        // save inserts and fills in the id.
        productService.save(product);
        assertNotNull(product.getId());
        product.setName("Customers");
        productService.update(product);
        // findByCode reads the renamed row back through its code.
        assertEquals("Customers", productService.findByCode("crm").getName());
        // The seed product has id 1.
        assertEquals("Security", productService.find(1L).getName());
        assertEquals(2, productService.findAll().size());
        assertEquals(1, productService.delete(product.getId()));
        // After delete, a lookup by code gives null.
        assertNull(productService.findByCode("crm"));

        WorkGroup group = new WorkGroup();
        group.setName("Night shift");
        // The DAO is used directly; its create also fills in the id.
        workGroupDao.create(group);
        assertNotNull(group.getId());
        group.setName("Late shift");
        workGroupDao.update(group);
        assertEquals("Late shift", workGroupDao.find(group.getId()).getName());
        assertEquals(2, workGroupDao.findAll().size());
        assertEquals(1, workGroupDao.delete(group.getId()));
        assertNull(workGroupDao.find(group.getId()));
    }

    // outside a transaction, as the tree services run: inside one, MyBatis hands back the same
    // cached list that clean empties
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void permissionTree() {
        // Cleared first so the tree is built in this test, and a lookup by id finds nothing until
        // getPermissionTree runs.
        permissionTreeService.cleanPermissionTree();
        assertNull(permissionTreeService.getPermission(4L));
        List<Permission> tree = permissionTreeService.getPermissionTree();
        // Only 1 and 7 are top-level; roots get level 1, their children 2, grandchildren 3.
        assertEquals(Arrays.asList(1L, 7L), ids(tree));
        assertEquals(1, tree.get(0).getLevel());
        Permission users = tree.get(0).getChildList().get(0);
        assertEquals(2, users.getLevel());
        // The first child of 1 is 2, holding 3 and 4.
        assertEquals(Arrays.asList(3L, 4L), ids(users.getChildList()));
        assertEquals(3, permissionTreeService.getPermission(4L).getLevel());
        // The id map holds all nine seed permissions.
        assertEquals(9, permissionTreeService.getPermissionMap().size());

        permissionTreeService.cleanPermissionTree();
        assertNull(permissionTreeService.getPermission(4L));
        // refresh rebuilds after a clean, so 4 is found again with its stored name.
        permissionTreeService.refresh();
        assertEquals("User list", permissionTreeService.getPermission(4L).getName());
    }

    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void organizationTreeStopsAtLevelFour() {
        organizationTreeService.cleanOrganizationTree();
        List<Organization> tree = organizationTreeService.getOrganizationTree();
        // A single root, whose children are 2 and 3.
        assertEquals(1, tree.size());
        assertEquals(Arrays.asList(2L, 3L), ids(tree.get(0).getChildList()));
        Organization level4 = organizationTreeService.getOrganization(5L);
        // 5 sits at level 4, the deepest the tree goes: no children are attached below it, and 6
        // is left out.
        assertEquals(4, level4.getLevel());
        assertNull(level4.getChildList());
        assertNull(organizationTreeService.getOrganization(6L));
        // Five of the six seed organizations; 6, under the depth limit, is missing.
        assertEquals(5, organizationTreeService.getOrganizationMap().size());

        organizationTreeService.cleanOrganizationTree();
        assertNull(organizationTreeService.getOrganization(2L));
        organizationTreeService.refresh();
        // refresh rebuilds from the table with levels set again.
        assertEquals(2, organizationTreeService.getOrganization(2L).getLevel());
    }

    // the deletes roll back, and also empty MyBatis's session cache, so refresh reads the tables
    @Test
    public void refreshDropsDeletedNodes() {
        // Builds both trees first so refresh has cached trees to replace.
        permissionTreeService.getPermissionTree();
        organizationTreeService.getOrganizationTree();
        permissionService.delete(4L);
        organizationService.delete(3L);
        // refresh reads the tables inside this transaction, so the deleted rows are missing from
        // the rebuilt trees.
        permissionTreeService.refresh();
        organizationTreeService.refresh();
        assertNull(permissionTreeService.getPermission(4L));
        assertNull(organizationTreeService.getOrganization(3L));
        // The trees outlive the rollback and would still lack the restored rows, so they are
        // cleared for later tests.
        permissionTreeService.cleanPermissionTree();
        organizationTreeService.cleanOrganizationTree();
    }

    private static List<String> usernames(List<User> users) {
        List<String> result = new ArrayList<String>();
        for (User user : users) {
            result.add(user.getUsername());
        }
        return result;
    }

    /**
     * Takes Permission or Organization rows; any other type throws ClassCastException.
     */
    private static List<Long> ids(List<?> rows) {
        List<Long> result = new ArrayList<Long>();
        for (Object row : rows) {
            result.add(row instanceof Permission ? ((Permission) row).getId() : ((Organization) row).getId());
        }
        return result;
    }
}
