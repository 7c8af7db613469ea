/*
 * Empty concrete presenter for the module settings contract; it adds nothing to BasePresenter.
 */
package org.sylavik.diancifawork.home.home.test2.model;

public class ModuleFragmentPresenter extends ModuleFragmentContract.Presenter {

}
