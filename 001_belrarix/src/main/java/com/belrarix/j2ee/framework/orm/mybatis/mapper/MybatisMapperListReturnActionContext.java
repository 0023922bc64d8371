package com.belrarix.j2ee.framework.orm.mybatis.mapper;

import java.util.List;

/**
 * 为mybatis 的Mapper 提供列表返回的 List 保存与获取 <br>
 * 数据按线程保存
 */
public class MybatisMapperListReturnActionContext {
	/**
	 * 获取当前线程保存的 Mybaties Mapper 的返回List 对象
	 * @return
	 */
	public static List<List> getMybaitsMapperListReturn() {
		// Returns null when this thread has never set a value.
		return returnListThreadLocal.get();
	}
	/**
	 * 设置当前线程的 Mybaties Mapper 的返回List 对象
	 * @param returnList
	 */
	public static void setMybaitsMapperListReturn(List<List> returnList) {
		 returnListThreadLocal.set(returnList);
	}
	
 
	/**
	 * The value stays on the thread until it is set again; nothing in this class removes it.
	 */
	public static ThreadLocal<List<List>> returnListThreadLocal = new ThreadLocal<List<List>>();
 
}
