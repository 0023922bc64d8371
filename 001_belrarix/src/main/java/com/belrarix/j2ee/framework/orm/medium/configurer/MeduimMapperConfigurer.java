/*
 * Builds the mapper configuration from an XML document: the constructor installs default mappers
 * and a default date-time format, registers built-in type acceptors under upper-case names, then
 * parses the XML, whose entries can replace any of these. Afterwards callers look up a read or
 * write acceptor per column, prefixing the column type with the database type from the XML so that
 * a database-specific acceptor wins over a generic one. The two acceptor maps are the shared
 * state; clear() empties them and sets them to null, after which the lookup methods can no longer
 * be used.
 */
package com.belrarix.j2ee.framework.orm.medium.configurer;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.io.xml.XNode;
import com.belrarix.j2ee.framework.core.io.xml.XPathParser;
import com.belrarix.j2ee.framework.core.reflect.ConstructorUtils;
import com.belrarix.j2ee.framework.core.utils.ResourceUtils;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.core.utils.support.DateTimeFormat;
import com.belrarix.j2ee.framework.orm.medium.field.FieldColumn;
import com.belrarix.j2ee.framework.orm.medium.getter.BigDecimalOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.DateOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.FloatOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.NStringOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.OutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.StringOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.getter.TimestampOutResultSetAcceptor;
import com.belrarix.j2ee.framework.orm.medium.mapper.ColumnFieldMapper;
import com.belrarix.j2ee.framework.orm.medium.mapper.ColumnNamingResolver;
import com.belrarix.j2ee.framework.orm.medium.mapper.ColumnOrderResovler;
import com.belrarix.j2ee.framework.orm.medium.mapper.DefaultColumnNamingRevisor;
import com.belrarix.j2ee.framework.orm.medium.mapper.EliminateColumnUnderLineFieldMapper;
import com.belrarix.j2ee.framework.orm.medium.statement.BigDecimalInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.DateInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.FloatInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.InPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.NStringInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.OracleNStringInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.StringInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.statement.TimestampInPreparedStatementAcceptor;
import com.belrarix.j2ee.framework.orm.medium.table.DefaultTableColumnTypeMapper;
import com.belrarix.j2ee.framework.orm.medium.table.OracleTableColumnTypeMapper;
import com.belrarix.j2ee.framework.orm.medium.table.TableColumnTypeMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.io.Resource;

/**
 * RapidORM Mapper 配置器
 *
 */
public class MeduimMapperConfigurer {
	
	/**
	 * Used to locate the XML only when no Resource was passed to the constructor.
	 */
	private String mapperLocation;//配置文件位置
	/**
	 * Non-null once the constructor returns, because parseDatabaseInfo creates it even when the
	 * database element is absent.
	 */
	private Database database;//数据库类型
	private ColumnFieldMapper columnFieldMapper = null;//系统的Column-Field映射器
	private ColumnNamingResolver columnNamingResovler = null;//查询语句列名命名优先级
	/**
	 * Unlike the other mappers, this one starts from a constant and can only be replaced by a
	 * columnOrderResolver element in the XML.
	 */
	private ColumnOrderResovler columnOrderResovler = ColumnOrderResovler.ColumnOrderResovler_Default;//查询语句排序优先级
	private TableColumnTypeMapper tableColumnTypeMapper = null;//系统的Column类型映射器
	
	/**
	 * These defaults are static, so every configurer whose XML does not override them shares the
	 * same instances.
	 */
	private static final ColumnFieldMapper DEFAULT_COLUMNFIELD_MAPPER = new EliminateColumnUnderLineFieldMapper();
	private static final ColumnNamingResolver DEFAULT_COLUMNNAMING_REVISOR=new DefaultColumnNamingRevisor();
	private static final TableColumnTypeMapper DEFAULT_TABLECOLUMNTYPE_MAPPER=new DefaultTableColumnTypeMapper();
	
