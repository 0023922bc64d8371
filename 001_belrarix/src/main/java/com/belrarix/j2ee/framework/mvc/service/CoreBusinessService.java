package com.belrarix.j2ee.framework.mvc.service;

/**
 * 核心接口层
 */
public interface CoreBusinessService {
}
