package com.belrarix.j2ee.framework.mvc.service;

/**
 * Business业务层接口定义.
 */
public interface BusinessService {
}
