/*
 * Contract for a converter: it reports which annotation type it handles and turns an annotated
 * target into a converted value.
 */
package com.belrarix.j2ee.framework.core.annoconverter.converter;

import java.lang.annotation.Annotation;

/**
 * 注解转化器 接口类
 */
public interface AnnotationTypeConverter {
    Object convert(Annotation targetAnnotation, Object annotatedTarget);

    Class getAnnotationType();
}
