/*
 * Resolves Spring resource locations and Ant-style patterns through one shared
 * PathMatchingResourcePatternResolver, converting lookup failures to the framework's base
 * exception.
 */
package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * 资源查找(classpath:, classpath*:, file:, ant 通配符), 基于 Spring PathMatchingResourcePatternResolver
 */
public class ResourceUtils {

	/**
	 * Built with the default resource loader; shared by every call.
	 */
	private static final ResourcePatternResolver Resource_Resolver = new PathMatchingResourcePatternResolver();

	private ResourceUtils() {
	}

	public static Resource getResource(String location) {
		// Returns a handle even when nothing exists at the location, and does not throw here;
		// callers check exists().
		return Resource_Resolver.getResource(location);
	}

	public static Resource[] getResources(String locationPattern) {
		try {
			return Resource_Resolver.getResources(locationPattern);
		} catch (Exception e) {
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}

	/**
	 * Results are concatenated in pattern order, and a resource matched by two patterns appears
	 * twice. A failing pattern aborts the whole call.
	 */
	public static Resource[] getResources(String[] locationPatterns) {
		List<Resource> resources = new ArrayList<Resource>();
		for (String locationPattern : locationPatterns) {
			resources.addAll(Arrays.asList(getResources(locationPattern)));
		}
		return resources.toArray(new Resource[resources.size()]);
	}

}
