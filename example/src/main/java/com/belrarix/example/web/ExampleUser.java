/*
 * A mutable bean with a name and an age; a new instance has a null name and age zero.
 */
package com.belrarix.example.web;

/**
 * The model-driven bean of {@link ExampleUserAction#doSave}.
 */
public class ExampleUser {

	private String name;

	private int age;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
