/*
 * Registers a new attribute definition.
 */
package com.pj.model;

import com.pj.bean.Attribute;

public interface ProductUpdate {

	void createAttribute(Attribute attribute);

}
