package com.belrarix.j2ee.framework.orm.mybatis.result;

import java.util.List;
import java.util.Map;

/**
 * 输出结果集容器。该类提供对结果集的多种读取方式。请根据实际情况选择合适的读取方式。
 * <br>为保证资源正常释放，自行管理资源时请务必在使用完毕后调用{@link #reset()}接口用以释放占用资源。
 * <br>1. 如果需读取输出参数，请调用prepare方法初始化本容器；
 * 2. 调用{@link #next()}方法读取初始化容器后输出参数中的第一个结果集. 
 * <br>3. 调用{@link #nextList(Class)}方法读取输出之前结果集，或者从{@link #prepare(Map)}方法初始化容器后调用{@link #next()}方法读取结果集.
 * <br>4. 必要时(解绑资源之前或容器不再使用之前)调用{@link #reset()}方法重置本容器，使容器解绑输出参数，解绑结果集，释放占用资源。 
 * @see #nextList(Class)
 * @see #next()
 * @see #prepare(Map)
 * @see #reset()
 */
public interface OutputResultContainer {
	
	/**
	 * These key names are a contract shared with code that fills or reads the prepared map.
	 * Renaming them breaks both sides.
	 */
	public static final String OUTPUT_PARAMETER_KEY="Output_Parameter";

	public static final String OUTPUT_CURSOR_KEY="Output_Cursor";
	

	/**
	 * 方法描述：使用mybatis返回的输出结果集合初始化本容器。
	 * 
	 * @param outputParameterResult mybatis接口多查询数据集
	 */
	void prepare(Map<String, Object> outputParameterResult) ;

	/**
	 * 方法描述：读取结果集中第一个select语句产生的结果。使用条件是：必须使用过prepare(Map<String, Object> outputParameterResult)方法初始化本容器。
	 * 
	 * @return 结果对象
	 */
	public Object next();
	
	/**
	 * 方法描述：读取结果列表。使用条件是：必须使用过prepare(Map<String, Object> outputParameterResult)方法初始化本容器。
	 * 
	 * @param requiredType 列表元素的目标类型
	 * @return 实体类列表
	 */
	public <T> List<T> nextList(Class<T> requiredType);
	
	/**
	 * Takes the element type just as nextList does.
	 */
	public <T> List<T> nextVoidNullList(Class<T> requiredType);
	
	/**
	 * 方法描述：使用requiredType转换结果集中的第一个对象为目标类型。使用条件是：必须使用过prepare(Map<String, Object> outputParameterResult)方法初始化本容器。
	 * 
	 * @param requiredType 目标类型
	 * @return 转换后的对象
	 */
	public <T> T next(Class<T> requiredType) ;
	
	/**
	 * 读取下一个单行单列的结果。例如Long。
	 * @param requiredType  值对象的类型
	 * @return 下一个结果
	 */
	public <T> T nextSingleOne(Class<T> requiredType);

	
	/**
	 * 使用本方法释放占用资源。
	 */
	void reset();
}
