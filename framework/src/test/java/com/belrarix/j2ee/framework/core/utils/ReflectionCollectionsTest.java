/*
 * Exercises reflection and collection helpers against a small Node bean and a Base/Derived pair.
 * The Node class has getters but no setters. The list from nodes() is rebuilt for each test, so
 * mutations do not carry over. It holds two nodes named "a" in different groups and two children
 * whose parentName is "a". The test checks lookup by class name, method lookup with prefixes,
 * nested property paths, finding and grouping by field or expression, linking children to parents,
 * and splitting a list into chunks.
 */
package com.belrarix.j2ee.framework.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.belrarix.j2ee.framework.core.collections.MultiHashMap;
import com.belrarix.j2ee.framework.core.reflect.BeanUtils;
import com.belrarix.j2ee.framework.core.reflect.InvokeUtils;
import com.belrarix.j2ee.framework.core.reflect.MetaClass;

/** Reflection and collection helpers */
public class ReflectionCollectionsTest {

	public static class Node {
		private String name;
		private String group;
		private String parentName;
		private List<Node> children;
		private Node owner;

		public Node(String name, String group, String parentName) {
			this.name = name;
			this.group = group;
			this.parentName = parentName;
		}

		public String getName() { return name; }
		public String getGroup() { return group; }
		public String getParentName() { return parentName; }
		public List<Node> getChildren() { return children; }
		public Node getOwner() { return owner; }
	}

	public static class Base {
		public String greet(String who) { return "hello " + who; }
	}

	public static class Derived extends Base {
	}

	/**
	 * Order matters: index 0 and index 3 are both named "a", with groups g1 and g3. findOne and
	 * find tell them apart by position and count.
	 */
	private List<Node> nodes() {
		return new ArrayList<Node>(Arrays.asList(new Node("a", "g1", null), new Node("b", "g2", "a"),
				new Node("c", "g1", "a"), new Node("a", "g3", null)));
	}

	@Test
	public void classLookups() {
		// The package dots become slashes, and the suffix is appended to the simple class name.
		assertEquals("com/belrarix/j2ee/framework/core/utils/ClassUtils_modeldriven.properties",
				ClassUtils.getClassToPath(ClassUtils.class, "_modeldriven.properties"));
		// Handles primitive names and "[]" array syntax, which Class.forName cannot resolve from
		// these strings.
		assertSame(int.class, ClassUtils.forName("int"));
		assertSame(String[].class, ClassUtils.forName("java.lang.String[]"));
		assertTrue(MetaClass.forClass(Node.class).hasField("parentName"));
		// The getter names drop the "get" prefix and lower-case the first letter: getGroup becomes
		// "group".
		assertTrue(Arrays.asList(MetaClass.forClass(Node.class).getGetterNames()).contains("group"));
	}

	@Test
	public void invokeFindsInheritedMethodsAndKeepsPrefixesApart() {
		// greet is declared only on Base, so the lookup must search the superclass chain of
		// Derived.
		assertEquals("hello x", InvokeUtils.invoke(new Derived(), "greet", new Class[] { String.class }, new Object[] { "x" }));
		// the same name looked up with other prefixes is not the first cached hit
		assertEquals("getName", InvokeUtils.getMethod(Node.class, "name", null, new String[] { "get" }, true).getName());
		// Node has no setName, so a lookup with only the "set" prefix finds nothing.
		assertNull(InvokeUtils.getMethod(Node.class, "name", null, new String[] { "set" }, true));
	}

	@Test
	public void beanPropertiesByNestedPath() {
		Node child = nodes().get(1);
		BeanUtils.setProperty(child, "owner", new Node("o", "g", null));
		// The dotted path follows owner and then reads its name.
		assertEquals("o", BeanUtils.getPropertyObject(child, "owner.name"));
	}

	@Test
	public void findAndGroup() {
		List<Node> nodes = nodes();
		// The first of the two "a" nodes is returned, not the last.
		assertSame(nodes.get(0), CollectionsUtil.findOne(nodes, "name", "a"));
		assertEquals(2, CollectionsUtil.find(nodes, "name", "a").size());
		// The expression is evaluated for each node. Only the fourth node yields "a_g3".
		assertEquals(1, CollectionsUtil.find(nodes, "${name+'_'+group}", "a_g3").size());
		assertTrue(CollectionsUtil.exists(nodes, "group", "g2"));
		MultiHashMap byGroup = CollectionsUtil.convertCollectionToMultipleMapByFieldNames(nodes, "group");
		// Nodes "a" and "c" share group g1. Group g2 and group g3 each hold one node.
		assertEquals(2, byGroup.getCollection("g1").size());
		// The key joins the named field values with "-": "b" and "g2" give "b-g2".
		assertEquals(nodes.get(1), CollectionsUtil.convertCollectionToMapByFieldNames(nodes, "name", "group").get("b-g2"));
	}

	@Test
	public void linkChildrenUnderEveryParent() {
		List<Node> children = Arrays.asList(new Node("x", "c", "a"), new Node("y", "c", "b"), new Node("z", "c", "a"));
		// a child belongs to the parent whose parentName-key equals its own
		List<Node> owners = Arrays.asList(new Node("a", "p", "a"), new Node("b", "p", "b"));
		CollectionsUtil.linkChildrenUnderParents(owners, children, "children", "parentName");
		// Children x and z name "a" as their parent, and y names "b", giving counts of 2 and 1.
		assertEquals(2, owners.get(0).getChildren().size());
		assertEquals(1, owners.get(1).getChildren().size());
	}

	@Test
	public void splitIntoChunks() {
		// Five items split by two give two full chunks and a last chunk holding the remaining
		// item.
		assertEquals("[[1, 2], [3, 4], [5]]", CollectionsUtil.splitListByItemSize(Arrays.asList(1, 2, 3, 4, 5), 2).toString());
	}
}
