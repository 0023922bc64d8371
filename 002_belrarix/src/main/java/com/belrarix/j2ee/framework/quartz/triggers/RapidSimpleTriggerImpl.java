/*
 * Extends the Quartz simple trigger so it repeats indefinitely by default and can take its start
 * time as a string number of seconds from now, which suits setting it as a bean property.
 */
package com.belrarix.j2ee.framework.quartz.triggers;

import com.belrarix.j2ee.framework.core.utils.NumberUtils;

import org.quartz.DateBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.impl.triggers.SimpleTriggerImpl;

/**
 * 
 * <pre>
 * 扩展SimpleTriggerImpl, 便于使用Spring配置文件属性设置与初始化.
 * 
 * 1. 默认为SimpleTrigger.REPEAT_INDEFINITELY
 * 2. startTime可以用字符串形式的延迟秒数配置.
 * </pre>
 * 
 */
public class RapidSimpleTriggerImpl extends SimpleTriggerImpl {
	private static final long serialVersionUID = 1L;

	public RapidSimpleTriggerImpl() {
		setRepeatCount(SimpleTrigger.REPEAT_INDEFINITELY);
	}

	/**
	 * 延迟多少秒才开始执行.
	 */
	public void setNextGivenSecondDateAsStartTime(String delaySec) {
		// The string is parsed to an int and added as seconds to the time this setter runs; for
		// example, "30" starts the trigger thirty seconds after the property is set.
		setStartTime(DateBuilder.futureDate(NumberUtils.parseInt((delaySec)), DateBuilder.IntervalUnit.SECOND));
	}

}
