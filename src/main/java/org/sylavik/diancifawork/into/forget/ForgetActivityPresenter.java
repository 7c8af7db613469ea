/*
 * Concrete presenter for ForgetActivityContract; it adds nothing to its abstract base.
 */
package org.sylavik.diancifawork.into.forget;

public class ForgetActivityPresenter extends ForgetActivityContract.Presenter {
}