	/**
	 * Keys are upper-case type names, optionally prefixed with the database type;
	 * getOutResultSetAcceptor defines the lookup order.
	 */
	private Map<String,OutResultSetAcceptor> resultSetAcceptors = null;//结果集接受器集合
	
	private Map<String,InPreparedStatementAcceptor> preparedStatementAcceptors = null;//预处理接受器集合
	
	/**
	 * Stays null unless the XML has an autoincreaseid element.
	 */
	private String autoIncreaseIdSql=null;
	
	private Resource mapperLocationResource;
	
	private String dateTimeFormat;
	
	public MeduimMapperConfigurer(String mapperLocation,Resource mapperLocationResource){
		this.mapperLocation = mapperLocation;
		this.mapperLocationResource = mapperLocationResource;
		//默认字段-列映射器
		this.columnFieldMapper = DEFAULT_COLUMNFIELD_MAPPER;
		//默认的列名优先级处理器
		this.columnNamingResovler=DEFAULT_COLUMNNAMING_REVISOR;
		this.tableColumnTypeMapper = DEFAULT_TABLECOLUMNTYPE_MAPPER;
		this.resultSetAcceptors = new HashMap();
		this.preparedStatementAcceptors = new HashMap();
		// This default is replaced only when the XML declares a date or datetime column typer.
		this.dateTimeFormat = DateTimeFormat.YYYY_MM_DD_HH_MM_SS.getFormat();
		// prepare must run before load so that an XML acceptor registered under a built-in name,
		// such as STRING, overwrites the built-in entry instead of being overwritten by it.
		prepare();
		load();
	}
	
