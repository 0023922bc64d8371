/*
 * Keeps a list of row lists for the current request. It uses the XWork ActionContext under a fixed
 * key when a context exists, and otherwise a static ThreadLocal. The getter and setter make the
 * same context check, so a read on a thread finds the value written on that thread.
 */
package com.belrarix.j2ee.framework.orm.mybatis.mapper;

import com.opensymphony.xwork2.ActionContext;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;

import java.util.List;

/**
 * <table border="0" width="100%" cellpadding="3" cellspacing="0">
 * <tr><td width="100%" bgcolor="#E0E0E0">
 * <p>
 * <b>描述: </b>将查询返回的结果按行存放ActionContext中<br>
 * <b>注意：</b>没有ActionContext时存放于ThreadLocal中<br>
 * </p>
 * </td></tr>
 * </table>
 * 
 */
public class MybatisMapperListReturnActionContext {	
	public static ThreadLocal<List<List>> returnListThreadLocal=new ThreadLocal<List<List>>();
	
	/**
	 * 从ActionContext中获取查询的结果集
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public static List<List> getMybaitsMapperListReturn(){
		if(TypeChecker.isNull(ActionContext.getContext())){
			return returnListThreadLocal.get();
		}
		// Unchecked cast of whatever is stored under the key; returns null if nothing was stored
		// for this context.
		return (List<List>) ActionContext.getContext().get(  
		        "MybaitsMapperListReturnActionContext.MybaitsMapperListReturn");  
	}
	
	/**
	 * 将查询结果集放入ActionContext中
	 */
	@SuppressWarnings("rawtypes")
	public static void setMybaitsMapperListReturn(List<List> returnList){
		if(TypeChecker.isNull(ActionContext.getContext())){
			returnListThreadLocal.set(returnList);
		}else{
			ActionContext.getContext().put(  
			        "MybaitsMapperListReturnActionContext.MybaitsMapperListReturn",returnList);  
		}
	}
}
