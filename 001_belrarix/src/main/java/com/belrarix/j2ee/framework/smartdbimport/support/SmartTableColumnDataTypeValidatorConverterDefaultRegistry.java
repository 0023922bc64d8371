/*
 * Keeps one registry of column validators and one of converters, both keyed by a normalized type
 * name. The constructor fills in six default validators, two of them paired with converters.
 * registry adds an entry only if its key is still free, so the first registration for a type wins
 * and later ones are ignored. Lookups normalize the type name the same way, which lets callers
 * pass either the short type name or one already ending in Validator or Converter. The remaining
 * methods test for and fetch entries by that normalized key.
 */
package com.belrarix.j2ee.framework.smartdbimport.support;

import com.belrarix.j2ee.framework.core.collections.HashMapAsKeyIgnoreCase;
import com.belrarix.j2ee.framework.core.utils.StringUtils;
import com.belrarix.j2ee.framework.core.utils.TypeChecker;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeConverter;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeDateTimeConverter;
import com.belrarix.j2ee.framework.smartdbimport.converter.SmartTableColumnDataTypeLengthConverter;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeDateTimeValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeDecimalRangeValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeDecimalValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeIntegerValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeLengthValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeMandatoryValidator;
import com.belrarix.j2ee.framework.smartdbimport.validator.SmartTableColumnDataTypeValidator;

import java.util.Map;

import org.springframework.util.Assert;

/**
 * 描述： 
 *   默认实现数据验证器和数据转换器注册类
 *
 */
public class SmartTableColumnDataTypeValidatorConverterDefaultRegistry implements
		SmartTableColumnDataTypeValidatorConverterRegistry {

	/**
	 * Keys carry the Validator suffix added by getValidatorType.
	 */
	private Map<String, SmartTableColumnDataTypeValidator> smartTableColumnDataValidatorTypeMapper = null;
	private Map<String, SmartTableColumnDataTypeConverter> smartTableColumnDataConverterTypeMapper = null;
	
	public SmartTableColumnDataTypeValidatorConverterDefaultRegistry() {
		super();
		this.smartTableColumnDataValidatorTypeMapper = new HashMapAsKeyIgnoreCase<String, SmartTableColumnDataTypeValidator>();
		this.smartTableColumnDataConverterTypeMapper = new HashMapAsKeyIgnoreCase<String, SmartTableColumnDataTypeConverter>();
		// This runs during construction. A subclass override executes before the subclass's own
		// field initializers, and because the first registration wins, the defaults registered
		// here cannot be replaced by later registry calls.
		initValidatorAndConverters();
	}


	/**
	 * Length and DateTime get both a validator and a converter; Mandatory, Decimal, Integer and
	 * DecimalRange get only a validator.
	 */
	protected void initValidatorAndConverters() {
		registry("SmartTableColumnDataTypeLength",
				new SmartTableColumnDataTypeLengthValidator()
				,new SmartTableColumnDataTypeLengthConverter());
		
		registry("SmartTableColumnDataTypeMandatory",new SmartTableColumnDataTypeMandatoryValidator(),null);
		
		registry("SmartTableColumnDataTypeDecimal",new SmartTableColumnDataTypeDecimalValidator(),null);
		
		registry("SmartTableColumnDataTypeInteger",new SmartTableColumnDataTypeIntegerValidator(),null);
		
		registry("SmartTableColumnDataTypeDecimalRange",new SmartTableColumnDataTypeDecimalRangeValidator(),null);
		
		registry("SmartTableColumnDataTypeDateTime",new SmartTableColumnDataTypeDateTimeValidator(),new SmartTableColumnDataTypeDateTimeConverter());
		
	}
	
	
	public void registry(String type,SmartTableColumnDataTypeValidator validator) {
		this.registry(type, validator, null);
	}

	@Override
	public void registry(String type,SmartTableColumnDataTypeValidator validator, SmartTableColumnDataTypeConverter converter) {
		// A type without text, or a null validator, fails with Spring's IllegalArgumentException
		// before anything is stored.
		Assert.hasText(type);
		Assert.notNull(validator, new StringBuilder("Please provide a validator for type[").append(type).append("]").toString());
		// An existing key is kept and the new validator is silently dropped.
		if(!this.smartTableColumnDataValidatorTypeMapper.containsKey(getValidatorType(type))){
			this.smartTableColumnDataValidatorTypeMapper.put(getValidatorType(type), validator);
		}
		// A null converter registers the validator alone. containsConverter then stays false for
		// that type unless a converter was stored earlier.
		if(TypeChecker.isNull(converter)){
			return;
		}
		if(!this.smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type))){
			this.smartTableColumnDataConverterTypeMapper.put(getConverterType(type), converter);
		}
	}


	@Override
	public boolean containsValidator(String type) {
		return this.smartTableColumnDataValidatorTypeMapper.containsKey(getValidatorType(type));
	}
	
	@Override
	public boolean containsConverter(String type){
		System.out.println(new StringBuilder("containsConverter type ======= ").append(type).append(" find:").append(this.smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type))).toString());
		return this.smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type));
	}



	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.smartdbimport.support.SmartTableColumnDataTypeValidatorConverterRegistry#getSmartTableColumnDataTypeValidatorByType(java.lang.String)
	 */
	@Override
	public SmartTableColumnDataTypeValidator getSmartTableColumnDataTypeValidatorByType(
			String type) {
		// Returns null for a type that has no registered entry.
		return smartTableColumnDataValidatorTypeMapper.get(getValidatorType(type));
	}
	
	/* (non-Javadoc)
	 * @see com.belrarix.j2ee.framework.smartdbimport.support.SmartTableColumnDataTypeValidatorConverterRegistry#getSmartTableColumnDataTypeConverterByType(java.lang.String)
	 */
	@Override
	public SmartTableColumnDataTypeConverter getSmartTableColumnDataTypeConverterByType(
			String type) {
		return smartTableColumnDataConverterTypeMapper.get(getConverterType(type));
	}
	




	public String getValidatorType(String type){
		return getType(type,"Validator");
	}
	
	public String getConverterType(String type){
		return getType(type,"Converter");
	}
	
	public String getType(String type,String endWithType){
		type = StringUtils.trimToEmpty(type);
		// The suffix check is case-sensitive. "SmartTableColumnDataTypeLength" becomes
		// "SmartTableColumnDataTypeLengthValidator", a name already ending in "Validator" is kept,
		// and "xvalidator" becomes "xvalidatorValidator".
		if(!type.endsWith(endWithType)){
			type = new StringBuilder(type).append(endWithType).toString();
		}
		return type;
	}

}
