package com.belrarix.j2ee.framework.core.io.file;

/**
 * 资源所在的位置: 文件系统或 classpath
 */
public enum ResourceLocationType {
	File, ClassPath
}
