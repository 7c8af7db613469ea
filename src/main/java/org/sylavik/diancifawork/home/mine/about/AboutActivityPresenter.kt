/*
 * Concrete presenter for the about screen, adding nothing to its contract base.
 */
package org.sylavik.diancifawork.home.mine.about

class AboutActivityPresenter : AboutActivityContract.Presenter() {



}
