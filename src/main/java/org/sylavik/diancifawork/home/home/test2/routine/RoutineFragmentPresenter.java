/*
 * Empty concrete presenter for the routine settings contract; it adds nothing to BasePresenter.
 */
package org.sylavik.diancifawork.home.home.test2.routine;

public class RoutineFragmentPresenter extends RoutineFragmentContract.Presenter {

}
