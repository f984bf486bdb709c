/*
 * Named attribute definition with an optional description and type; the name is the only field
 * that AttributeValue.byName compares when matching values.
 */
package com.pj.bean;

public class Attribute {

	private String name;
	private String description;
	private AttributeType type;

	public Attribute() {
	}

	public Attribute(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AttributeType getType() {
		return type;
	}

	public void setType(AttributeType type) {
		this.type = type;
	}

}
