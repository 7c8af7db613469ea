/*
 * Serializable base for data beans, with serialVersionUID fixed at 1.
 */
package org.sylavik.diancifawork.base;

import java.io.Serializable;

public class BasicBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
