/*
 * Lookups of attribute definitions and types by name, and of the product owning a unit.
 */
package com.pj.model;

import com.pj.bean.Attribute;
import com.pj.bean.AttributeType;
import com.pj.bean.Product;

public interface ProductQuery {

	Attribute findAttributeByName(String name);

	AttributeType findAttributeTypeByName(String name);

	Product findProductByUnit(int unitId);

}
