package com.belrarix.im.framework.network.executor.parameter;

/**
 * 文件参数（type="file"）：值解析为文件路径，请求时以文件上传
 */
public class NetFileParameterResolver extends NetTextParameterResolver {
}
