/*
 * Thin service over ProductDao: each method forwards its argument to the DAO and returns its
 * result, with findByCode looking a product up by code rather than id.
 */
package com.calrenor.auth.service;

import com.calrenor.auth.dao.ProductDao;
import com.calrenor.auth.model.Product;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 功能描述：<br/>
 * 产品Service
 */
@Service("service-auth-ProductService")
public class ProductService {
	
    @Resource(name = "service-auth-ProductDao")
    private ProductDao productDao;
    
	public int save(Product product) {
		return productDao.create(product);
	}

	public int update(Product product) {
		return productDao.update(product);
	}

	public Product find(Long id) {
		return productDao.find(id);
	}
	
	public Product findByCode(String code) {
		return productDao.findByCode(code);
	}
	
	public List<Product> findAll() {
		return productDao.findAll();
	}

	/**
	 * Deletes by id alone and returns the DAO's count.
	 */
	public int delete(Long id) {
		return productDao.delete(id);
	}

}
