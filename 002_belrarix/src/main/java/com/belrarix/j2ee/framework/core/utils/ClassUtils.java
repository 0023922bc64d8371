package com.belrarix.j2ee.framework.core.utils;

import com.belrarix.j2ee.framework.core.exception.ExceptionUtils;
import com.belrarix.j2ee.framework.core.reflect.MetaClass;
import com.belrarix.j2ee.framework.core.reflect.invoker.Invoker;
import com.belrarix.j2ee.framework.core.reflect.invoker.MethodInvoker;

import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.util.AntPathMatcher;
import org.springframework.util.ReflectionUtils;

/**
 * 类处理工具类.
 *
 */
public final class ClassUtils extends org.apache.commons.lang.ClassUtils {

    /**
     * 取得类修饰符号名称,如public,private
     * @return String
     */
    public static String getClassModifierName(Class clz) {
        // The switch below only matches a value with exactly one modifier bit. Combinations go to
        // Modifier.toString; for example, public final (0x11) has two bits and gives "public
        // final". A class with no modifier bits matches no case and returns "".
        if (Integer.bitCount(clz.getModifiers()) > 1) {
            return Modifier.toString(clz.getModifiers());
        }
        String result = "";
        switch (clz.getModifiers()) {
            case java.lang.reflect.Modifier.PUBLIC:
                result = "public";
                break;
            case java.lang.reflect.Modifier.PRIVATE:
                result = "private";
                break;
            case java.lang.reflect.Modifier.PROTECTED:
                result = "protected";
                break;
            case java.lang.reflect.Modifier.STATIC:
                result = "static";
                break;
            case java.lang.reflect.Modifier.FINAL:
                result = "final";
                break;
            case java.lang.reflect.Modifier.SYNCHRONIZED:
                result = "synchronized";
                break;
            case java.lang.reflect.Modifier.VOLATILE:
                result = "volatile";
                break;
            case java.lang.reflect.Modifier.TRANSIENT:
                result = "transient";
                break;
            case java.lang.reflect.Modifier.NATIVE:
                result = "native";
                break;
            case java.lang.reflect.Modifier.INTERFACE:
                result = "interface";
                break;
            case java.lang.reflect.Modifier.ABSTRACT:
                result = "abstract";
                break;
            case java.lang.reflect.Modifier.STRICT:
                result = "strict";
                break;
        }
        return result;
    }

    /**
     * Each thread builds its own cache, so no locking is needed but each thread pays for its own
     * first lookup. Entries are never removed here, so each Class stays referenced for as long as
     * the thread lives.
     */
    private static final ThreadLocal<Map<Class, Field[]>> THREADLOCALE_FIELDARRAYS_MAPPER =
            new ThreadLocal<Map<Class, Field[]>>() {
                protected java.util.Map<Class, Field[]> initialValue() {
                    return new HashMap<Class, Field[]>();
                }
            };

    private ClassUtils() {
    }

    /**
     * 数组必须以[]结尾,如String[],Integer[]等,绝对不允许这样定义:String,或Integer等.
     */
    public static final String ARRAY_SUFFIX = "[]";

    /**
     * 类对象上是否存在指定的Annotation.
     * @param target
     * @param annotationClass
     * @return boolean
     */
    public static boolean hasAnnotationAtClass(Class target, Class annotationClass) {
        return target.isAnnotationPresent(annotationClass);
    }

    /**
     * 方法上是否存在指定的Annotation.
     * @param method
     * @param annotationClass
     * @return boolean
     */
    public static boolean hasAnnotationAtMethod(Method method, Class annotationClass) {
        return !TypeChecker.isNull(method.getAnnotation(annotationClass));
    }

    /**
     * 根据对象类名和属性名（不区分大小写）获取Field
     * @param clz 指定的类
     * @param name 属性名称
     * @return Field
     */
    public static Field getFieldByIngoreCaseFieldName(Class clz, String name) {
        return getFieldByIngoreCaseFieldName(clz, name, false);
    }

    /**
     * 根据对象类名和属性名（不区分大小写）获取Field
     * @param clz 指定的类
     * @param name 属性名称
     * @return Field
     */
    public static Field getFieldByIngoreCaseFieldName(Class clz, String name, boolean ignoreUnderline) {
        // The name is normalised by the same rule as the field names, so both sides compare in the
        // same form. For example, "user-name" matches field userName; with ignoreUnderline,
        // "user_name" matches it too.
        return getFieldByIngoreCaseFieldName(getAllThreadLocalFieldsAsClass(clz), getFieldNameResolved(name,
            ignoreUnderline), ignoreUnderline);
    }

