/*
 * One attribute value of an object, given by objectId, with an active flag; byName scans a list
 * for a value by attribute name.
 */
package com.pj.bean;

import java.util.List;

public class AttributeValue {

	private boolean active;
	private Attribute attribute;
	private String value;
	private int objectId;

	/**
	 * Linear scan that returns the first match, or null if none; a null name matches nothing,
	 * while a value whose attribute or attribute name is null throws NullPointerException.
	 */
	public static AttributeValue byName(List<AttributeValue> values, String name) {
		return values.stream().filter(av -> av.attribute.getName().equals(name)).findFirst().orElse(null);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Attribute getAttribute() {
		return attribute;
	}

	public void setAttribute(Attribute attribute) {
		this.attribute = attribute;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getObjectId() {
		return objectId;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

}
