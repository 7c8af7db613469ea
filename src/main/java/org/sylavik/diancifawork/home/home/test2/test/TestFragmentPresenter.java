/*
 * Concrete presenter for TestFragmentContract; it adds nothing to its abstract base.
 */
package org.sylavik.diancifawork.home.home.test2.test;

public class TestFragmentPresenter extends TestFragmentContract.Presenter  {

}
