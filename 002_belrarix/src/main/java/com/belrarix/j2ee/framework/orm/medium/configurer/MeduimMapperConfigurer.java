/*
 * Builds the ORM mapping configuration from an XML mapper file. The constructor installs default
 * mappers and a built-in table of value acceptors keyed by column type names, then parses the
 * file. The file can add or replace acceptors, swap the mappers and set the date format and the
 * auto-increment id SQL. At query time, `getOutResultSetAcceptor` and
 * `getInPreparedStatementAcceptor` pick an acceptor from the column's type name. They try a key
 * prefixed with the database type first, then the plain type name. Both steps are retried with the
 * text NULL removed.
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

public class MeduimMapperConfigurer {

	/**
	 * Only read when `mapperLocationResource` is null.
	 */
	private String mapperLocation;

	/**
	 * Always assigned during `load`, even when the file has no database element, so the acceptor
	 * lookups can call `getType` on it.
	 */
	private Database database;

	private ColumnFieldMapper columnFieldMapper = null;

	private ColumnNamingResolver columnNamingResovler = null;
	
	/**
	 * Replaced only when the database element has a `columnOrderResolver` child.
	 */
	private ColumnOrderResovler columnOrderResovler = ColumnOrderResovler.ColumnOrderResovler_Default;

	private TableColumnTypeMapper tableColumnTypeMapper = null;
	
	/**
	 * These static defaults are shared by every configurer that does not name replacements in its
	 * database element.
	 */
	private static final ColumnFieldMapper DEFAULT_COLUMNFIELD_MAPPER = new EliminateColumnUnderLineFieldMapper();

	private static final ColumnNamingResolver DEFAULT_COLUMNNAMING_REVISOR = new DefaultColumnNamingRevisor();

	private static final TableColumnTypeMapper DEFAULT_TABLECOLUMNTYPE_MAPPER = new DefaultTableColumnTypeMapper();

	/**
	 * Lookups always upper-case their key and `HashMap` keys are case-sensitive, so an acceptor
	 * registered from XML under a name with lower-case letters is never found.
	 */
	private Map<String, OutResultSetAcceptor> resultSetAcceptors = null;

	private Map<String, InPreparedStatementAcceptor> preparedStatementAcceptors = null;
	
	/**
	 * Stays null when the file has no `autoincreaseid` element.
	 */
	private String autoIncreaseIdSql = null;
	
	private Resource mapperLocationResource;
	
	private String dateTimeFormat;

	public MeduimMapperConfigurer(String mapperLocation,Resource mapperLocationResource) {
		super();
		this.mapperLocation = mapperLocation;
		this.mapperLocationResource = mapperLocationResource;
		this.columnFieldMapper = DEFAULT_COLUMNFIELD_MAPPER;
		this.columnNamingResovler = DEFAULT_COLUMNNAMING_REVISOR;
		this.tableColumnTypeMapper = DEFAULT_TABLECOLUMNTYPE_MAPPER;
		this.resultSetAcceptors = new HashMap<String, OutResultSetAcceptor>();
		this.preparedStatementAcceptors = new HashMap<String, InPreparedStatementAcceptor>();
		// Set before `load`, so a file without a date or datetime `columntypers` element keeps
		// this format.
		this.dateTimeFormat=DateTimeFormat.YYYY_MM_DD_HH_MM_SS.getFormat();
		// `prepare` must run before `load`: the built-ins go in first, and XML entries with the
		// same name then overwrite them through `HashMap.put`.
		prepare();
		load();
	}
	
	private void prepare() {
		// STRING
		preparedStatementAcceptors.put("STRING", new StringInPreparedStatementAcceptor());
		// NUMBER
		preparedStatementAcceptors.put("BIGDECIMAL", new BigDecimalInPreparedStatementAcceptor());
		// Database-prefixed keys match only when the configured database type is oracle, in any
		// case, because the lookup key is upper-cased. For example, type "oracle" with column type
		// "integer" gives "ORACLEINTEGER".
		preparedStatementAcceptors.put("ORACLEINTEGER", new BigDecimalInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("INTEGER", new BigDecimalInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("FLOAT", new FloatInPreparedStatementAcceptor());
		// DATETIME
		preparedStatementAcceptors.put("TIMESTAMP", new TimestampInPreparedStatementAcceptor());
		preparedStatementAcceptors.put("DATE", new DateInPreparedStatementAcceptor());
		// NSTRING
		preparedStatementAcceptors.put("NSTRING", new NStringInPreparedStatementAcceptor());
		// On that database type, NSTRING columns are bound by the Oracle-specific acceptor, since
		// the prefixed key is tried before plain NSTRING.
		preparedStatementAcceptors.put("ORACLENSTRING", new OracleNStringInPreparedStatementAcceptor());

		// STRING
		resultSetAcceptors.put("STRING", new StringOutResultSetAcceptor());
		// NUMBER
		resultSetAcceptors.put("BIGDECIMAL", new BigDecimalOutResultSetAcceptor());
		// No built-in result-set key carries a database prefix, so reads resolve by the plain
		// column type unless the XML registers a prefixed name.
		resultSetAcceptors.put("INTEGER", new BigDecimalOutResultSetAcceptor());
		resultSetAcceptors.put("FLOAT", new FloatOutResultSetAcceptor());
		// DOUBLE exists only on the read side. A statement lookup for DOUBLE ends in
		// `IllegalArgumentException` unless the XML adds that key.
		resultSetAcceptors.put("DOUBLE", new FloatOutResultSetAcceptor());
		// DATETIME
		resultSetAcceptors.put("TIMESTAMP", new TimestampOutResultSetAcceptor());
		resultSetAcceptors.put("DATE", new DateOutResultSetAcceptor());
		// NSTRING
		resultSetAcceptors.put("NSTRING", new NStringOutResultSetAcceptor());
	}
	
	private void load() {
		try {
			Resource res = this.mapperLocationResource;
			// An explicitly supplied resource takes priority over resolving the location string.
			if(TypeChecker.isNull(res)){
				res = ResourceUtils.getResource(this.mapperLocation);
			}
			XPathParser parser = new XPathParser(res.getInputStream());
			
			// Sections are parsed in this order, and each one is optional apart from the database
			// lookup that fixes `database`.
			parseDatabaseInfo(parser.evalNode("configuration/database"));

			parseColumnMappers(parser.evalNode("configuration/columnmappers"));
			
			parseColumntypers(parser.evalNodes("configuration/columntypers"));
			
			parseAutoIncreaseIdSql(parser.evalNode("configuration/autoincreaseid"));
		} catch (Exception e) {
			// Any failure is rethrown as the framework's base exception, so the constructor fails
			// as well. This includes an unreadable file, an unknown class name, or a class of the
			// wrong type.
			throw ExceptionUtils.convertThrowableToBaseException(e);
		}
	}
	
	/**
	 * 自增主键
	 * 
	 * @param node
	 */
	public void parseAutoIncreaseIdSql(XNode node) {
		if (TypeChecker.isNull(node)) {
			return;
		}
		this.autoIncreaseIdSql = node.getStringAttribute("sql");
	}
	
	
	/**
	 * Each node whose type is date or datetime overwrites the format, so the last such node in
	 * document order wins. Nodes of other types are ignored.
	 */
	public void parseColumntypers(List<XNode> nodes){
		if(TypeChecker.isEmpty(nodes)){
			return;
		}
		for(XNode node:nodes){
			if("datetime".equalsIgnoreCase(node.getStringAttribute("type")) || "date".equalsIgnoreCase(node.getStringAttribute("type"))){
				this.dateTimeFormat = node.getStringAttribute("format");
			}
		}
	}
	

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	@SuppressWarnings("unchecked")
	private void parseColumnMappers(XNode node) {
		if (TypeChecker.isNull(node)) {
			return;
		}

		// Each group is optional, and the check avoids evaluating a path that is absent.
		if (node.isEvalNode("resultSetAcceptors/resultSetAcceptor")) {
			List<XNode> nodes = node.evalNodes("resultSetAcceptors/resultSetAcceptor");
			for (XNode temp : nodes) {
				// The `name` attribute becomes the lookup key and `type` is a class name that is
				// instantiated. A class that does not implement the acceptor interface fails the
				// cast, and `load` converts that failure.
				resultSetAcceptors.put(
				temp.getStringAttribute("name"),
				(OutResultSetAcceptor) ConstructorUtils.newInstance(temp.getStringAttribute("type")));
			}
		}

		// Same rules as the result-set group, applied to the statement-side map.
		if (node.isEvalNode("preparedStatementAcceptors/preparedStatementAcceptor")) {
			List<XNode> nodes = node.evalNodes("preparedStatementAcceptors/preparedStatementAcceptor");
			for (XNode temp : nodes) {
				preparedStatementAcceptors.put(temp.getStringAttribute("name"),
				(InPreparedStatementAcceptor) ConstructorUtils.newInstance(temp.getStringAttribute("type")));
			}
		}
	}


	private void parseDatabaseInfo(XNode node) {
		// `Database` is built before the null check so `database` is never null; with no element
		// its type stays empty.
		this.database = new Database(node);
		if (TypeChecker.isNull(node)) {
			return;
		}
		parseColumnFieldMapperByDatabase(node);
	}

	private void parseColumnFieldMapperByDatabase(XNode node) {
		// Each child element is optional, and an absent one keeps the constructor default.
		if (node.isEvalNode("columnFieldMapper")) {
			XNode columnFieldMapperNode = node.evalNode("columnFieldMapper");
			this.columnFieldMapper = (ColumnFieldMapper) ConstructorUtils.newInstance(columnFieldMapperNode
					.getStringAttribute("type"));
		}

		if (node.isEvalNode("columnNamingResolver")) {
			XNode columnNamingResolverNode = node.evalNode("columnNamingResolver");
			this.columnNamingResovler = (ColumnNamingResolver) ConstructorUtils.newInstance(columnNamingResolverNode
					.getStringAttribute("type"));
		}
		
		if(node.isEvalNode("columnOrderResolver")){
			XNode columnOrderResolverNode = node.evalNode("columnOrderResolver");
			this.columnOrderResovler = (ColumnOrderResovler) ConstructorUtils.newInstance(columnOrderResolverNode.getStringAttribute("type"));
		}
	}

	public ColumnFieldMapper getColumnFieldMapper() {
		return columnFieldMapper;
	}

	public ColumnNamingResolver getColumnNamingResovler() {
		return columnNamingResovler;
	}

	public TableColumnTypeMapper getTableColumnTypeMapper() {
		return new OracleTableColumnTypeMapper();
	}

	public OutResultSetAcceptor getOutResultSetAcceptor(FieldColumn column) {
		// A null in-type name becomes empty after trimming, and both keys are upper-cased to match
		// the registered names.
		String type = StringUtils.trimToEmpty(column.getColumn().getColumnType().getInTypeName()).toUpperCase();
		String dbType = new StringBuilder(String.valueOf(this.database.getType())).append(type).toString().toUpperCase();

		// 第一步判断是否数据库+列类型转换
		if (resultSetAcceptors.containsKey(dbType)) {
			return resultSetAcceptors.get(dbType);
		}

		// 第二步是否列类型转换
		if (resultSetAcceptors.containsKey(type)) {
			return resultSetAcceptors.get(type);
		}

		// 第三步去除 NULL
		type = StringUtils.remove(type, "NULL");
		// With the substring NULL removed, a type name that embedded it can now match a registered
		// key. The prefixed key is tried again before the plain one.
		dbType = StringUtils.remove(dbType, "NULL");

		// 第四步再次判断是否数据库+列类型转换
		if (resultSetAcceptors.containsKey(dbType)) {
			return resultSetAcceptors.get(dbType);
		}

		// 第五步再次判断是否去除 NULL 后列类型转换
		if (resultSetAcceptors.containsKey(type)) {
			return resultSetAcceptors.get(type);
		}

		// Reached only when all four lookups miss, and the message reports the keys after NULL was
		// removed.
		throw new IllegalArgumentException(new StringBuilder("For result set, Unsupported Column Type ").append(type)
				.append(" or ").append(dbType).toString());
	}

	public InPreparedStatementAcceptor getInPreparedStatementAcceptor(FieldColumn column) {

		String type = StringUtils.trimToEmpty(column.getColumn().getColumnType().getInTypeName()).toUpperCase();
		String dbType = new StringBuilder(String.valueOf(this.database.getType())).append(type).toString().toUpperCase();

		// 第一步判断是否数据库+列类型转换
		if (preparedStatementAcceptors.containsKey(dbType)) {
			// Example: database "oracle" and column type "integer" give "ORACLEINTEGER", which
			// matches here and returns a BigDecimal acceptor. The result-set lookup has no such
			// key and falls through to "INTEGER".
			return preparedStatementAcceptors.get(dbType);
		}
		
		// 第二步是否列类型转换
		if (preparedStatementAcceptors.containsKey(type)) {
			return preparedStatementAcceptors.get(type);
		}

		// 第三步去除 NULL
		type = StringUtils.remove(type, "NULL");
		dbType = StringUtils.remove(dbType, "NULL");

		// 第四步再次判断是否数据库+列类型转换
		if (preparedStatementAcceptors.containsKey(dbType)) {
			return preparedStatementAcceptors.get(dbType);
		}

		// 第五步再次判断是否去除 NULL 后列类型转换
		if (preparedStatementAcceptors.containsKey(type)) {
			return preparedStatementAcceptors.get(type);
		}

		throw new IllegalArgumentException(new StringBuilder("For Statement, Unsupported Column Type [").append(dbType).append("] or   ")
				.append(type).toString());
	}

	/**
	 * After this call both maps are null, so neither acceptor lookup can be used again on this
	 * instance.
	 */
	public void clear() {
		try {
			resultSetAcceptors.clear();
		} catch (Exception e) {
		}
		resultSetAcceptors = null;
		try {
			preparedStatementAcceptors.clear();
		} catch (Exception e) {
		}
		preparedStatementAcceptors = null;
	}

	private class Database {

		/**
		 * Stays empty when no database element exists. The prefixed key then equals the plain type
		 * name, and the first and second lookup steps test the same key.
		 */
		private String type = "";

		private Database(XNode node) {
			if (TypeChecker.isNull(node)) {
				return;
			}
			this.type = node.getStringAttribute("type");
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