    /**
     * 获取给予的field值（'-','_'线将被忽略）
     * @param name field name
     * @param ignoreUnderline what underline will be ignore or not
     * @return
     */
    public static String getFieldNameResolved(String name, boolean ignoreUnderline) {
        // '-' is always removed; '_' is removed only when ignoreUnderline is true.
        name = StringUtils.remove(name, "-");
        if (ignoreUnderline) {
            name = StringUtils.remove(name, "_");
        }
        return name;
    }

    /**
     * 获取给予的field(根据{@link #getFieldNameResolved(String, boolean)}返回的结果进行查找).<br/>
     * 先直接查找{@link Class#getDeclaredField(String)} ,再采用{@link #getFieldByIngoreCaseFieldName(Class, String)}查找.
     * @param clz an object class
     * @param name field name
     * @return
     */
    public static Field getFieldByName(Class clz, String name) {
        // getDeclaredField looks only at clz itself and is case-sensitive. On failure, the search
        // covers superclasses case-insensitively with underscores kept, and returns null if still
        // not found.
        try {
            return clz.getDeclaredField(name);
        } catch (Exception e) {
            return getFieldByIngoreCaseFieldName(clz, name);
        }
    }

    /**
     * 根据属性名称查找属性
     * @param fields Field Array
     * @param name the field name
     * @param ignoreUnderline what underline will be ignore or not
     * @return Field
     */
    public static Field getFieldByIngoreCaseFieldName(Field[] fields, String name, boolean ignoreUnderline) {
        // The first match wins. Fields come subclass first, so a subclass field shadows a
        // superclass field whose name normalises the same way.
        for (Field field : fields) {
            if (getFieldNameResolved(field.getName(), ignoreUnderline).equalsIgnoreCase(name)) {
                return field;
            }
        }
        return null;
    }

    /**
     * 获取指定对象的所有属性,包含其父类的所有属性(按线程缓存)
     * <br/>from the class itself up to its top parent class fields.
     * @param clz 指定对象 class
     * @return Field[]
     */
    public static Field[] getAllThreadLocalFieldsAsClass(Class clz) {
        if (!THREADLOCALE_FIELDARRAYS_MAPPER.get().containsKey(clz)) {
            THREADLOCALE_FIELDARRAYS_MAPPER.get().put(clz, getAllFieldsAsClass(clz));
        }
        return THREADLOCALE_FIELDARRAYS_MAPPER.get().get(clz);
    }

    /**
     *  根据annotation获取所有含有该annotation的field.
     *  <br/>from the class itself up to its top parent class fields.
     * @param clz
     * @param annotationClass
     * @return
     */
    public static Field[] getFieldsByAnnotation(Class clz, Class annotationClass) {
        Field[] fs = getAllFieldsAsClass(clz);
        List<Field> rs = new ArrayList<Field>(fs.length);
        for (Field f : fs) {
            if (!TypeChecker.isNull(f.getAnnotation(annotationClass))) {
                rs.add(f);
            }
        }
        return rs.toArray(new Field[rs.size()]);
    }

    /**
     *  获取所有名称匹配ant模式的field.
     *  <br/>from the class itself up to its top parent class fields.
     * @param clz
     * @param pattern ant style pattern.
     * @return
     */
    public static Field[] getFieldsByAntPattern(Class clz, String pattern) {
        AntPathMatcher matcher = new AntPathMatcher();
        Field[] fs = getAllFieldsAsClass(clz);
        List<Field> rs = new ArrayList<Field>(fs.length);
        for (Field f : fs) {
            if (matcher.match(pattern, f.getName())) {
                rs.add(f);
            }
        }
        return rs.toArray(new Field[rs.size()]);
    }

    /**
     *  根据annotation获取首个含有该annotation的field.
     *  <br/>from the class itself up to its top parent class fields.
     * @param clz
     * @param annotationClass
     * @return
     */
    public static Field getFieldByAnnotation(Class clz, Class annotationClass) {
        Field[] fs = getAllFieldsAsClass(clz);
        for (Field f : fs) {
            if (!TypeChecker.isNull(f.getAnnotation(annotationClass))) {
                return f;
            }
        }
        return null;
    }

