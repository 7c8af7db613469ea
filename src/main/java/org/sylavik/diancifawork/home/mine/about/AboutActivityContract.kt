/*
 * Pairs the about screen's view interface with its abstract presenter base for the MVP split.
 */
package org.sylavik.diancifawork.home.mine.about

import org.sylavik.diancifawork.base.BasePresenter
import org.sylavik.diancifawork.base.BaseView

/**
 * MVP协议
 */
interface AboutActivityContract {
    interface View : BaseView{

    }

    abstract class Presenter : BasePresenter<View>() {

    }
}
