package com.belrarix.j2ee.framework.orm.medium.filter;

/**
 * 数据库字段与PO field的过滤器<br>
 * 主要功能是由它过滤数据库表的那些字段不参与持久化处理<br>
 * 可以通过继承它自定义字段的过滤规则
 * 
 */
public interface ColumnFieldFilter {

}
