/*
 * Picks, from the beans of a type in a Spring context, the one whose getId() result equals the
 * given id.
 */
package com.pj.plugin;

import org.springframework.context.ApplicationContext;

public class PluginUtils {

	public static Object getPluginById(Class<?> type, String id, ApplicationContext ctx) {
		for(Object plugin : ctx.getBeansOfType(type).values()) {
			try {
				// getId is called by reflection; a lookup or call failure becomes
				// IllegalArgumentException, and no match yields null.
				if(id.equals(type.getMethod("getId").invoke(plugin))) {
					return plugin;
				}
			}
			catch(ReflectiveOperationException e) {
				throw new IllegalArgumentException(e);
			}
		}
		return null;
	}

}
