/*
 * Empty marker interface that limits the view type a presenter holds.
 */
package org.sylavik.diancifawork.base;

public interface BaseView {

}
