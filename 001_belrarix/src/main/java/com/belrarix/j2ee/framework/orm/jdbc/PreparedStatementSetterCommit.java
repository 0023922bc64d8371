package com.belrarix.j2ee.framework.orm.jdbc;

import org.springframework.jdbc.core.PreparedStatementSetter;

/**  
 * 类名称：PreparedStatementSetterCommit    
 * 系统版本：【rapid】
 * 类描述：自定义提交接口
 */
public interface PreparedStatementSetterCommit extends PreparedStatementSetter{

	/**
	 * 是否允许单条提交
	 * @return
	 */
	public boolean commit();
}
