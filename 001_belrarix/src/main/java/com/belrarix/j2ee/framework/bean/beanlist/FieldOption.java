/*
 * Value object for a labelled option. Natural ordering uses the int order alone, so options with
 * equal order compare as equal whatever their label or value.
 */
package com.belrarix.j2ee.framework.bean.beanlist;

/**
 * 对象字段解析出的一个选项: 描述,字段值,类型和排序值,按排序值排列
 */
public class FieldOption implements Comparable<FieldOption>
{
	private String	label;
	private Object	value;
	private String	type;
	private int		order;

	public FieldOption()
	{
	}

	public FieldOption(String label, Object value, String type, int order)
	{
		this.label = label;
		this.value = value;
		this.type = type;
		this.order = order;
	}

	@Override
	public int compareTo(FieldOption o)
	{
		// Explicit comparison avoids the overflow that subtracting the two ints could cause, e.g.
		// Integer.MIN_VALUE minus 1.
		return order < o.order ? -1 : (order == o.order ? 0 : 1);
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public Object getValue()
	{
		return value;
	}

	public String getType()
	{
		return type;
	}

	public int getOrder()
	{
		return order;
	}

	@Override
	public String toString()
	{
		return label + "=" + value;
	}
}
