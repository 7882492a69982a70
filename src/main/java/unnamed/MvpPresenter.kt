package unnamed

/** A screen's presenter, handed to its view through [BaseView2.setPresenter]. */
interface MvpPresenter
