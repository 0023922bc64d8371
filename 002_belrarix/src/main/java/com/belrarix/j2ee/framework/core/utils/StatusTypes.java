/*
 * Result status of processing: Active for success, Error for failure.
 */
package com.belrarix.j2ee.framework.core.utils;

/**
 * 处理状态：有效(成功)、错误
 */
public enum StatusTypes {
	Active, Error
}
