/*
 * Orderable unit of a product, whose attribute values are found by name through
 * AttributeValue.byName; the list defaults to empty.
 */
package com.pj.bean;

import java.util.List;

public class Unit {

	private int id;
	private List<AttributeValue> attributes = List.of();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAttributes(List<AttributeValue> attributes) {
		this.attributes = attributes;
	}

	public AttributeValue attribute(String name) {
		return AttributeValue.byName(attributes, name);
	}

}
