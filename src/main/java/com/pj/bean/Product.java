/*
 * Product with an id, attribute values and units; helpers find an attribute by name, read it as
 * boolean or timestamp, or find a unit by id.
 */
package com.pj.bean;

import java.sql.Timestamp;
import java.util.List;

public class Product {

	private int id;
	/**
	 * Empty immutable default, so lookups on a product whose attributes were never set find
	 * nothing instead of throwing.
	 */
	private List<AttributeValue> attributes = List.of();
	private List<Unit> units;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setAttributes(List<AttributeValue> attributes) {
		this.attributes = attributes;
	}

	public void setUnits(List<Unit> units) {
		this.units = units;
	}

	public AttributeValue attribute(String name) {
		return AttributeValue.byName(attributes, name);
	}

	public boolean hasAttribute(String name) {
		return attribute(name) != null;
	}

	public boolean booleanAttributeValue(String name, boolean defaultValue) {
		AttributeValue av = attribute(name);
		// The default applies only when the attribute is absent; a present value goes through
		// Boolean.parseBoolean, so anything but "true" in any case, null included, gives false.
		return av == null ? defaultValue : Boolean.parseBoolean(av.getValue());
	}

	public Timestamp dateAttributeValue(String name) {
		// A missing attribute throws NullPointerException; the value must be in the yyyy-mm-dd
		// hh:mm:ss form that Timestamp.valueOf parses.
		return Timestamp.valueOf(attribute(name).getValue());
	}

	public Unit unitById(int id) {
		return units.stream().filter(unit -> unit.getId() == id).findFirst().orElse(null);
	}

}
