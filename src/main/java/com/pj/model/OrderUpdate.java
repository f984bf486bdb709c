/*
 * Stores one attribute value for an order item.
 */
package com.pj.model;

import com.pj.bean.AttributeValue;

public interface OrderUpdate {

	void createOrderItemAttribute(AttributeValue attributeValue);

}
