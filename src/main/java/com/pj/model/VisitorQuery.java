/*
 * Tells whether an attribute with the given name exists.
 */
package com.pj.model;

public interface VisitorQuery {

	boolean doesAttributeExist(String name);

}
