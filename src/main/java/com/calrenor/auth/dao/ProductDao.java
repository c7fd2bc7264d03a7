/*
 * MyBatis mapper for products, with CRUD by id plus lookup by product code.
 */
package com.calrenor.auth.dao;

import com.calrenor.auth.model.Product;

import java.util.List;

public interface ProductDao {

    int create(Product product);
    int update(Product product);
    int delete(Long productId);

    Product find(Long productId);
    Product findByCode(String productCode);
    List<Product> findAll();
}