    /**
     * 根据Annotation查找方法上的指定参数
     * @param method
     * @param annotationClass
     * @return
     */
    public static Annotation[] getMethodParameterAnnotationsByAnnotation(Method method, Class annotationClass) {
        // The result has one slot per parameter, and a slot stays null when that parameter lacks
        // the annotation. The annotation type must equal annotationClass exactly.
        Annotation[] annos = new Annotation[method.getParameterTypes().length];
        Annotation[][] paramAnnos = method.getParameterAnnotations();
        for (int i = 0, j = paramAnnos.length; i < j; i++) {
            for (Annotation anno : paramAnnos[i]) {
                if (anno.annotationType().equals(annotationClass)) {
                    annos[i] = anno;
                }
            }
        }
        return annos;
    }

    /**
     * 获取类中首个类型为fieldType的属性对象
     * @param clz 指定类(此类中的所有属性类型将依次被遍历)
     * @param fieldType 指定属性类型
     * @return Field
     */
    public static Field findFieldByType(Class clz, Class fieldType) {
        Field[] fs = getAllFieldsAsClass(clz);
        for (Field f : fs) {
            // Types are compared by identity, so a subtype does not match. An int field is not
            // found when Integer.class is given.
            if (f.getType() == fieldType) {
                return f;
            }
        }
        return null;
    }

