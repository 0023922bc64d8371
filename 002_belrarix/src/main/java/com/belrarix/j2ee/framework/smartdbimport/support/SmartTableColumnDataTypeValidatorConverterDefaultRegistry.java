/*
 * Keeps two lookup tables, one of validators and one of converters, both held in
 * HashMapAsKeyIgnoreCase maps and keyed by a type name normalised by getType. The constructor
 * creates both maps before calling initValidatorAndConverters, because the registry calls made
 * there write into them. Registration and every lookup pass the caller's name through the same
 * suffix rule, so "SmartTableColumnDataTypeLength" and "SmartTableColumnDataTypeLengthValidator"
 * reach the same validator entry. A type may have a validator without a converter, but registry
 * refuses a converter without a validator.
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

public class SmartTableColumnDataTypeValidatorConverterDefaultRegistry implements
		SmartTableColumnDataTypeValidatorConverterRegistry {

	private Map<String,SmartTableColumnDataTypeValidator> smartTableColumnDataValidatorTypeMapper = null;
	private Map<String,SmartTableColumnDataTypeConverter> smartTableColumnDataConverterTypeMapper = null;
	public SmartTableColumnDataTypeValidatorConverterDefaultRegistry(){
		smartTableColumnDataValidatorTypeMapper = new HashMapAsKeyIgnoreCase<String, SmartTableColumnDataTypeValidator>();
		smartTableColumnDataConverterTypeMapper = new HashMapAsKeyIgnoreCase<String, SmartTableColumnDataTypeConverter>();
		//完成所有类型的验证器和转换器的注册！
		initValidatorAndConverters();
	}
	
	/**
	 * Runs from the constructor, so an override in a subclass executes before that subclass's own
	 * fields are initialised. It registers six built-in types, and only Length and DateTime get a
	 * converter. Because registry keeps the first entry for a key, an override that registers its
	 * own entries before calling super keeps them.
	 */
	protected void initValidatorAndConverters(){
		 registry("SmartTableColumnDataTypeLength", new SmartTableColumnDataTypeLengthValidator(), new SmartTableColumnDataTypeLengthConverter());
		 registry("SmartTableColumnDataTypeMandatory", new SmartTableColumnDataTypeMandatoryValidator(), null);
		 registry("SmartTableColumnDataTypeDecimal", new SmartTableColumnDataTypeDecimalValidator(), null);
		 registry("SmartTableColumnDataTypeInteger", new SmartTableColumnDataTypeIntegerValidator(), null);
		 registry("SmartTableColumnDataTypeDecimalRange", new SmartTableColumnDataTypeDecimalRangeValidator(), null);
		 registry("SmartTableColumnDataTypeDateTime", new SmartTableColumnDataTypeDateTimeValidator()  ,new SmartTableColumnDataTypeDateTimeConverter());
	} 
	
	@Override
	public void registry(String type, SmartTableColumnDataTypeValidator validator) {
			 this.registry(type, validator, null);
	}
	
	@Override
	public void registry(String type, SmartTableColumnDataTypeValidator validator,SmartTableColumnDataTypeConverter converter) {
		// Spring's Assert.hasText throws IllegalArgumentException for a null, empty or
		// whitespace-only type, and the validator check below does the same for a null validator.
		Assert.hasText(type);
		Assert.notNull(validator, new StringBuilder().append("Please provide a validator for type[").append(type).append("]").toString());
		// The first registration for a key wins and later ones are dropped without notice. For
		// example, registering "SmartTableColumnDataTypeLength" again after construction leaves
		// the built-in validator in place.
		if(!smartTableColumnDataValidatorTypeMapper.containsKey(getValidatorType(type))){
			smartTableColumnDataValidatorTypeMapper.put(getValidatorType(type), validator);
		}
		// A null converter stops here with only the validator stored, so containsConverter stays
		// false for that type.
		if(TypeChecker.isNull(converter))
			return;
		if(!smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type))){
			smartTableColumnDataConverterTypeMapper.put(getConverterType(type), converter);
		}
	}

	@Override
	public boolean containsValidator(String type) {
		return smartTableColumnDataValidatorTypeMapper.containsKey(getValidatorType(type));
	}

	@Override
	public boolean containsConverter(String type) {
		// Prints the looked-up name and the result to standard output on every call, then repeats
		// the same lookup for the return value.
		System.out.println(new StringBuilder("containsConverter type ======= ").append(type).append(" find:").append(smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type))).toString());
		return smartTableColumnDataConverterTypeMapper.containsKey(getConverterType(type));
	}
	
	@Override
	public SmartTableColumnDataTypeValidator getSmartTableColumnDataTypeValidatorByType(
			String type ) {
		// Returns null when no validator was registered under the normalised name.
		return smartTableColumnDataValidatorTypeMapper.get(getValidatorType(type));
	}

	@Override
	public SmartTableColumnDataTypeConverter getSmartTableColumnDataTypeConverterByType(
			String type) {
		// Returns null when no converter was registered, for example for
		// "SmartTableColumnDataTypeMandatory".
		return smartTableColumnDataConverterTypeMapper.get(getConverterType(type));
	}

	public String getValidatorType(String type){
		return this.getType(type, "Validator");
	}
	
	public String getConverterType(String type ){
		return this.getType(type, "Converter");
	}

	/**
	 * The input is trimmed, and the suffix is appended only when it is missing. For example, "
	 * SmartTableColumnDataTypeInteger " with "Validator" becomes
	 * "SmartTableColumnDataTypeIntegerValidator". The check uses String.endsWith, which is
	 * case-sensitive, so "xvalidator" becomes "xvalidatorValidator".
	 */
	public String getType(String type ,String endWithType){
		type = StringUtils.trimToEmpty(type);
		if(!type.endsWith(endWithType)){
			type = new StringBuilder(type).append(endWithType).toString();
		}
		return type;
	}
}
