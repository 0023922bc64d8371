package com.belrarix.im.framework.network.configure.domain;

/**
 * 请求或响应过程中的处理器
 */
public class NetHandler {
}
