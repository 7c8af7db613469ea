/*
 * Concrete presenter for MineFragmentContract; its loadUserMsg has an empty body.
 */
package org.sylavik.diancifawork.home.mine;

public class MineFragemntPresenter extends MineFragmentContract.Presenter {
    @Override
    void loadUserMsg() {
    }
}
