/*
 * Immutable named type of an attribute, fixed at construction.
 */
package com.pj.bean;

public class AttributeType {

	private final String name;

	public AttributeType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

}