	/**
	 * 提供数据库原生的接受器
	 */
	private void prepare(){
		
		preparedStatementAcceptors.put("STRING", new StringInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("BIGDECIMAL", new BigDecimalInPreparedStatementAcceptor());
		// ORACLEINTEGER is a prefixed key: when the database type is oracle, it is chosen for
		// INTEGER columns ahead of the plain INTEGER entry.
		preparedStatementAcceptors.put("ORACLEINTEGER", new BigDecimalInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("INTEGER", new BigDecimalInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("FLOAT", new FloatInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("DOUBLE", new FloatInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("TIMESTAMP", new TimestampInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("DATE", new DateInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("NSTRING", new NStringInPreparedStatementAcceptor());
		// ORACLENSTRING has no counterpart in resultSetAcceptors, so reading an NSTRING column on
		// an oracle database falls back to the plain NSTRING entry.
		preparedStatementAcceptors.put("ORACLENSTRING", new OracleNStringInPreparedStatementAcceptor());
		
		resultSetAcceptors.put("STRING", new StringOutResultSetAcceptor());
		resultSetAcceptors.put("BIGDECIMAL", new BigDecimalOutResultSetAcceptor());
		resultSetAcceptors.put("INTEGER", new BigDecimalOutResultSetAcceptor());
		resultSetAcceptors.put("FLOAT", new FloatOutResultSetAcceptor());
		resultSetAcceptors.put("DOUBLE", new FloatOutResultSetAcceptor());
		resultSetAcceptors.put("TIMESTAMP", new TimestampOutResultSetAcceptor());
		resultSetAcceptors.put("DATE", new DateOutResultSetAcceptor());
		resultSetAcceptors.put("NSTRING", new NStringOutResultSetAcceptor());
	}
	/**
	 * 装载配置器的xml文档
	 */
	private void load()
	{
		try {
			Resource res = mapperLocationResource;
			// An explicitly passed Resource takes precedence; mapperLocation is resolved only when
			// that Resource is null.
			if(TypeChecker.isNull(res))res = ResourceUtils.getResource(mapperLocation);
			XPathParser parser=new XPathParser(res.getInputStream());
			// Each parse step tolerates a missing element: all but parseDatabaseInfo return
			// without changing anything, and that one still records an empty database type.
			parseDatabaseInfo(parser.evalNode("configuration/database"));
			parseColumnMappers(parser.evalNode("configuration/columnmappers"));
			parseColumntypers(parser.evalNodes("configuration/columntypers"));
			parseAutoIncreaseIdSql(parser.evalNode("configuration/autoincreaseid"));
		} catch (Exception e) {
			// Any exception from reading or parsing, including those from reflective
			// instantiation, is converted and rethrown, so construction of the configurer fails.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	public void parseAutoIncreaseIdSql(XNode node)
	{
		if(TypeChecker.isNull(node)) return;
		this.autoIncreaseIdSql = node.getStringAttribute("sql");
	}
	public void parseColumntypers(List<XNode> nodes)
	{
		if(TypeChecker.isEmpty(nodes)) return;
		for(XNode node:nodes){
			// Only typers whose type is date or datetime, compared ignoring case, are used; if
			// several match, the last one's format wins because each one overwrites the field.
			if(!"datetime".equalsIgnoreCase(node.getStringAttribute("type")) && !"date".equalsIgnoreCase(node.getStringAttribute("type")))continue;
			this.dateTimeFormat = node.getStringAttribute("format");
		}
	}
	public String getDateTimeFormat()
	{
		return this.dateTimeFormat;
	}
	
	/**
	 * 解析列映射器
	 */
	private void parseColumnMappers(XNode node)
	{
		if(TypeChecker.isNull(node))return;//如果列映射器为空，那么必定使用按照数据库配置的映射
		
		if(node.isEvalNode("resultSetAcceptors/resultSetAcceptor")){
			List<XNode> nodes = node.evalNodes("resultSetAcceptors/resultSetAcceptor");
			for(XNode temp : nodes){
				// The type attribute is a class name that is instantiated reflectively and cast; a
				// class that is not an OutResultSetAcceptor fails here with a ClassCastException.
				// Because put replaces existing entries, a name equal to a built-in key overrides
				// that key.
				resultSetAcceptors.put(temp.getStringAttribute("name"),(OutResultSetAcceptor) ConstructorUtils.newInstance(temp.getStringAttribute("type")));
			}
		}
		
		if(node.isEvalNode("preparedStatementAcceptors/preparedStatementAcceptor")){
			List<XNode> nodes = node.evalNodes("preparedStatementAcceptors/preparedStatementAcceptor");
			for(XNode temp : nodes){
				// The same rule applies to write-side acceptors; for example, an entry named
				// ORACLESTRING would be chosen for STRING columns when the database type is
				// oracle.
				preparedStatementAcceptors.put(temp.getStringAttribute("name"),(InPreparedStatementAcceptor) ConstructorUtils.newInstance(temp.getStringAttribute("type")));
			}
		}
	}
	
	/**
	 * 解析数据库类型
	 * @param node
	 */
	private void parseDatabaseInfo(XNode node)
	{
		// Database is created before the null check so that getType later returns an empty string
		// instead of failing when the database element is missing.
		this.database = new Database(node);
		if(TypeChecker.isNull(node))return;
		parseColumnFieldMapperByDatabase(node);
	}
	
	/**
	 * 解析Database下的ColumnFieldMapper
	 * @param node
	 */
	private void parseColumnFieldMapperByDatabase(XNode node)
	{
		// Each of the three child elements is optional; a missing one keeps the value set by the
		// constructor or by the field initializer.
		if(node.isEvalNode("columnFieldMapper"))this.columnFieldMapper = (ColumnFieldMapper)ConstructorUtils.newInstance(node.evalNode("columnFieldMapper").getStringAttribute("type"));
		if(node.isEvalNode("columnNamingResolver"))this.columnNamingResovler = (ColumnNamingResolver)ConstructorUtils.newInstance(node.evalNode("columnNamingResolver").getStringAttribute("type"));
		if(node.isEvalNode("columnOrderResolver"))this.columnOrderResovler = (ColumnOrderResovler)ConstructorUtils.newInstance(node.evalNode("columnOrderResolver").getStringAttribute("type"));
	}
	
	
	/***
	 * 获取列字段映射器
	 * @return
	 */
	public ColumnFieldMapper getColumnFieldMapper() {
		
		return columnFieldMapper;
	}
	
	/***
	 * 获取查询语句列名处理器
	 * @return
	 */
	public ColumnNamingResolver getColumnNamingResovler() {
		
		return columnNamingResovler;
	}
	

	public TableColumnTypeMapper getTableColumnTypeMapper() {
		return new OracleTableColumnTypeMapper();
	}

	
	/**
	 * 获取JDBC结果集 对应到类数据类型 接受器 功能单一，根据转换后的数据库类型，转换为JAVA数据类型，即：使用get
	 * @param column
	 * @return
	 */
	public OutResultSetAcceptor getOutResultSetAcceptor(FieldColumn column){
		// Lookup order, traced for database type oracle and column type nstring: type becomes
		// NSTRING and dbType becomes ORACLENSTRING. The code tries ORACLENSTRING, then NSTRING,
		// then both again with every NULL substring removed (for example, INTEGERNULL becomes
		// INTEGER). Only when all four lookups miss is an exception thrown. With an empty database
		// type, dbType equals type.
		String type = StringUtils.trimToEmpty(column.getColumn().getColumnType().getInTypeName()).toUpperCase();
		String dbType = (database.getType()+type).toUpperCase();
		if(resultSetAcceptors.containsKey(dbType))return resultSetAcceptors.get(dbType);
		if(resultSetAcceptors.containsKey(type))return resultSetAcceptors.get(type);
		type = StringUtils.remove(type, "NULL");
		dbType = StringUtils.remove(dbType, "NULL");
		if(resultSetAcceptors.containsKey(dbType))return resultSetAcceptors.get(dbType);
		if(resultSetAcceptors.containsKey(type))return resultSetAcceptors.get(type);
		throw new IllegalArgumentException("For result set, Unsupported Column Type " + type + " or " + dbType);
	}
	
	/**
	 * 获取JDBC预处理语句 数据类型 接受器  功能单一，根据转换后的数据库类型，转换为JAVA数据类型，即：使用 setXXX
	 * @param column
	 * @return
	 */
	public InPreparedStatementAcceptor getInPreparedStatementAcceptor(FieldColumn column){
		// Mirrors getOutResultSetAcceptor over the write-side map; with database type oracle, an
		// NSTRING column resolves to ORACLENSTRING here, while the read side finds only NSTRING.
		String type = StringUtils.trimToEmpty(column.getColumn().getColumnType().getInTypeName()).toUpperCase();
		String dbType = (database.getType()+type).toUpperCase();
		if(preparedStatementAcceptors.containsKey(dbType)) return preparedStatementAcceptors.get(dbType);
		if(preparedStatementAcceptors.containsKey(type)) return preparedStatementAcceptors.get(type);
		type = StringUtils.remove(type, "NULL");
		dbType = StringUtils.remove(dbType, "NULL");
		if(preparedStatementAcceptors.containsKey(dbType)) return preparedStatementAcceptors.get(dbType);
		if(preparedStatementAcceptors.containsKey(type)) return preparedStatementAcceptors.get(type);
		
		throw new IllegalArgumentException("For Statement, Unsupported Column Type ["+dbType+"] or   " + type);
		 
	}
	
	//delete the all
	public void clear(){
		// The catch lets clear() be called twice: on the second call the maps are already null,
		// and the resulting NullPointerException is swallowed.
		try{
			resultSetAcceptors.clear();
		}catch(Exception e){}
		resultSetAcceptors=null;
		try{
			preparedStatementAcceptors.clear();
		}catch(Exception e){}
		preparedStatementAcceptors=null;
	}
	
	private class Database{
		/**
		 * Empty unless the database element exists; the acceptor lookups concatenate this prefix
		 * with the column type.
		 */
		private String type = "";
		private Database(XNode node) {
			if(TypeChecker.isNull(node))return;
			this.type =node.getStringAttribute("type");
		}
		public String getType() {
			return type;
		}
		
	}

	public ColumnOrderResovler getColumnOrderResovler() {
		return columnOrderResovler;
	}

	public String getAutoIncreaseIdSql() {
		return autoIncreaseIdSql;
	}

}