    /**
     * 获取类(包含其父类)中所有类型为fieldType的<code>属性</code>
     * @param clz 类
     * @param fieldType 指定属性类型
     */
    public static List<Field> getFieldsByType(Class clz, Class fieldType) {
        Field[] fs = getAllFieldsAsClass(clz);
        List<Field> fields = new ArrayList<Field>(fs.length / 2);
        for (Field f : fs) {
            if (f.getType() == fieldType) {
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * 获取指定对象的所有属性,包含其父类的所有属性
     * @param claz 指定对象 class
     * @return 逗号分隔的类属性字符串(每个属性名前后分别加上prefix和suffix)
     */
    public static String getAllFieldsBunchStringAsClass(Class claz, String prefix, String suffix) {
        Field[] fs = getAllFieldsAsClass(claz);
        // 25 characters per field is only a capacity hint.
        StringBuffer sb = new StringBuffer(fs.length * 25);
        for (Field f : fs) {
            sb.append(prefix + f.getName() + suffix);
            sb.append(",");
        }
        if (TypeChecker.isEmpty(sb)) {
            return "";
        } else {
            // Drops the trailing comma. For example, prefix "a." and suffix "" over fields id and
            // name gives "a.id,a.name".
            return sb.substring(0, sb.length() - 1);
        }
    }

    /**
     * 根据Class获取属性
     * @param claz class
     * @return field array
     */
    public static Field[] getAllFieldsAsClass(Class claz) {
        // The fields include static and private ones, listed subclass first. Because of the
        // do-while, passing Object.class still returns Object's own fields. For an interface,
        // getSuperclass is null, so only its own fields are returned.
        List fields = new ArrayList();
        //loop from the class itself up to its top parent class (Object excluded)
        do {
            fields.addAll(Arrays.asList(claz.getDeclaredFields()));
            claz = claz.getSuperclass();
        } while (claz != null && claz != Object.class);
        return (Field[]) fields.toArray(new Field[fields.size()]);
    }

    /**
     * 根据Class和sepcial Annotation Class 获取该annotation的Fields
     * @param claz Object Class
     * @param annotation Annotation Class
     * @return A special Annotation Fields
     */
    public static Field[] getAllFieldsAsClassByAnnotation(Class claz, Class annotation) {
        Field[] fields = getAllFieldsAsClass(claz);
        List<Field> fieldArrays = new ArrayList<Field>(fields.length / 3 + 1);
        for (Field f : fields) {
            if (!TypeChecker.isNull(f.getAnnotation(annotation))) {
                fieldArrays.add(f);
            }
        }
        return fieldArrays.toArray(new Field[fieldArrays.size()]);
    }

    /**
     * 根据Class和sepcial Annotation Class 获取该annotation的Method
     * @param claz objective Class
     * @param annotation maybe the special annotation Class on the method
     * @return A special Annotation Mothod
     */
    public static Method getMethodAsClassByAnnotation(Class claz, Class annotation) {
        // Returns the first match in subclass-first order, so a subclass override wins over the
        // superclass method.
        Method[] methods = getAllMethodsAsClass(claz);
        for (Method method : methods) {
            if (hasAnnotationAtMethod(method, annotation)) {
                return method;
            }
        }
        return null;
    }

    /**
     * 根据Class和sepcial Annotation Class 获取该annotation的Methods
     * @param claz Object Class
     * @param annotation Annotation Class
     * @return A special Annotation Methods
     */
    public static Method[] getAllMethodsAsClassByAnnotation(Class claz, Class annotation) {
        Method[] methods = getAllMethodsAsClass(claz);
        List<Method> methodArrays = new ArrayList<Method>(methods.length / 3 + 1);
        for (Method method : methods) {
            if (hasAnnotationAtMethod(method, annotation)) {
                methodArrays.add(method);
            }
        }
        return methodArrays.toArray(new Method[methodArrays.size()]);
    }

    /**
     * 获取类以及其父类(不含Object)中声明的所有方法
     * @param claz class
     * @return method array
     */
    public static Method[] getAllMethodsAsClass(Class claz) {
        // The methods include private and static ones. An overridden method appears once for each
        // class that declares it, with the subclass version first.
        List methods = new ArrayList();
        // loop from the class itself up to its top parent class (Object excluded)
        do {
            methods.addAll(Arrays.asList(claz.getDeclaredMethods()));
            claz = claz.getSuperclass();
        } while (claz != null && claz != Object.class);
        return (Method[]) methods.toArray(new Method[methods.size()]);
    }

    /**
     * 根据class和属性名,从class以及其父类中查找Setter方法
     * @param claz A POJO Class
     * @param fieldName Field Name
     * @return Setter Method
     */
    public static Method findSetterMethodAsClassByFieldName(Class claz, String fieldName) {
        // null parameter types: match the setter whatever its argument type
        return ReflectionUtils.findMethod(claz, "set" + StringUtils.upperStartChar(fieldName), (Class[]) null);
    }

    /**
     * 类(出去接口和抽象类）是否能被实例化
     * @param clz
     * @return
     */
    public static boolean isImplementedClass(Class clz) {
        if (clz.isInterface() || Modifier.isAbstract(clz.getModifiers())) {
            return false;
        }
        return true;
    }

    /**
     * 根据class和属性名,判断class以及其父类中是否存在Setter方法
     * @param claz A POJO Class
     * @param fieldName Field Name
     * @return boolean
     */
    public static boolean hasSetterMethodAsClassByFieldName(Class claz, String fieldName) {
        return !TypeChecker.isNull(findSetterMethodAsClassByFieldName(claz, fieldName));
    }

    /**
     * 获取类全名中前dotCounts段(以.分隔)组成的package name区域
     * @param clz
     * @param dotCounts
     * @return
     */
    public static String getPackageName(Class clz, int dotCounts) {
        // The simple class name counts as a segment. For com.belrarix.Foo, dotCounts 2 gives
        // "com.belrarix", dotCounts 3 or more gives "com.belrarix.Foo", and 0 or less gives "".
        String[] parts = StringUtils.split(clz.getName(), ".");
        int maxEnd = Math.min(parts.length, dotCounts);
        StringBuffer rePackageName = new StringBuffer(clz.getName().length());
        for (int i = 0; i < maxEnd; i++) {
            rePackageName.append(parts[i]);
            if (i != maxEnd - 1) {
                rePackageName.append(".");
            }
        }
        return rePackageName.toString();
    }

    /**
     * 获取类以及其所有父亲类
     * @param clz 类
     * @param excludedClz 排除的类
     * @return List<Class> 类集合
     */
    public static List<Class> getAllClasses(Class clz, Set<Class> excludedClz) {
        // A null exclusion set is treated as empty. clz itself is always added even if excluded,
        // and Object is always left out.
        excludedClz = TypeChecker.isNull(excludedClz) ? Collections.EMPTY_SET : excludedClz;
        List<Class> allClasses = new ArrayList<Class>(5);
        allClasses.add(clz);
        List<Class> superClasses = getAllSuperclasses(clz);
        for (Class superClz : superClasses) {
            if ((superClz != Object.class) && !excludedClz.contains(superClz)) {
                allClasses.add(superClz);
            }
        }
        return allClasses;
    }

    /**
     * 获取类以及父类的所有的get method 调用器
     * @param clz
     * @param excludedClasses
     * @return
     */
    public static List<MethodInvoker> getGetInvokers(Class clz, Set<Class> excludedClasses) {
        List<Class> classes = getAllClasses(clz, excludedClasses);
        List<MethodInvoker> methodInvokers = new ArrayList<MethodInvoker>();
        for (Class clzItem : classes) {
            MetaClass meta = MetaClass.forClass(clzItem);
            for (String name : meta.getGetterNames()) {
                Invoker invoker = meta.getGetInvoker(name);
                if (invoker instanceof MethodInvoker) {
                    MethodInvoker method = (MethodInvoker) invoker;
                    // Only getters accepted by isTargetMethod for one of the collected classes are
                    // kept.
                    if (isTargetMethod(method, classes)) {
                        methodInvokers.add(method);
                    }
                }
            }
        }
        return methodInvokers;
    }

    /**
     * 是否是目标方法
     */
    private static boolean isTargetMethod(MethodInvoker method, List<Class> classes) {
        for (Class clzItem : classes) {
            if (method.target(clzItem)) {
                return true;
            }
        }

        return false;
    }

    public static Class forName(String name) {
        return forName(name, Thread.currentThread().getContextClassLoader());
    }

    public static Class forName(String name, ClassLoader classLoader) {
        try {
            // Primitive names are handled first because Class.forName cannot load names such as
            // "int".
            Class clazz = resolvePrimitiveClassName(name);
            if (clazz != null) {
                return clazz;
            }
            // Recursion handles any depth. For example, "int[][]" strips to "int[]", which
            // resolves to int[].class, and the result is int[][].class. The empty array is built
            // only to obtain its class.
            if (name.endsWith(ARRAY_SUFFIX)) {
                //Handle array type
                String elementClassName = name.substring(0, name.length() - ARRAY_SUFFIX.length());
                Class elementClass = forName(elementClassName, classLoader);
                return Array.newInstance(elementClass, 0).getClass();
            }
            return Class.forName(name, true, classLoader);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is converted; other errors from loading propagate
            // unchanged.
            throw ExceptionUtils.convertThrowableToBaseException(e);
        }
    }

    /**
     * 获取不带get/set的方法名
     * @param methodName
     * @return
     */
    public static String getMethodNameWithoutGetterSetter(String methodName) {
        String methodNewName = methodName;
        // Only get/set prefixes are stripped, so "isActive" becomes "isActive". For example,
        // "getName" gives "name". A name that is empty after stripping, such as "get", throws
        // StringIndexOutOfBoundsException.
        if (methodName.startsWith("get") || methodName.startsWith("set")) {
            methodNewName = methodName.substring(3);
        }
        return methodNewName.substring(0, 1).toLowerCase() + methodNewName.substring(1);
    }

    public static Class resolvePrimitiveClassName(String name) {
        // The longest listed name, "boolean", has 7 letters, so longer names skip the scan. "void"
        // is not listed and returns null.
        if (name.length() <= 8) {
            for (int i = 0; i < PRIMITIVE_CLASSES.length; i++) {
                Class clazz = PRIMITIVE_CLASSES[i];
                if (clazz.getName().equals(name)) {
                    return clazz;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 类名称转换为其对应的类路径(如：scan.ClassA -> scan/ClassA.class)
     * @param target
     * @param subfix
     * @return
     */
    public static String getClassToPath(Class target, String subfix) {
        // Works like the doc example: package "scan" plus ".", with dots turned into '/', then the
        // short name and subfix.
        return StringUtils.replaceAll(target.getPackage().getName() + ".", ".", "/") + ClassUtils.getShortClassName(target) + subfix;
    }

    /**
     * This array is read only from method calls, so declaring it after them is fine.
     */
    private static Class[] PRIMITIVE_CLASSES = new Class[] { boolean.class, byte.class, char.class, short.class, int.class, long.class,
        float.class, double.class, };

    public static ClassLoader getClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * 获取Filed相关的集合属性首个对象clz（集合属性类型必须标注<>）
     * @param field
     * @return
     */
    public static String getFieldCollectionItemClassName(Field field) {
        // For a List<String> field, the generic type string is "java.util.List<java.lang.String>",
        // and the text between the angle brackets is taken as the item class name.
        return StringUtils.splitClosure(field.getGenericType().toString(), "<", ">")[0];
    }

    public static void main(String[] args) {
        System.out.println(getClassToPath(ClassUtils.class, "_modeldriven.properties"));
    }

}
